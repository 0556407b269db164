/*
 * Supplies the cover pager with one ParcaKapak fragment per song, each built with its song and
 * index. A listener given to attachCoverListener reaches the fragment at that index once the
 * fragment exists. If getFragment finds the fragment, the listener is handed over directly;
 * otherwise it is stored with the index and retried in instantiateItem when that index is built.
 * The fragment in turn holds the listener until its view is created, so the caller's listener
 * fires either at once or only after both page and view exist.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.adap;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.hedef.image.StateFragmentPagerAdapter;
import com.ralravan.sarkikulesi.model.Sarki;

import java.util.ArrayList;

public class ViewPagerAdap extends StateFragmentPagerAdapter {

    /**
     * The list is kept as given, not copied, and its size sets the page count.
     */
    private ArrayList<Sarki> songs;

    /**
     * Index waiting for a listener handoff; -1 means nothing is pending.
     */
    private int pendingPosition = -1;

    private ParcaKapak.CoverPositionListener coverListener;

    public ViewPagerAdap(FragmentManager fragmentManager, ArrayList<Sarki> dataSet) {
        super(fragmentManager);
        this.songs = dataSet;
    }

    @Override
    public Fragment getItem(int position) {
        return ParcaKapak.newInstance(songs.get(position), position);
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object view = super.instantiateItem(container, position);
        // Retries a pending handoff once the fragment for that index has been instantiated.
        if (coverListener != null && pendingPosition == position) {
            attachCoverListener(coverListener, pendingPosition);
        }

        return view;
    }

    public void attachCoverListener(ParcaKapak.CoverPositionListener listener, int position) {
        ParcaKapak cover = (ParcaKapak) getFragment(position);
        if (cover != null) {
            // Clearing the pending index stops later instantiations from delivering the same
            // listener again; coverListener itself is kept.
            pendingPosition = -1;
            cover.attachListener(listener, position);
        }
        else {
            coverListener = listener;
            pendingPosition = position;
        }
    }

    public static class ParcaKapak extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        private Sarki song;
        private int position;

        @BindView(R.id.albumKapak) ImageView albumKapak;

        private Unbinder unbinder;
        /**
         * Set in onViewCreated; it decides whether attachListener calls the listener at once or
         * stores it.
         */
        private boolean ready;

        // Listener for cover position
        private CoverPositionListener coverListener;
        /**
         * Index passed along with a stored listener, and the page's own index copied in when the
         * view is created.
         */
        private int listenerPosition;
        private int coverPosition;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The keys must match those written by newInstance; a fragment created without
            // arguments fails here with NullPointerException.
            song = getArguments().getParcelable("KAPAKSARKI");
            position = getArguments().getInt("KAPAKPOZISYON");
        }

        public ParcaKapak() {
            // Required empty public constructor
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.parca_album_kapak, container, false);

            unbinder = ButterKnife.bind(this, rootView);

            return rootView;
        }

        public static ParcaKapak newInstance(Sarki song, int position) {
            ParcaKapak fragment = new ParcaKapak();
            Bundle args = new Bundle();
            args.putParcelable("KAPAKSARKI", song);
            args.putInt("KAPAKPOZISYON", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            // Releases the bound view and drops any stored listener.
            unbinder.unbind();

            coverListener = null;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Uses center-crop for the cover; setFitCenter needs the bound view, so it can only
            // run after onCreateView.
            setFitCenter(false);

            loadCover();
            coverPosition = position;
            ready = true;
            // A listener stored before the view existed is called now, with the page index and the
            // index it was attached with.
            if (coverListener != null) {
                coverListener.onCoverPositionChanged(coverPosition, listenerPosition);
            }
        }

        private void loadCover() {
            Drawable placeholder = null;

            if (AppSettings.isLightTheme(getContext())) {
                placeholder = getResources().getDrawable(R.drawable.pholder_light);
            }
            else {
                placeholder = getResources().getDrawable(R.drawable.pholder_dark);
            }

            // An empty path loads nothing and leaves the view unchanged; a null path falls back to
            // the MediaStore album-art URI for the uid.
            if (song.getPath() != null) {
                if (!song.getPath().isEmpty()) {

                    Glide.with(getContext())
                            .load(song.getPath())
                            .placeholder(placeholder)
                            .into(albumKapak);
                }

            } else {
                Glide.with(getContext())
                        .load("content://media/external/audio/media/" + song.getUid() + "/albumart")
                        .placeholder(placeholder)
                        .into(albumKapak);
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        }

        public void setFitCenter(boolean fitCenter) {
            albumKapak.setScaleType(fitCenter ?
                    ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        }

        /**
         * Until the page is ready, the listener and position are stored instead of being called;
         * onViewCreated makes the page ready and calls a stored listener.
         */
        public void attachListener(CoverPositionListener listener, int position) {
            if (ready) {
                listener.onCoverPositionChanged(coverPosition, position);
            } else {
                coverListener = listener;
                listenerPosition = position;
            }
        }

        public interface CoverPositionListener {
            /**
             * newPosition is the page's own index, and position is the index the listener was
             * attached with.
             */
            void onCoverPositionChanged(int newPosition, int position);
        }
    }
}
