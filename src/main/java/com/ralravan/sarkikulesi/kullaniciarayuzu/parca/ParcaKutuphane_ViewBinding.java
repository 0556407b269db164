/*
 * Connects ParcaKutuphane to its inflated layout. The constructor must run after inflation and
 * fills the five fields by id. Butter Knife's findRequiredViewAsType throws when an id is absent
 * or the view is of another type. unbind nulls those fields when the view goes away. Until unbind
 * runs, the fragment can use every field without null checks.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;

/**
 * Fills the five view fields of ParcaKutuphane from the inflated parca_kutuphane layout, looked
 * up by id.
 */
public class ParcaKutuphane_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null means the bindings are gone.
   */
  private ParcaKutuphane target;

  public ParcaKutuphane_ViewBinding(ParcaKutuphane target, View source) {
    this.target = target;

    // Each lookup passes a field description that Butter Knife uses in its error message when the
    // view is missing.
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.statusBarView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.statusBarView, "field 'statusBarView'", StatusBarView.class);
    target.appBarLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.birRelative = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bir_relative, "field 'birRelative'", RelativeLayout.class);
  }

  /**
   * Clears the fields and drops the target. A second call throws IllegalStateException because the
   * target is already null.
   */
  @Override
  public void unbind() {
    ParcaKutuphane target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails fast instead of nulling them again.
    this.target = null;

    target.toolbar = null;
    target.statusBarView = null;
    target.appBarLayout = null;
    target.viewPager = null;
    target.birRelative = null;
  }
}
