/*
 * Links an ArkaplanDiyalog to its inflated layout: the constructor finds each view by id, stores
 * it in the dialog's package-private fields and sends Done button clicks to onDoneClicked. unbind
 * undoes all of this once; a second call throws.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralravan.sarkikulesi.R;

public class ArkaplanDiyalog_ViewBinding implements Unbinder {
  private ArkaplanDiyalog target;

  /**
   * Kept only so unbind can take its click listener off again.
   */
  private View doneButtonView;

  public ArkaplanDiyalog_ViewBinding(final ArkaplanDiyalog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field in that error.
    target.imgBeyaz = Utils.findRequiredViewAsType(source, R.id.imgwhite, "field 'imgBeyaz'", ImageView.class);
    target.imgSiyah = Utils.findRequiredViewAsType(source, R.id.imgdark, "field 'imgSiyah'", ImageView.class);
    target.imgTick1 = Utils.findRequiredViewAsType(source, R.id.tick1, "field 'imgTick1'", ImageView.class);
    target.imgTick2 = Utils.findRequiredViewAsType(source, R.id.tick2, "field 'imgTick2'", ImageView.class);
    target.altkisim = Utils.findRequiredViewAsType(source, R.id.altkisim, "field 'altkisim'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.chckbox, "field 'checkBox'", CheckBox.class);
    target.yaziBaslik = Utils.findRequiredViewAsType(source, R.id.yazi_baslik, "field 'yaziBaslik'", TextView.class);
    target.yaziBelirtec = Utils.findRequiredViewAsType(source, R.id.belirtectext, "field 'yaziBelirtec'", TextView.class);
    target.arkaplanLinear = Utils.findRequiredViewAsType(source, R.id.arkaplan_linear, "field 'arkaplanLinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sec_buton, "method 'onDoneClicked'");
    doneButtonView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap calls onDoneClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDoneClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ArkaplanDiyalog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBeyaz = null;
    target.imgSiyah = null;
    target.imgTick1 = null;
    target.imgTick2 = null;
    target.altkisim = null;
    target.checkBox = null;
    target.yaziBaslik = null;
    target.yaziBelirtec = null;
    target.arkaplanLinear = null;

    // Removing the listener means the button no longer calls into the dialog after unbinding.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
