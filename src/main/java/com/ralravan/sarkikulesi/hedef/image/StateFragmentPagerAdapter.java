/*
 * Pager adapter that keeps a fragment only while its page exists, saves its instance state when
 * the page is removed and restores it when the page comes back. Two lists indexed by position hold
 * the live fragments and the saved states, padded with nulls as needed. instantiateItem and
 * destroyItem only queue adds and removes in one shared transaction, which finishUpdate commits
 * and runs at once, so the pager's calls must come as start, items, then finish. saveState and
 * restoreState carry both lists through the pager's own saved state.
 */
package com.ralravan.sarkikulesi.hedef.image;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class StateFragmentPagerAdapter extends PagerAdapter {

    /**
     * Log tag for the warning in restoreState.
     */
    public static final String TAG = "d";
    private final FragmentManager fragmentManager;
    /**
     * Opened lazily by instantiateItem or destroyItem and set back to null by finishUpdate.
     */
    private FragmentTransaction currentTransaction = null;
    /**
     * Indexed by position; null where a page has no saved state.
     */
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
    /**
     * Indexed by position; null where a page is not live.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * The page whose menu and user hint are on.
     */
    private Fragment currentPrimaryItem = null;

    public StateFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Called only when no live fragment exists at position; the result receives any saved state
     * and is then added, so it has to be a fragment not yet added.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page still live at this position is returned as is, with nothing queued.
        if (fragments.size() > position) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);
        // State saved by an earlier destroyItem at the same position is applied before the
        // fragment is added.
        if (savedStates.size() > position) {
            Fragment.SavedState savedState = savedStates.get(position);
            if (savedState != null) {
                fragment.setInitialSavedState(savedState);
            }
        }
        // Pads with nulls so set works; for position 4 on an empty list this adds five nulls.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start with menu and user hint off, and setPrimaryItem(container, position, object) turns
        // them on only for the primary page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        // Added into the pager's own container id and committed later in finishUpdate.
        currentTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // State is saved before the remove is queued, while the fragment is still in the manager;
        // clearing its slot makes instantiateItem build a new one next time.
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
        fragments.set(position, null);
        currentTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // A repeated call for the same page changes nothing; a switch turns the old page's menu
        // and hint off and the new one's on, and a null object just clears the current page.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the host's state has
            // been saved; executePendingTransactions then applies it at once instead of on a later
            // pass of the main loop.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches a page view to its fragment by identity of the fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returns null when there are no saved states and no added fragments; saved states go
        // under "states" and each added live fragment is stored through the FragmentManager under
        // "f" plus its position, such as "f2".
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        // Only fragments still added to the manager are stored; other live entries are skipped.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are replaced by the bundle's contents.
            savedStates.clear();
            fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                // Only "f" keys name fragments, and "states" does not start with "f"; the index
                // from "f3" is 3, and the list is padded to size 4 before the fragment is set.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        // Restored fragments start with their menu off until setPrimaryItem picks
                        // the current page.
                        f.setMenuVisibility(false);
                        fragments.set(index, f);
                    } else {
                        Log.w(TAG, "Bad fragment at key " + key);
                    }
                }
            }
        }
    }

    /**
     * Returns the live fragment at pos, or null when pos is out of range or that page has been
     * destroyed.
     */
    public Fragment getFragment(int pos){
        if(pos<fragments.size() && pos>= 0) return fragments.get(pos);
        else return null;
    }
}
