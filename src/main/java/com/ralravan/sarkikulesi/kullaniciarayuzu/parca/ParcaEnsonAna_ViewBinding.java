/*
 * Assigns ParcaEnsonAna's four bound view fields from the inflated view by id, checking each
 * view's type, and unbind clears them. Unbinding twice throws, because the target reference is
 * dropped after the first call.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;

public class ParcaEnsonAna_ViewBinding implements Unbinder {
  private ParcaEnsonAna target;

  /**
   * Each lookup is a required one, so a missing view or a view of the wrong type fails here rather
   * than leaving a field null.
   */
  public ParcaEnsonAna_ViewBinding(ParcaEnsonAna target, View source) {
    this.target = target;

    target.statusBarView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.statusBarView, "field 'statusBarView'", StatusBarView.class);
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.birRelative = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bir_relative, "field 'birRelative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ParcaEnsonAna target = this.target;
    // The target reference is cleared first, so a second unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.toolbar = null;
    target.viewPager = null;
    target.birRelative = null;
  }
}
