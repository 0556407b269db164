/*
 * Connects ParcaKutuphaneEncok to its inflated layout. The constructor must run after that layout
 * exists, and unbind must run once when the view is torn down. Between those two calls the
 * fragment's three view fields stay non-null. Butter Knife's findRequiredViewAsType throws when an
 * id is missing or the view has a different type, so a layout change surfaces at bind time.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralravan.sarkikulesi.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * Copies the three views of parca_kutuphane_encok into ParcaKutuphaneEncok and clears them on
 * unbind.
 */
public class ParcaKutuphaneEncok_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private ParcaKutuphaneEncok target;

  public ParcaKutuphaneEncok_ViewBinding(ParcaKutuphaneEncok target, View source) {
    this.target = target;

    target.fastScrollRecyclerView = Utils.findRequiredViewAsType(source, R.id.fastScrollRecyclerView, "field 'fastScrollRecyclerView'", FastScrollRecyclerView.class);
    // The empty-state text uses the platform id android.R.id.empty, not an app id.
    target.emptyText = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyText'", TextView.class);
    target.relativeMost = Utils.findRequiredViewAsType(source, R.id.relativemost, "field 'relativeMost'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ParcaKutuphaneEncok target = this.target;
    // Unbinding is one-shot; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated call hits the check above.
    this.target = null;

    target.fastScrollRecyclerView = null;
    target.emptyText = null;
    target.relativeMost = null;
  }
}
