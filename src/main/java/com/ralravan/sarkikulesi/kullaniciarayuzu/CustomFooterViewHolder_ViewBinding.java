/*
 * Stores the footer's progress bar, found by id, in the holder's field and fails if that view is
 * missing or not a ProgressBar. unbind clears the field and can run only once, since the nulled
 * target makes a second call throw.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralravan.sarkikulesi.R;

public class CustomFooterViewHolder_ViewBinding implements Unbinder {
  private CustomFooterViewHolder target;

  public CustomFooterViewHolder_ViewBinding(CustomFooterViewHolder target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.materialProgressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CustomFooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
