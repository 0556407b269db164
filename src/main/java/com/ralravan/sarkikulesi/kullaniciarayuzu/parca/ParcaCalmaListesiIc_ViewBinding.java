/*
 * Generated ButterKnife binding that fills the five @BindView fields of ParcaCalmaListesiIc from
 * its root view; ButterKnife.bind in onCreateView leads here. Utils.findRequiredViewAsType fails
 * when an id is missing or has the wrong type. unbind nulls the fields again and may run only
 * once.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;

public class ParcaCalmaListesiIc_ViewBinding
  implements Unbinder
{
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ParcaCalmaListesiIc target;
  
  public ParcaCalmaListesiIc_ViewBinding(ParcaCalmaListesiIc paramCalmaListesiIc, View paramView)
  {
    target = paramCalmaListesiIc;
    // The quoted field name is used only in the error message when the view cannot be found or
    // cast.
    paramCalmaListesiIc.toolbar = Utils.findRequiredViewAsType(paramView, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    paramCalmaListesiIc.listView = Utils.findRequiredViewAsType(paramView, R.id.listView, "field 'listView'", ListView.class);
    paramCalmaListesiIc.statusbarview = Utils.findRequiredViewAsType(paramView, R.id.statusBarView, "field 'statusbarview'", StatusBarView.class);
    paramCalmaListesiIc.emptyText = Utils.findRequiredViewAsType(paramView, android.R.id.empty, "field 'emptyText'", TextView.class);
    paramCalmaListesiIc.birRelative = Utils.findRequiredViewAsType(paramView, R.id.bir_relative, "field 'birRelative'", RelativeLayout.class);
  }
  
  @Override
  public void unbind()
  {
    // A second unbind finds target already null and throws instead of clearing again.
    ParcaCalmaListesiIc localCalmaListesiIc = target;
    if (localCalmaListesiIc == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;
    localCalmaListesiIc.toolbar = null;
    localCalmaListesiIc.listView = null;
    localCalmaListesiIc.statusbarview = null;
    localCalmaListesiIc.emptyText = null;
    localCalmaListesiIc.birRelative = null;
  }
}
