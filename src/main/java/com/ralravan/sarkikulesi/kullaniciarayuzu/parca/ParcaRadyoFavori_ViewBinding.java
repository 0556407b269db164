/*
 * Connects ParcaRadyoFavori's five view fields to views in its inflated layout, and clears them
 * again in unbind. The constructor does all lookups at once. unbind may be called only once per
 * instance.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class ParcaRadyoFavori_ViewBinding implements Unbinder {
  private ParcaRadyoFavori target;

  public ParcaRadyoFavori_ViewBinding(ParcaRadyoFavori target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of the wrong type throws, and the quoted
    // field name goes into the error message.
    target.statusbarview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.statusBarView, "field 'statusbarview'", StatusBarView.class);
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyText = butterknife.internal.Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyText'", TextView.class);
    target.fastScrollRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'fastScrollRecyclerView'", FastScrollRecyclerView.class);
    target.birRelative = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bir_relative, "field 'birRelative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ParcaRadyoFavori target = this.target;
    // A second unbind throws, so each binding object is single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first marks the binding as used before the view fields are
    // nulled.
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.statusbarview = null;
    target.toolbar = null;
    target.emptyText = null;
    target.fastScrollRecyclerView = null;
    target.birRelative = null;
  }
}
