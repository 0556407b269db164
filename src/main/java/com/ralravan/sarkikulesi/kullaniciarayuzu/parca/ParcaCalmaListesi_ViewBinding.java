/*
 * Generated ButterKnife binding for ParcaCalmaListesi: the constructor looks up five views by id
 * in the given root view and assigns them to the matching fields, and Utils.findRequiredViewAsType
 * fails when a view is missing or has the wrong type. unbind clears the target reference and all
 * five fields; a second call throws IllegalStateException.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class ParcaCalmaListesi_ViewBinding
  implements Unbinder
{
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ParcaCalmaListesi target;
  
  public ParcaCalmaListesi_ViewBinding(ParcaCalmaListesi paramCalmaListesi, View paramView)
  {
    target = paramCalmaListesi;
    // The field name string only appears in the error message if lookup or casting fails.
    paramCalmaListesi.fastscrollrecyclerview = Utils.findRequiredViewAsType(paramView, R.id.fastScrollRecyclerview, "field 'fastscrollrecyclerview'", FastScrollRecyclerView.class);
    paramCalmaListesi.statusview = Utils.findRequiredViewAsType(paramView, R.id.statusBarView, "field 'statusview'", StatusBarView.class);
    paramCalmaListesi.toolbar = Utils.findRequiredViewAsType(paramView, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    paramCalmaListesi.emptyText = Utils.findRequiredViewAsType(paramView, android.R.id.empty, "field 'emptyText'", TextView.class);
    paramCalmaListesi.birRelative = Utils.findRequiredViewAsType(paramView, R.id.bir_relative, "field 'birRelative'", RelativeLayout.class);
  }
  
  @Override
  public void unbind()
  {
    ParcaCalmaListesi localCalmaListesi = target;
    if (localCalmaListesi == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so the null check above rejects every later unbind
    // call.
    target = null;
    localCalmaListesi.fastscrollrecyclerview = null;
    localCalmaListesi.statusview = null;
    localCalmaListesi.toolbar = null;
    localCalmaListesi.emptyText = null;
    localCalmaListesi.birRelative = null;
  }
}
