/*
 * Connects each bound field of ParcaAlbumIc to its view in an inflated layout by resource id, and
 * clears those fields on unbind. The constructor must run on a root view that already holds every
 * listed id. After unbind the fragment holds no references to these views.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.ekkutuphaneler.ExpandableHeightListView;
import com.ralravan.sarkikulesi.ekkutuphaneler.osview.ObservableScrollView;

public class ParcaAlbumIc_ViewBinding implements Unbinder {
    private ParcaAlbumIc target;

    public ParcaAlbumIc_ViewBinding(ParcaAlbumIc target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name is used in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.observableScrollView = Utils.findRequiredViewAsType(source, R.id.observableScrollView, "field 'observableScrollView'", ObservableScrollView.class);
        target.expandableHeightLview = Utils.findRequiredViewAsType(source, R.id.expandableHeightLview, "field 'expandableHeightLview'", ExpandableHeightListView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.floatingActionBtn, "field 'floatingActionButton'", FloatingActionButton.class);
        target.cizgi1_ayrinti = Utils.findRequiredViewAsType(source, R.id.cizgi1_ayrinti, "field 'cizgi1_ayrinti'", TextView.class);
        target.cizgi2_ayrinti = Utils.findRequiredViewAsType(source, R.id.cizgi2_ayrinti, "field 'cizgi2_ayrinti'", TextView.class);
        target.cizgi1 = Utils.findRequiredViewAsType(source, R.id.cizgi1, "field 'cizgi1'", TextView.class);
        target.album_sarki_relative = Utils.findRequiredViewAsType(source, R.id.album_sarki_relative,"field 'album_sarki_relative'",RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ParcaAlbumIc target = this.target;
        // A second call fails fast instead of clearing fields twice; target is cleared first so
        // later calls are detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.observableScrollView = null;
        target.expandableHeightLview = null;
        target.imageView = null;
        target.floatingActionButton = null;
        target.cizgi1_ayrinti = null;
        target.cizgi2_ayrinti = null;
        target.cizgi1 = null;
        target.album_sarki_relative = null;
    }
}
