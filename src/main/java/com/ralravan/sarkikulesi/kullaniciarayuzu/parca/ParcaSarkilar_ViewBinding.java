/*
 * Sets the four bound view fields of ParcaSarkilar from the inflated layout, and clears them again
 * on unbind.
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

public class ParcaSarkilar_ViewBinding implements Unbinder {
    private ParcaSarkilar target;

    /**
     * Every lookup is required: a missing id or a wrong view type makes the lookup throw, with the
     * field name in the message.
     */
    public ParcaSarkilar_ViewBinding(ParcaSarkilar target, View source) {
        this.target = target;

        target.statusbarview = Utils.findRequiredViewAsType(source, R.id.statusBarView, "field 'statusbarview'", StatusBarView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.emptyText = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyText'", TextView.class);
        target.birRelative = Utils.findRequiredViewAsType(source, R.id.bir_relative, "field 'birRelative'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ParcaSarkilar target = this.target;
        // Unbinding is allowed only once. The first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusbarview = null;
        target.toolbar = null;
        target.emptyText = null;
        target.birRelative = null;
    }
}
