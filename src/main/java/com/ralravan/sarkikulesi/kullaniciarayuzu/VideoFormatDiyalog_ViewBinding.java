/*
 * Connects the views of a VideoFormatDiyalog layout to that object's fields, and its done button
 * to onDoneClicked, then undoes all of it on unbind. The constructor looks up each id inside the
 * source view and assigns the result to the matching target field. unbind clears the same fields
 * and the button's listener. The constructor must run before unbind, and unbind may run only once,
 * because the first call clears the target reference.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralravan.sarkikulesi.R;

public class VideoFormatDiyalog_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; once it is null, the binding counts as
     * released.
     */
    private VideoFormatDiyalog target;

    /**
     * Keeps the button so unbind can remove the click listener it was given.
     */
    private View secButonView;

    public VideoFormatDiyalog_ViewBinding(VideoFormatDiyalog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view is not of the given
        // class. The quoted string names the field in that error message.
        target.kisim1text = Utils.findRequiredViewAsType(source, R.id.kisim1text, "field 'kisim1text'", TextView.class);
        target.kisim2text = Utils.findRequiredViewAsType(source, R.id.kisim2text, "field 'kisim2text'", TextView.class);
        target.kisim3text = Utils.findRequiredViewAsType(source, R.id.kisim3text, "field 'kisim3text'", TextView.class);
        target.kisim4text = Utils.findRequiredViewAsType(source, R.id.kisim4text, "field 'kisim4text'", TextView.class);
        target.kisim5text = Utils.findRequiredViewAsType(source, R.id.kisim5text, "field 'kisim5text'", TextView.class);
        target.arkaplan_linear = Utils.findRequiredViewAsType(source, R.id.arkaplan_linear, "field 'arkaplan_linear'", LinearLayout.class);
        target.kisim1box = Utils.findRequiredViewAsType(source, R.id.kisim1box, "field 'kisim1box'", CheckBox.class);
        target.kisim2box = Utils.findRequiredViewAsType(source, R.id.kisim2box, "field 'kisim2box'", CheckBox.class);
        target.kisim3box = Utils.findRequiredViewAsType(source, R.id.kisim3box, "field 'kisim3box'", CheckBox.class);
        target.kisim4box = Utils.findRequiredViewAsType(source, R.id.kisim4box, "field 'kisim4box'", CheckBox.class);
        target.kisim5box = Utils.findRequiredViewAsType(source, R.id.kisim5box, "field 'kisim5box'", CheckBox.class);
        target.kisim1 = Utils.findRequiredViewAsType(source, R.id.kisim1, "field 'kisim1'", LinearLayout.class);
        target.kisim2 = Utils.findRequiredViewAsType(source, R.id.kisim2, "field 'kisim2'", LinearLayout.class);
        target.kisim3 = Utils.findRequiredViewAsType(source, R.id.kisim3, "field 'kisim3'", LinearLayout.class);
        target.kisim4 = Utils.findRequiredViewAsType(source, R.id.kisim4, "field 'kisim4'", LinearLayout.class);
        target.kisim5 = Utils.findRequiredViewAsType(source, R.id.kisim5, "field 'kisim5'", LinearLayout.class);
        target.yaziBaslik = Utils.findRequiredViewAsType(source, R.id.yazi_baslik, "field 'yaziBaslik'", TextView.class);
        // Looked up as a plain View because only its click is bound, not a field.
        view = Utils.findRequiredView(source, R.id.sec_buton, "method 'onDoneClicked'");
        secButonView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one, so a quick double tap does not run onDoneClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDoneClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VideoFormatDiyalog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every bound field lets the dialog drop its view references once unbinding is
        // done.
        target.kisim1text = null;
        target.kisim2text = null;
        target.kisim3text = null;
        target.kisim4text = null;
        target.kisim5text = null;
        target.arkaplan_linear = null;
        target.kisim1box = null;
        target.kisim2box = null;
        target.kisim3box = null;
        target.kisim4box = null;
        target.kisim5box = null;
        target.kisim1 = null;
        target.kisim2 = null;
        target.kisim3 = null;
        target.kisim4 = null;
        target.kisim5 = null;
        target.yaziBaslik = null;

        // Removing the listener drops the button's reference to the target, which the anonymous
        // class held.
        secButonView.setOnClickListener(null);
        secButonView = null;
    }
}
