/*
 * Binds the cover fragment's albumKapak field to the required ImageView with that id in source.
 * unbind nulls both that field and the target, so a second unbind throws IllegalStateException.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.adap;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.ralravan.sarkikulesi.R;

public class ViewPagerAdap$ParcaKapak_ViewBinding implements Unbinder {
  private ViewPagerAdap.ParcaKapak target;

  public ViewPagerAdap$ParcaKapak_ViewBinding(ViewPagerAdap.ParcaKapak target, View source) {
    this.target = target;

    target.albumKapak = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.albumKapak, "field 'albumKapak'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewPagerAdap.ParcaKapak target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumKapak = null;
  }
}
