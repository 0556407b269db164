package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.os.Build;
import android.support.v4.app.Fragment;

import com.kabouzeid.appthemehelper.util.ColorUtil;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;

public class StatusBarFragment extends Fragment {
    /**
     * On API 21+ the colour is passed through a helper before use and is also sent to the
     * activity, which must be a MainAct. Older versions use the colour as given.
     */
    public void applyStatusBarColor(int color, StatusBarView statusBarView) {
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarView.setBackgroundColor(ColorUtil.darkenColor(color));
                ((MainAct) getActivity()).updateLightStatus(color);
            } else {
                statusBarView.setBackgroundColor(color);
            }
        }
    }

    /**
     * Same as applyStatusBarColor, with the arguments in the other order.
     */
    public void setStatusBarColor(StatusBarView statusBarView, int color) {
        applyStatusBarColor(color, statusBarView);
    }
}
