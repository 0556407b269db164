/*
 * Binds the views of a ParcaAyarlar fragment. The constructor looks up each widget by resource id
 * in the source view and stores it in the matching field of the target, and unbind clears those
 * fields again. The two run in that order, and unbind works only once per binding because the
 * first call drops the target reference. Most lookups are required and fail at bind time when the
 * layout lacks the id or holds a different widget type; only the two yazi9 text views may be
 * absent and are then left null.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;

/**
 * Keeps the one fragment it filled in, so unbind can null the same fields later. Callers release
 * the views through the Unbinder interface without knowing the field list.
 */
public class ParcaAyarlar_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call and null afterwards, which is how a
   * second unbind is detected.
   */
  private ParcaAyarlar target;

  /**
   * source must be the inflated root that contains every required id. Each lookup searches that
   * view tree on its own and overwrites one field of target, so the order of the calls below does
   * not change the result.
   */
  public ParcaAyarlar_ViewBinding(ParcaAyarlar target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing or the view cannot be cast to the given class. A broken layout therefore fails here
    // rather than as a later NullPointerException.
    target.statusbarview = Utils.findRequiredViewAsType(source, R.id.statusBarView, "field 'statusbarview'", StatusBarView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Field and id names differ here: imgBackground is filled from resim_0 and imgPalette from
    // resim_1. Renaming an id means editing the id argument, not the field.
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.resim_0, "field 'imgBackground'", ImageView.class);
    target.imgPalette = Utils.findRequiredViewAsType(source, R.id.resim_1, "field 'imgPalette'", ImageView.class);
    target.resim_2 = Utils.findRequiredViewAsType(source, R.id.resim_2, "field 'resim_2'", ImageView.class);
    target.resim_3 = Utils.findRequiredViewAsType(source, R.id.resim_3, "field 'resim_3'", ImageView.class);
    target.resim_6 = Utils.findRequiredViewAsType(source, R.id.resim_6, "field 'resim_6'", ImageView.class);
    target.resim_7 = Utils.findRequiredViewAsType(source, R.id.resim_7, "field 'resim_7'", ImageView.class);
    target.resim_8 = Utils.findRequiredViewAsType(source, R.id.resim_8, "field 'resim_8'", ImageView.class);
    // imgEko comes from resim_5, which sits between resim_8 and resim_4 in this list.
    target.imgEko = Utils.findRequiredViewAsType(source, R.id.resim_5, "field 'imgEko'", ImageView.class);
    target.resim_4 = Utils.findRequiredViewAsType(source, R.id.resim_4, "field 'resim_4'", ImageView.class);
    target.resim_9 = Utils.findRequiredViewAsType(source, R.id.resim_9, "field 'resim_9'", ImageView.class);
    target.yazi1_baslik = Utils.findRequiredViewAsType(source, R.id.yazi1_baslik, "field 'yazi1_baslik'", TextView.class);
    target.yazi1_aciklama = Utils.findRequiredViewAsType(source, R.id.yazi1_aciklama, "field 'yazi1_aciklama'", TextView.class);
    target.yazi2_baslik = Utils.findRequiredViewAsType(source, R.id.yazi2_baslik, "field 'yazi2_baslik'", TextView.class);
    target.yazi2_aciklama = Utils.findRequiredViewAsType(source, R.id.yazi2_aciklama, "field 'yazi2_aciklama'", TextView.class);
    target.yazi3_baslik = Utils.findRequiredViewAsType(source, R.id.yazi3_baslik, "field 'yazi3_baslik'", TextView.class);
    target.yazi3_aciklama = Utils.findRequiredViewAsType(source, R.id.yazi3_aciklama, "field 'yazi3_aciklama'", TextView.class);
    target.yazi4_baslik = Utils.findRequiredViewAsType(source, R.id.yazi4_baslik, "field 'yazi4_baslik'", TextView.class);
    target.yazi4_aciklama = Utils.findRequiredViewAsType(source, R.id.yazi4_aciklama, "field 'yazi4_aciklama'", TextView.class);
    target.yazi7_baslik = Utils.findRequiredViewAsType(source, R.id.yazi7_baslik, "field 'yazi7_baslik'", TextView.class);
    target.yazi7_aciklama = Utils.findRequiredViewAsType(source, R.id.yazi7_aciklama, "field 'yazi7_aciklama'", TextView.class);
    target.yazi8_baslik = Utils.findRequiredViewAsType(source, R.id.yazi8_baslik, "field 'yazi8_baslik'", TextView.class);
    target.yazi8_aciklama = Utils.findRequiredViewAsType(source, R.id.yazi8_aciklama, "field 'yazi8_aciklama'", TextView.class);
    // The yazi9 pair uses the optional lookup, which returns null instead of throwing when the id
    // is absent. Code reading these two fields has to allow for null, while every other field is
    // non-null after binding.
    target.yazi9_baslik = Utils.findOptionalViewAsType(source, R.id.yazi9_baslik, "field 'yazi9_baslik'", TextView.class);
    target.yazi9_aciklama = Utils.findOptionalViewAsType(source, R.id.yazi9_aciklama, "field 'yazi9_aciklama'", TextView.class);
    target.yazi6_baslik = Utils.findRequiredViewAsType(source, R.id.yazi6_baslik, "field 'yazi6_baslik'", TextView.class);
    target.yazi6_aciklama = Utils.findRequiredViewAsType(source, R.id.yazi6_aciklama, "field 'yazi6_aciklama'", TextView.class);
    target.yazi5_baslik = Utils.findRequiredViewAsType(source, R.id.yazi5_baslik, "field 'yazi5_baslik'", TextView.class);
    target.yazi5_aciklama = Utils.findRequiredViewAsType(source, R.id.yazi5_aciklama, "field 'yazi5_aciklama'", TextView.class);
    target.yazi10_baslik = Utils.findRequiredViewAsType(source, R.id.yazi10_baslik, "field 'yazi10_baslik'", TextView.class);
    target.yazi10_aciklama = Utils.findRequiredViewAsType(source, R.id.yazi10_aciklama, "field 'yazi10_aciklama'", TextView.class);
    // The ten yol containers are bound as FrameLayout, so each of yol1 through yol10 must be a
    // FrameLayout or a subclass of it in the layout.
    target.yol1 = Utils.findRequiredViewAsType(source, R.id.yol1, "field 'yol1'", FrameLayout.class);
    target.yol2 = Utils.findRequiredViewAsType(source, R.id.yol2, "field 'yol2'", FrameLayout.class);
    target.yol3 = Utils.findRequiredViewAsType(source, R.id.yol3, "field 'yol3'", FrameLayout.class);
    target.yol4 = Utils.findRequiredViewAsType(source, R.id.yol4, "field 'yol4'", FrameLayout.class);
    target.yol5 = Utils.findRequiredViewAsType(source, R.id.yol5, "field 'yol5'", FrameLayout.class);
    target.yol6 = Utils.findRequiredViewAsType(source, R.id.yol6, "field 'yol6'", FrameLayout.class);
    target.yol7 = Utils.findRequiredViewAsType(source, R.id.yol7, "field 'yol7'", FrameLayout.class);
    target.yol8 = Utils.findRequiredViewAsType(source, R.id.yol8, "field 'yol8'", FrameLayout.class);
    target.yol9 = Utils.findRequiredViewAsType(source, R.id.yol9, "field 'yol9'", FrameLayout.class);
    target.yol10 = Utils.findRequiredViewAsType(source, R.id.yol10, "field 'yol10'", FrameLayout.class);
    target.birRelative = Utils.findRequiredViewAsType(source, R.id.bir_relative, "field 'birRelative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ParcaAyarlar target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer keeps the fragment
    // reachable and the check above trips on any later call.
    this.target = null;

    // Every field set in the constructor is nulled here, the optional ones included. Any field
    // read after unbind returns null.
    target.statusbarview = null;
    target.toolbar = null;
    target.imgBackground = null;
    target.imgPalette = null;
    target.resim_2 = null;
    target.resim_3 = null;
    target.resim_6 = null;
    target.resim_7 = null;
    target.resim_8 = null;
    target.imgEko = null;
    target.resim_4 = null;
    target.resim_9 = null;
    target.yazi1_baslik = null;
    target.yazi1_aciklama = null;
    target.yazi2_baslik = null;
    target.yazi2_aciklama = null;
    target.yazi3_baslik = null;
    target.yazi3_aciklama = null;
    target.yazi4_baslik = null;
    target.yazi4_aciklama = null;
    target.yazi7_baslik = null;
    target.yazi7_aciklama = null;
    target.yazi8_baslik = null;
    target.yazi8_aciklama = null;
    target.yazi9_baslik = null;
    target.yazi9_aciklama = null;
    target.yazi6_baslik = null;
    target.yazi6_aciklama = null;
    target.yazi5_baslik = null;
    target.yazi5_aciklama = null;
    target.yazi10_baslik = null;
    target.yazi10_aciklama = null;
    target.yol1 = null;
    target.yol2 = null;
    target.yol3 = null;
    target.yol4 = null;
    target.yol5 = null;
    target.yol6 = null;
    target.yol7 = null;
    target.yol8 = null;
    target.yol9 = null;
    target.yol10 = null;
    target.birRelative = null;
  }
}
