/*
 * Connects the ParcaEnsonVideo fragment's two bound fields to views in its inflated layout and
 * clears them again. Both are looked up as required views, so a missing or wrongly typed view
 * fails in the constructor.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralravan.sarkikulesi.R;

public class ParcaEnsonVideo_ViewBinding implements Unbinder {
  private ParcaEnsonVideo target;

  public ParcaEnsonVideo_ViewBinding(ParcaEnsonVideo target, View source) {
    this.target = target;

    target.emptyText = butterknife.internal.Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyText'", TextView.class);
    target.birRelative = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bir_relative, "field 'birRelative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ParcaEnsonVideo target = this.target;
    // unbind may run only once; the target is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyText = null;
    target.birRelative = null;
  }
}
