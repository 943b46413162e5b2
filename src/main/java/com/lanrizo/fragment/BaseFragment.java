/*
 * Gives its subclasses a shared MainActivity reference, navigator, UI helper and network checker.
 * All four are held in static fields that each fragment's onCreate overwrites with objects built
 * for its own host activity. Each creation also hides the keyboard, closes the drawer and hides
 * the search frame. An exception stops the remaining steps and is printed.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lanrizo.app.MainActivity;
import com.lanrizo.network.LocalStore;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.FragmentNavigator;
import com.lanrizo.util.NetworkChecker;

public class BaseFragment extends Fragment {
    public static MainActivity activity;
    public static NetworkChecker networkUtils;
    public static FragmentNavigator navigator;
    public View rootView;
    public LocalStore localStore;
    public static UiHelper dialogHelper;
    public static boolean isReady;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // This has to be assigned first, because the navigator, the UI helper and the drawer
            // and search steps below all use it.
            activity = (MainActivity) getActivity();
            navigator = new FragmentNavigator(getActivity(), activity);
            dialogHelper = new UiHelper(getActivity(), activity);
            FragmentNavigator.hideKeyboard();
            activity.drawerLayout.closeDrawers();
            networkUtils = new NetworkChecker(getActivity());
            localStore = new LocalStore();
            activity.searchFrame.setVisibility(View.GONE);
            activity.searchTriggered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
