/*
 * Binds the views of a MainAct layout to MainAct's fields, then clears them again. The constructor
 * looks up each view by resource id beneath the given root view, checks its class and assigns it
 * to the matching field of the target. unbind later sets those same fields to null and drops the
 * reference to the target. The constructor runs first, and unbind may be called only once per
 * instance.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.IconImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MainAct_ViewBinding implements Unbinder {
    /**
     * The activity whose fields receive the views. The constructor sets it, and unbind nulls it,
     * so a null here marks a binding that is already cleared.
     */
    private MainAct target;

    /**
     * source is the root view that is searched for ids, so each id below must exist inside it with
     * the stated class. findRequiredViewAsType throws if an id is missing or its view has another
     * type, and it puts the quoted field name in the error message. If a lookup fails partway, the
     * fields assigned before it keep their views.
     */
    public MainAct_ViewBinding(MainAct target, View source) {
        this.target = target;

        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        target.supl = Utils.findRequiredViewAsType(source, R.id.supl, "field 'supl'", SlidingUpPanelLayout.class);
        target.suplv2Frame = Utils.findRequiredViewAsType(source, R.id.supl_v2_frame, "field 'suplv2Frame'", FrameLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", NavigationView.class);
        target.supl_ust1 = Utils.findRequiredViewAsType(source, R.id.supl_ust1, "field 'supl_ust1'", FrameLayout.class);
        target.asagi = Utils.findRequiredViewAsType(source, R.id.asagi, "field 'asagi'", ImageView.class);
        target.orta_linear = Utils.findRequiredViewAsType(source, R.id.orta_linear, "field 'orta_linear'", LinearLayout.class);
        // The field name and the id differ here, so the id sira_btn decides which view ends up in
        // queueButton.
        target.queueButton = Utils.findRequiredViewAsType(source, R.id.sira_btn, "field 'queueButton'", ImageView.class);
        target.favoriImg = Utils.findRequiredViewAsType(source, R.id.favori, "field 'favoriImg'", ImageView.class);
        target.karistirImg = Utils.findRequiredViewAsType(source, R.id.karistir, "field 'karistirImg'", ImageView.class);
        target.oncekiImg = Utils.findRequiredViewAsType(source, R.id.onceki, "field 'oncekiImg'", ImageView.class);
        target.sonrakiImg = Utils.findRequiredViewAsType(source, R.id.sonraki, "field 'sonrakiImg'", ImageView.class);
        target.ayarlarImg = Utils.findRequiredViewAsType(source, R.id.ayarlar, "field 'ayarlarImg'", ImageView.class);
        target.tekrarlaImg = Utils.findRequiredViewAsType(source, R.id.tekrarla, "field 'tekrarlaImg'", ImageView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.suanki = Utils.findRequiredViewAsType(source, R.id.suanki, "field 'suanki'", TextView.class);
        target.toplamsure = Utils.findRequiredViewAsType(source, R.id.toplamsure, "field 'toplamsure'", TextView.class);
        // The view at oynatduraklat must be the app's IconImageView; a plain ImageView under that
        // id fails the type check and throws.
        target.oynatDuraklatImg = Utils.findRequiredViewAsType(source, R.id.oynatduraklat, "field 'oynatDuraklatImg'", IconImageView.class);
        target.supl_ust2_rel = Utils.findRequiredViewAsType(source, R.id.supl_ust2_rel, "field 'supl_ust2_rel'", RelativeLayout.class);
        target.suplBaslik = Utils.findRequiredViewAsType(source, R.id.supl_baslik, "field 'suplBaslik'", TextView.class);
        target.suplAciklama = Utils.findRequiredViewAsType(source, R.id.supl_aciklama, "field 'suplAciklama'", TextView.class);
        // The pager is taken from viewPagerBig, and the progress bar further down from
        // materialProgressBar_alt, so renaming either field does not change which view it gets.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPagerBig, "field 'viewPager'", ViewPager.class);
        target.ortaLinearCizgi1 = Utils.findRequiredViewAsType(source, R.id.orta_linear_cizgi1, "field 'ortaLinearCizgi1'", TextView.class);
        target.ortaLinearCizgi2 = Utils.findRequiredViewAsType(source, R.id.orta_linear_cizgi2, "field 'ortaLinearCizgi2'", TextView.class);
        target.ortaLinearResimOrta = Utils.findRequiredViewAsType(source, R.id.orta_linear_resimorta, "field 'ortaLinearResimOrta'", ImageView.class);
        target.altyazi = Utils.findRequiredViewAsType(source, R.id.altyazi, "field 'altyazi'", TextView.class);
        target.materialProgressBar = Utils.findRequiredViewAsType(source, R.id.materialProgressBar_alt, "field 'materialProgressBar'", MaterialProgressBar.class);
    }

    @Override
    public void unbind() {
        // Copies the target into a local before clearing the field, so the nulling below still has
        // an object to work on.
        MainAct target = this.target;
        // A second call finds null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the target before its fields, so this binding stops keeping the activity
        // reachable.
        this.target = null;

        // Nulls every field that the constructor set, so the views can be released even if the
        // activity object outlives its layout. This list must match the constructor, or a field
        // left out keeps holding its view.
        target.drawerLayout = null;
        target.supl = null;
        target.suplv2Frame = null;
        target.navigationView = null;
        target.supl_ust1 = null;
        target.asagi = null;
        target.orta_linear = null;
        target.queueButton = null;
        target.favoriImg = null;
        target.karistirImg = null;
        target.oncekiImg = null;
        target.sonrakiImg = null;
        target.ayarlarImg = null;
        target.tekrarlaImg = null;
        target.seekBar = null;
        target.suanki = null;
        target.toplamsure = null;
        target.oynatDuraklatImg = null;
        target.supl_ust2_rel = null;
        target.suplBaslik = null;
        target.suplAciklama = null;
        target.viewPager = null;
        target.ortaLinearCizgi1 = null;
        target.ortaLinearCizgi2 = null;
        target.ortaLinearResimOrta = null;
        target.altyazi = null;
        target.materialProgressBar = null;
    }
}
