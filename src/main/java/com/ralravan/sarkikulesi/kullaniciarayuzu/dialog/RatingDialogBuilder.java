package com.ralravan.sarkikulesi.kullaniciarayuzu.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.AppSettings;

/**
 * Builds the prompt that asks the user to rate the app. It appears once the app has been opened
 * minRatings times. A rating of at least threshold stars opens the app's store page; a lower one
 * asks what could be better and lets the user send that text with an app of their choice.
 * "Later" starts the count again; "don't show again", a rating or a sent suggestion end the
 * prompt for good.
 */
public class RatingDialogBuilder {

    private static final String PREFS = "oy_diyalog";
    private static final String KEY_OPENED = "acilis_sayisi";
    private static final String KEY_DONE = "bitti";

    private final Context context;
    private float threshold = 4;
    private int minRatings = 1;
    private String title;
    private String suggestion;
    private String submitText;
    private String notificationText;
    private String dontShowText;
    private String cancelText;
    private String laterText;

    public RatingDialogBuilder(Context context) {
        this.context = context;
    }

    /** Least number of stars that sends the user to the store page. */
    public RatingDialogBuilder setThreshold(float threshold) {
        this.threshold = threshold;
        return this;
    }

    /** How many times the app must be opened before the prompt appears. */
    public RatingDialogBuilder setMinRatings(int minRatings) {
        this.minRatings = minRatings;
        return this;
    }

    public RatingDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Question asked after a low rating. */
    public RatingDialogBuilder setSuggestion(String suggestion) {
        this.suggestion = suggestion;
        return this;
    }

    public RatingDialogBuilder setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    /** Thanks shown once a suggestion is sent. */
    public RatingDialogBuilder setNotificationText(String notificationText) {
        this.notificationText = notificationText;
        return this;
    }

    public RatingDialogBuilder setDontShowText(String dontShowText) {
        this.dontShowText = dontShowText;
        return this;
    }

    public RatingDialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public RatingDialogBuilder setLaterText(String laterText) {
        this.laterText = laterText;
        return this;
    }

    public RatingDialog build() {
        return new RatingDialog();
    }

    /**
     * The prompt. Each show() counts one opening of the app and shows the dialog only when it is
     * due.
     */
    public class RatingDialog {

        private final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        public void show() {
            if (prefs.getBoolean(KEY_DONE, false)) {
                return;
            }
            int opened = prefs.getInt(KEY_OPENED, 0) + 1;
            prefs.edit().putInt(KEY_OPENED, opened).apply();
            if (opened < minRatings) {
                return;
            }
            RatingBar ratingBar = new RatingBar(context);
            ratingBar.setNumStars(5);
            ratingBar.setStepSize(1);
            FrameLayout frame = new FrameLayout(context);
            frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            new MaterialDialog.Builder(context)
                    .title(title)
                    .customView(frame, false)
                    .positiveText(submitText)
                    .negativeText(laterText)
                    .neutralText(dontShowText)
                    .onPositive((dialog, which) -> onRated(ratingBar.getRating()))
                    .onNegative((dialog, which) -> prefs.edit().putInt(KEY_OPENED, 0).apply())
                    .onNeutral((dialog, which) -> finish())
                    .show();
        }

        private void onRated(float rating) {
            finish();
            if (rating >= threshold) {
                AppSettings.rateApp(context);
                return;
            }
            new MaterialDialog.Builder(context)
                    .title(suggestion)
                    .input(null, null, (dialog, input) -> sendSuggestion(input.toString()))
                    .positiveText(submitText)
                    .negativeText(cancelText)
                    .show();
        }

        private void sendSuggestion(String text) {
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
                    .putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(intent, submitText));
            Toast.makeText(context, notificationText, Toast.LENGTH_SHORT).show();
        }

        private void finish() {
            prefs.edit().putBoolean(KEY_DONE, true).apply();
        }
    }
}
