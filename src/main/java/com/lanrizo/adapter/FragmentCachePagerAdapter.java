/*
 * Extends the state-saving fragment pager so that subclasses still supply the pages, while each
 * Fragment the parent returns for a position is also kept in a position-keyed sparse array. The
 * entry is removed again when the pager destroys that position. instantiateItem and destroyItem
 * are final, so subclasses cannot bypass this bookkeeping. The array therefore holds only pages
 * that are currently instantiated.
 */
package com.lanrizo.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.Observable;

public abstract class FragmentCachePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Maps a position to its live fragment; an entry exists only between instantiateItem and
     * destroyItem for that position.
     */
    private SparseArray<androidx.fragment.app.Fragment> fragments = new SparseArray<androidx.fragment.app.Fragment>();
    private Observable observable;

    public FragmentCachePagerAdapter(final FragmentManager fm) {
        super(fm);
        this.observable = new ObservableNotifier();
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        Object object = null;
        try {
            super.instantiateItem(container, position);
            object = super.instantiateItem(container, position);
            // Only Fragment results are cached, keyed by the position the pager asked for.
            if (object instanceof androidx.fragment.app.Fragment) {
                final androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) object;
                this.fragments.put(position, fragment);
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
            throw exception;
        }
        // A failure in the parent call is rethrown, so no null page is returned.
        return object;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The parent detaches the fragment and saves its state first; SparseArray.remove then does
        // nothing if the position was never cached.
        super.destroyItem(container, position, object);
        try {
            this.fragments.remove(position);
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
    }
}
