/*
 * Binds five views of a SiraAct layout to SiraAct's fields by resource id and later clears them.
 * The constructor must run before unbind, and unbind may run only once.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class SiraAct_ViewBinding implements Unbinder {
    private SiraAct target;

    public SiraAct_ViewBinding(SiraAct target, View source) {
        this.target = target;

        // emptyText is looked up under the platform's android.R.id.empty rather than an app id, so
        // the layout must give that view the platform id.
        target.emptyText = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyText'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.fastscrollrecyclerview = Utils.findRequiredViewAsType(source, R.id.fastScrollRecyclerview, "field 'fastscrollrecyclerview'", FastScrollRecyclerView.class);
        // The view under statusBarView must be the app's own StatusBarView class, or the lookup
        // throws.
        target.statusBarView = Utils.findRequiredViewAsType(source, R.id.statusBarView, "field 'statusBarView'", StatusBarView.class);
        target.birRelative = Utils.findRequiredViewAsType(source, R.id.bir_relative, "field 'birRelative'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // As in the other binding, the target is copied to a local and the field is cleared first;
        // a repeat call finds null and throws.
        SiraAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyText = null;
        target.toolbar = null;
        target.fastscrollrecyclerview = null;
        target.statusBarView = null;
        target.birRelative = null;
    }
}
