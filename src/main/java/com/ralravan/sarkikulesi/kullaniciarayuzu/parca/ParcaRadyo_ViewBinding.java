/*
 * Connects ParcaRadyo's six view fields to views in its inflated layout and clears them in unbind.
 * It uses the same lookups as ParcaRadyoFavori's binding, plus a progress bar. All lookups happen
 * in the constructor, and unbind may be called only once.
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

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ParcaRadyo_ViewBinding implements Unbinder {
  private ParcaRadyo target;

  public ParcaRadyo_ViewBinding(ParcaRadyo target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a view of another type throws, with the quoted
    // field name in the message.
    target.statusbarview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.statusBarView, "field 'statusbarview'", StatusBarView.class);
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyText = butterknife.internal.Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyText'", TextView.class);
    target.fastScrollRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'fastScrollRecyclerView'", FastScrollRecyclerView.class);
    // The progress bar is the only view here that ParcaRadyoFavori's binding does not look up, and
    // it is required as well.
    target.materialProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.materialProgressBar, "field 'materialProgressBar'", MaterialProgressBar.class);
    target.birRelative = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bir_relative, "field 'birRelative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ParcaRadyo target = this.target;
    // Calling unbind again after the target is cleared throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here, including materialProgressBar, so the
    // fragment keeps no references to views from the released layout.
    target.statusbarview = null;
    target.toolbar = null;
    target.emptyText = null;
    target.fastScrollRecyclerView = null;
    target.materialProgressBar = null;
    target.birRelative = null;
  }
}
