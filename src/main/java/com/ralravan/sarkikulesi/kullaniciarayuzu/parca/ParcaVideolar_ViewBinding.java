/*
 * Generated ButterKnife binding that fills ParcaVideolar's four view fields from the inflated
 * layout and nulls them again on unbind. findRequiredViewAsType throws when a view is missing or
 * of another type, so the layout must contain all four ids.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;

public class ParcaVideolar_ViewBinding implements Unbinder {
    private ParcaVideolar target;

    public ParcaVideolar_ViewBinding(ParcaVideolar target, View source) {
        this.target = target;

        target.statusbarview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.statusBarView, "field 'statusbarview'", StatusBarView.class);
        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.emptyText = butterknife.internal.Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyText'", TextView.class);
        target.birRelative = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bir_relative, "field 'birRelative'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ParcaVideolar target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusbarview = null;
        target.toolbar = null;
        target.emptyText = null;
        target.birRelative = null;
    }
}
