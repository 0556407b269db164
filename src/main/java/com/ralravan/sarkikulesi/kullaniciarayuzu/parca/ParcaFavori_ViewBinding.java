/*
 * Connects ParcaFavori's @BindView fields to views in an inflated root and clears them again. The
 * constructor looks up each of the five ids with findRequiredViewAsType, which throws if a view is
 * missing or has the wrong type, so every bound field is non-null after binding. unbind nulls the
 * same fields and drops the target.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;

public class ParcaFavori_ViewBinding implements Unbinder {
    private ParcaFavori target;

    public ParcaFavori_ViewBinding(ParcaFavori target, View source) {
        this.target = target;

        target.statusbarview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.statusBarView, "field 'statusbarview'", StatusBarView.class);
        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.emptyText = butterknife.internal.Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyText'", TextView.class);
        target.listView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.birRelative = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bir_relative, "field 'birRelative'",
                RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ParcaFavori target = this.target;
        // Clearing target right after this check makes any later unbind call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusbarview = null;
        target.toolbar = null;
        target.emptyText = null;
        target.listView = null;
        target.birRelative = null;
    }
}
