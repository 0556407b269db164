package com.ralravan.sarkikulesi.goruntu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralravan.sarkikulesi.helper.AppSettings;

/**
 * A spacer as tall as the system status bar, whatever height the layout gives it. The screens
 * paint it with their status bar colour, or hide it where the content does not draw under the bar.
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AppSettings.getStatusBarHeight(getContext()));
    }
}
