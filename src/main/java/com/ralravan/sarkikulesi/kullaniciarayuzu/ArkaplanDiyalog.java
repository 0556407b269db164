/*
 * Shows a dialog where the user picks a light or dark background and toggles an automatic-theme
 * checkbox, then saves the result through AppSettings and asks the hosting MainAct to apply it.
 * onCreate keeps the context, onViewCreated binds the views, restores the saved choice and wires
 * the taps, and onStart sizes the window. The visible tick image is the only record of the pending
 * choice: each tap hides the other tick, and Done reads the ticks and the checkbox to decide what
 * to store.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;

public class ArkaplanDiyalog extends DialogFragment {

    @BindView(R.id.imgwhite)
    ImageView imgBeyaz;
    @BindView(R.id.imgdark)
    ImageView imgSiyah;
    @BindView(R.id.tick1)
    ImageView imgTick1;
    @BindView(R.id.tick2)
    ImageView imgTick2;
    @BindView(R.id.altkisim)
    LinearLayout altkisim;
    @BindView(R.id.chckbox)
    CheckBox checkBox;
    @BindView(R.id.yazi_baslik)
    TextView yaziBaslik;
    @BindView(R.id.belirtectext)
    TextView yaziBelirtec;
    @BindView(R.id.arkaplan_linear)
    LinearLayout arkaplanLinear;
    /**
     * Set in onCreate and used by every AppSettings and color lookup, so none of those calls may
     * run before onCreate.
     */
    private Context context;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @BindView fields through ArkaplanDiyalog_ViewBinding; it has to come first,
        // because selectSavedTheme and the listeners below use those fields.
        ButterKnife.bind(this,view);
        selectSavedTheme();
        // The box is only ever ticked here, never cleared, so with auto theme off it keeps
        // whatever state the layout gives it.
        if(AppSettings.isAutoTheme(context)) checkBox.setChecked(true);

        // Hides the dark tick, then toggles the light one; colors change only when the tick turns
        // on, so a second tap leaves no tick shown and the light colors in place.
        imgBeyaz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgTick2.setVisibility(View.GONE);
                if (imgTick1.getVisibility() == View.VISIBLE) {
                    imgTick1.setVisibility(View.GONE);
                } else {
                    imgTick1.setVisibility(View.VISIBLE);
                    applyLightTheme();
                }
            }
        });

        // Mirror of the light handler: tapping dark twice ends with neither tick visible, which
        // Done treats as no theme chosen.
        imgSiyah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgTick1.setVisibility(View.GONE);
                if (imgTick2.getVisibility() == View.VISIBLE) {
                    imgTick2.setVisibility(View.GONE);
                } else {
                    imgTick2.setVisibility(View.VISIBLE);
                    applyDarkTheme();
                }
            }
        });

        altkisim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        configureWindow();
    }

    /**
     * Restores the saved preference when the view opens: it shows the matching tick and colors,
     * but does not hide the other tick.
     */
    private void selectSavedTheme(){
        if(AppSettings.isLightTheme(context)){
            imgTick1.setVisibility(View.VISIBLE);
            applyLightTheme();
        }else{
            imgTick2.setVisibility(View.VISIBLE);
            applyDarkTheme();
        }
    }

    private void applyLightTheme(){
        arkaplanLinear.setBackground(getResources().getDrawable(R.drawable.arkaplan_diyalog));
        yaziBaslik.setTextColor(Color.BLACK);
        yaziBelirtec.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
    }

    private void applyDarkTheme(){
        arkaplanLinear.setBackground(getResources().getDrawable(R.drawable.arkaplan_diyalog_siyah));
        yaziBaslik.setTextColor(Color.WHITE);
        yaziBelirtec.setTextColor(ContextCompat.getColor(context,R.color.md_white_1000));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.arkaplan_diyalog, container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getContext();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before content is added to the window, so the title bar is
        // removed here, as the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    void configureWindow(){
        // Stretches the dialog to full width and fits its height to the content; the window
        // background is always the light drawable, whatever theme is shown inside.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.arkaplan_diyalog);
    }


    @OnClick(R.id.sec_buton)
    public void onDoneClicked(){
        // A visible light tick stores the light theme and restyles MainAct with AppThemeLight; a
        // dark tick stores dark and uses AppTheme; with neither tick the stored theme is left
        // alone.
        if (imgTick1.getVisibility() == View.VISIBLE) {
            AppSettings.setLightTheme(context,true);
            ((MainAct)getActivity()).applyThemeColors(R.style.AppThemeLight);

        } else if (imgTick2.getVisibility() == View.VISIBLE) {
            AppSettings.setLightTheme(context,false);
            ((MainAct)getActivity()).applyThemeColors(R.style.AppTheme);
        }

        // The auto-theme flag is written on every press, even when the toast below keeps the
        // dialog open.
        if(checkBox.isChecked()) AppSettings.setAutoTheme(context,true);
        else AppSettings.setAutoTheme(context,false);

        // The dialog stays open only when nothing is chosen, for example after tapping the light
        // image twice with the box clear; a ticked box with no visible tick still closes it,
        // keeping the old theme.
        if(imgTick1.getVisibility() != View.VISIBLE
                && imgTick2.getVisibility() != View.VISIBLE
                && !checkBox.isChecked()){
            Toast.makeText(context,context.getString(R.string.lutfen_seciniz),Toast.LENGTH_SHORT).show();
        }else{
            dismiss();
            // Shows page 0 when startsOnFirstPage is true and page 5 otherwise.
            if(AppSettings.startsOnFirstPage(context)){
                ((MainAct)getActivity()).showFragment(0);
            }else{
                ((MainAct)getActivity()).showFragment(5);
            }
            // The dialog-shown flag is set to 1 only on this path. Closing the dialog any other
            // way leaves it as it was.
            AppSettings.setDialogShown(context, 1);
        }
    }

}
