/*
 * Base fragment for pages that colour a status bar spacer and a toolbar. applyStatusBarColor
 * paints the spacer darker on API 21 and above and tells MainAct about the colour, and uses the
 * plain colour on older versions; setStatusBarColor is the same call with the arguments swapped.
 * setupDrawerToolbar applies this to the spacer and then sets up, colours and titles the toolbar.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.kabouzeid.appthemehelper.util.ColorUtil;
import com.kabouzeid.appthemehelper.util.TintHelper;
import com.kabouzeid.appthemehelper.util.ToolbarContentTintHelper;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;

public class StatusBarFragment extends Fragment {
    public void applyStatusBarColor(int color, StatusBarView statusBarView) {
        // A null spacer makes the whole call a no-op, including the MainAct update.
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarView.setBackgroundColor(ColorUtil.darkenColor(color));
                ((MainAct) getActivity()).updateLightStatus(color);
            } else {
                statusBarView.setBackgroundColor(color);
            }
        }
    }

    public void setStatusBarColor(StatusBarView statusBarView, int color) {
        applyStatusBarColor(color, statusBarView);
    }

    /**
     * A drawer page's toolbar in the main colour, with the status bar, the title and the home
     * button coloured to match; the home button opens the drawer (MainAct.onOptionsItemSelected).
     * Below API 21 the status bar spacer is hidden; on 19 and 20 the toolbar gets its height as a
     * top margin instead.
     */
    protected void setupDrawerToolbar(Toolbar toolbar, StatusBarView statusBarView, int titleRes) {
        int toolbarColor = AppSettings.getPrimaryColor(getContext());
        // The spacer is coloured first, so the darker status bar matches the toolbar set below.
        setStatusBarColor(statusBarView, toolbarColor);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The spacer is not checked for null here, so on these versions it must be present.
            statusBarView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                params.setMargins(0, AppSettings.getStatusBarHeight(getContext()), 0, 0);
                toolbar.setLayoutParams(params);
            }
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        // A light primary colour gets a black title, a dark one a white title.
        toolbar.setTitleTextColor(ColorUtils.isColorLight(toolbarColor) ? Color.BLACK : Color.WHITE);
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.menu_normal);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(titleRes);
        // With no navigation icon set, tinting is skipped.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.setNavigationIcon(TintHelper.createTintedDrawable(toolbar.getNavigationIcon(),
                    ToolbarContentTintHelper.toolbarContentColor(getContext(), toolbarColor)));
        }
    }
}
