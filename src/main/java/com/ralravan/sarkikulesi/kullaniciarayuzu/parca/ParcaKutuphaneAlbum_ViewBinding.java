/*
 * Connects ParcaKutuphaneAlbum's three view fields to views found by id in the inflated layout,
 * failing if a required view is missing, and clears those fields again on unbind.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralravan.sarkikulesi.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class ParcaKutuphaneAlbum_ViewBinding implements Unbinder {
  private ParcaKutuphaneAlbum target;

  public ParcaKutuphaneAlbum_ViewBinding(ParcaKutuphaneAlbum target, View source) {
    this.target = target;

    target.emptyText = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyText'", TextView.class);
    target.fastScrollRecyclerView = Utils.findRequiredViewAsType(source, R.id.fastScrollRecyclerView, "field 'fastScrollRecyclerView'", FastScrollRecyclerView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.album_rel, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ParcaKutuphaneAlbum target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyText = null;
    target.fastScrollRecyclerView = null;
    target.relativeLayout = null;
  }
}
