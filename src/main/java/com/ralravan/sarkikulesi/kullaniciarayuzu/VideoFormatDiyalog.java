/*
 * Shows five on/off video options, each a row, checkbox and label, loaded from AppSettings on open
 * and saved as they change. The box listeners and the row tap handlers write settings at once, and
 * Done writes them again from the final box states before closing. Some options are coupled:
 * checking or unchecking kisim2 does the same to kisim3, checking kisim3 turns kisim2 on, and
 * checking kisim4 turns kisim5 on. Turning kisim1 or kisim2 off releases all videos, and kisim2
 * also resets the JzvdCustom player. Labels, title and background follow the saved light or dark
 * theme.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.hedef.video.JzvdCustom;
import com.ralravan.sarkikulesi.hedef.video.VideoHelper;

public class VideoFormatDiyalog extends DialogFragment {

   @BindView(R.id.kisim1) LinearLayout kisim1;
   @BindView(R.id.kisim1box) CheckBox kisim1box;
   @BindView(R.id.kisim1text) TextView kisim1text;
   @BindView(R.id.kisim2) LinearLayout kisim2;
   @BindView(R.id.kisim2box) CheckBox kisim2box;
   @BindView(R.id.kisim2text) TextView kisim2text;
   @BindView(R.id.kisim3) LinearLayout kisim3;
   @BindView(R.id.kisim3box) CheckBox kisim3box;
   @BindView(R.id.kisim3text) TextView kisim3text;
   @BindView(R.id.kisim4) LinearLayout kisim4;
   @BindView(R.id.kisim4box) CheckBox kisim4box;
   @BindView(R.id.kisim4text) TextView kisim4text;
   @BindView(R.id.kisim5) LinearLayout kisim5;
   @BindView(R.id.kisim5box) CheckBox kisim5box;
   @BindView(R.id.kisim5text) TextView kisim5text;
   @BindView(R.id.yazi_baslik) TextView yaziBaslik;
   @BindView(R.id.arkaplan_linear) LinearLayout arkaplan_linear;

   private Context context;

   @Override public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      ButterKnife.bind(this, view);
      selectSavedTheme();
      // Saved states are restored before any listener is attached, so opening the dialog fires no
      // handler and writes nothing back.
      if (AppSettings.isKisim1Enabled(context)) kisim1box.setChecked(true);
      if (AppSettings.isKisim2Enabled(context)) kisim2box.setChecked(true);
      if (AppSettings.isKisim3Enabled(context)) kisim3box.setChecked(true);
      if (AppSettings.isKisim4Enabled(context)) kisim4box.setChecked(true);
      if (AppSettings.isKisim5Enabled(context)) kisim5box.setChecked(true);

      // Each box listener saves its own option as soon as the box changes, whether by a direct tap
      // or by a setChecked call from code.
      kisim1box.setOnCheckedChangeListener((button, isChecked) -> onKisim1CheckChanged(button, isChecked));
      kisim2box.setOnCheckedChangeListener((button, isChecked) -> onKisim2CheckChanged(button, isChecked));
      kisim3box.setOnCheckedChangeListener((button, isChecked) -> onKisim3CheckChanged(button, isChecked));

      // Checking box 4 also turns the kisim5 setting on but leaves kisim5box unticked; unchecking
      // it leaves kisim5 as it was. So a direct tap can store kisim5 on while its box shows off,
      // until Done rewrites it from the box.
      kisim4box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
               AppSettings.setKisim4Enabled(context, true);
               AppSettings.setKisim5Enabled(context, true);
            } else {
               AppSettings.setKisim4Enabled(context, false);
            }
         }
      });

      kisim5box.setOnCheckedChangeListener((button, isChecked) -> onKisim5CheckChanged(button, isChecked));

      // Tapping anywhere on a row toggles that row's option through the row click methods below.
      kisim1.setOnClickListener(clickedview -> onKisim1Clicked(clickedview));
      kisim2.setOnClickListener(clickedview -> onKisim2Clicked(clickedview));
      kisim3.setOnClickListener(clickedview -> onKisim3Clicked(clickedview));
      kisim4.setOnClickListener(clickedview -> onKisim4Clicked(clickedview));
      kisim5.setOnClickListener(clickedview -> onKisim5Clicked(clickedview));
   }

   /**
    * Only unchecking has a side effect besides the setting: all videos are released.
    */
   private void onKisim1CheckChanged(CompoundButton button, boolean isChecked) {
      if (isChecked) {
         AppSettings.setKisim1Enabled(context, true);
      } else {
         AppSettings.setKisim1Enabled(context, false);
         VideoHelper.releaseAllVideos();
      }
   }

   /**
    * kisim2 and kisim3 are switched together, box and setting. Turning them off also resets the
    * player before the video is released.
    */
   private void onKisim2CheckChanged(CompoundButton button, boolean isChecked) {
      // If kisim3box changes, its own listener fires and writes kisim3 (and, when checked,
      // kisim2); the writes below then repeat them. There is no loop, because onKisim3CheckChanged
      // changes no boxes.
      kisim3box.setChecked(isChecked);
      if (isChecked) {
         AppSettings.setKisim2Enabled(context, true);
         AppSettings.setKisim3Enabled(context, true);
      } else {
         AppSettings.setKisim2Enabled(context, false);
         AppSettings.setKisim3Enabled(context, false);
         JzvdCustom.resetPlayer();
         VideoHelper.releaseAllVideos();
      }
   }

   /**
    * Checking kisim3 turns the kisim2 setting on but does not tick kisim2box; unchecking it leaves
    * kisim2 alone.
    */
   private void onKisim3CheckChanged(CompoundButton button, boolean isChecked) {
      if (isChecked) {
         AppSettings.setKisim3Enabled(context, true);
         AppSettings.setKisim2Enabled(context, true);
      } else {
         AppSettings.setKisim3Enabled(context, false);
      }
   }

   private void onKisim5CheckChanged(CompoundButton button, boolean isChecked) {
      if (isChecked) {
         AppSettings.setKisim5Enabled(context, true);
      } else {
         AppSettings.setKisim5Enabled(context, false);
      }
   }

   /**
    * setChecked fires the box listener only when the state changes. The listener already writes
    * the same setting, so these writes repeat it, and releaseAllVideos runs twice on uncheck.
    */
   private void onKisim1Clicked(View view) {
      if (kisim1box.isChecked()) {
         kisim1box.setChecked(false);
         AppSettings.setKisim1Enabled(context, false);
         VideoHelper.releaseAllVideos();
      } else {
         kisim1box.setChecked(true);
         AppSettings.setKisim1Enabled(context, true);
      }
   }

   private void onKisim2Clicked(View view) {
      if (kisim2box.isChecked()) {
         // Unchecking kisim2box fires onKisim2CheckChanged, which unchecks kisim3box as well.
         kisim2box.setChecked(false);
         // kisim3box is already clear by now, so this call changes nothing and fires no listener.
         kisim3box.setChecked(false);

         AppSettings.setKisim2Enabled(context, false);
         AppSettings.setKisim3Enabled(context, false);
         JzvdCustom.resetPlayer();
         VideoHelper.releaseAllVideos();
      } else {
         // This fires onKisim2CheckChanged, which ticks kisim3box and saves both; the two writes
         // below repeat it.
         kisim2box.setChecked(true);

         AppSettings.setKisim2Enabled(context, true);
         AppSettings.setKisim3Enabled(context, true);
      }
   }

   /**
    * Unlike the kisim3 box listener, a row tap that turns kisim3 on ticks kisim2box too, so the
    * boxes match the settings; turning it off touches only kisim3.
    */
   private void onKisim3Clicked(View view) {
      if (kisim3box.isChecked()) {
         kisim3box.setChecked(false);

         AppSettings.setKisim3Enabled(context, false);
      } else {
         kisim3box.setChecked(true);
         // If kisim2box was off, this fires onKisim2CheckChanged, whose call to tick kisim3box
         // finds it already ticked and does nothing.
         kisim2box.setChecked(true);

         AppSettings.setKisim3Enabled(context, true);
         AppSettings.setKisim2Enabled(context, true);
      }
   }

   /**
    * Turning kisim4 on from the row ticks kisim5box as well, which runs onKisim5CheckChanged when
    * that box was off; turning it off leaves kisim5 unchanged.
    */
   private void onKisim4Clicked(View view) {
      if (kisim4box.isChecked()) {
         kisim4box.setChecked(false);

         AppSettings.setKisim4Enabled(context, false);
      } else {
         kisim4box.setChecked(true);
         kisim5box.setChecked(true);

         AppSettings.setKisim4Enabled(context, true);
         AppSettings.setKisim5Enabled(context, true);
      }
   }

   /**
    * A plain toggle of kisim5 alone; turning it off can leave kisim4 on with kisim5 off.
    */
   private void onKisim5Clicked(View view) {
      if (kisim5box.isChecked()) {
         kisim5box.setChecked(false);

         AppSettings.setKisim5Enabled(context, false);
      } else {
         kisim5box.setChecked(true);
         AppSettings.setKisim5Enabled(context, true);
      }
   }

   @Override public void onStart() {
      super.onStart();
      // The dialog window exists by onStart, so its size and background are set here.
      configureWindow();
   }

   @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      return dialog;
   }

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      context = getContext();
   }

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.videoayar_diyalog, container);
   }

   /**
    * Full width, height fitted to content, and a window background chosen from the saved theme:
    * the light drawable for light, the dark one otherwise.
    */
   private void configureWindow() {
      WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      getDialog().getWindow().setAttributes(params);
      if (AppSettings.isLightTheme(context)) {
         getDialog().getWindow().setBackgroundDrawableResource(R.drawable.arkaplan_diyalog);
      } else {
         getDialog().getWindow().setBackgroundDrawableResource(R.drawable.arkaplan_diyalog_siyah);
      }
   }

   private void applyLightTheme() {
      arkaplan_linear.setBackground(getResources().getDrawable(R.drawable.arkaplan_diyalog));
      kisim1text.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
      kisim2text.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
      kisim3text.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
      kisim4text.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
      kisim5text.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
      yaziBaslik.setTextColor(Color.BLACK);
   }

   private void applyDarkTheme() {
      arkaplan_linear.setBackground(getResources().getDrawable(R.drawable.arkaplan_diyalog_siyah));
      kisim1text.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
      kisim2text.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
      kisim3text.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
      kisim4text.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
      kisim5text.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
      yaziBaslik.setTextColor(Color.WHITE);
   }

   /**
    * Only colors are restored from the theme; the option boxes are restored separately in
    * onViewCreated.
    */
   private void selectSavedTheme() {
      if (AppSettings.isLightTheme(context)) {
         applyLightTheme();
      } else {
         applyDarkTheme();
      }
   }

   /**
    * Rewrites all five settings from the box states in a fixed order, so a later block can undo an
    * earlier one for linked options.
    */
   @OnClick(R.id.sec_buton) public void onDoneClicked() {
      if (kisim1box.isChecked()) {
         AppSettings.setKisim1Enabled(context, true);
      } else {
         AppSettings.setKisim1Enabled(context, false);
      }

      if (kisim2box.isChecked()) {
         AppSettings.setKisim2Enabled(context, true);
      } else {
         AppSettings.setKisim2Enabled(context, false);
         AppSettings.setKisim3Enabled(context, false);
      }

      // Example: kisim2box off and kisim3box on first stores both off, then this block stores both
      // on, so kisim3 wins and both end enabled.
      if (kisim3box.isChecked()) {
         AppSettings.setKisim3Enabled(context, true);
         AppSettings.setKisim2Enabled(context, true);
      } else {
         AppSettings.setKisim3Enabled(context, false);
      }

      if (kisim4box.isChecked()) {
         AppSettings.setKisim4Enabled(context, true);
         AppSettings.setKisim5Enabled(context, true);
      } else {
         AppSettings.setKisim4Enabled(context, false);
      }

      // Example: kisim4box on and kisim5box off first stores kisim5 on, then this block stores it
      // off, so kisim5 ends disabled while kisim4 stays on.
      if (kisim5box.isChecked()) {
         AppSettings.setKisim5Enabled(context, true);
      } else {
         AppSettings.setKisim5Enabled(context, false);
      }
      // Done closes the dialog in every case; unlike the background dialog, no choice is required.
      dismiss();
   }
}
