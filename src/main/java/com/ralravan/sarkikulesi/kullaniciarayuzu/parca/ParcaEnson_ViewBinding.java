/*
 * Connects ParcaEnson's bound fields to views in its layout: emptyText and birRelative as required
 * views, toolbar and statusbarview as optional ones. unbind clears all four fields and drops the
 * target, and a second call throws IllegalStateException.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;

public class ParcaEnson_ViewBinding implements Unbinder {
  private ParcaEnson target;

  public ParcaEnson_ViewBinding(ParcaEnson target, View source) {
    this.target = target;

    target.emptyText = butterknife.internal.Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyText'", TextView.class);
    target.birRelative = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bir_relative, "field 'birRelative'", RelativeLayout.class);
    // Optional lookups leave the field null when the layout has no view with that id, so
    // ParcaEnson code must allow toolbar and statusbarview to be null.
    target.toolbar = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.statusbarview = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.statusBarView, "field 'statusbarview'", StatusBarView.class);
  }

  @Override
  public void unbind() {
    ParcaEnson target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyText = null;
    target.birRelative = null;
    target.toolbar = null;
    target.statusbarview = null;
  }
}
