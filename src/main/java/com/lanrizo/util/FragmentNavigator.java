/*
 * Swaps fragments in the activity's R.id.container with one shared transaction recipe: hide the
 * keyboard, optionally skip when the visible fragment has the same class, and drop calls that come
 * within one second of the last accepted one. It then hides the current fragment and adds or
 * replaces with the new one under custom animations. The public entry points differ only in the
 * flags they pass: navigateTo and navigateToWithoutBundle map positions 0 to 3 to replace, add,
 * replace with back stack and add with back stack. navigateIfDifferent uses the same mapping with
 * the same-class check turned on. The activity is held in a static field, so the most recently
 * constructed navigator sets it for hideKeyboard, clearBackStack and every instance.
 */
package com.lanrizo.util;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanrizo.app.R;

/**
 * This class is responsible to replace different fragment in activity container
 */
public final class FragmentNavigator {
    Context context;
    /**
     * Static and shared, so each constructor call overwrites it, and the static helpers need a
     * constructor to have run first.
     */
    private static FragmentActivity activity;
    /**
     * Represents the navigation time of the previous click.
     */
    private long lastNavigationTime = 0;

    public FragmentNavigator(FragmentActivity activity, Context context) {
        FragmentNavigator.activity = activity;
        this.context = context;
    }

    /**
     * Method to hide the virtual keyboard
     */
    public static void hideKeyboard() {
        View currentFocusedView = activity.getCurrentFocus();
        if (null != currentFocusedView) {
            currentFocusedView.clearFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * To navigate to other fragment
     */
    public final void navigate(
            Bundle args,
            Fragment fragment,
            boolean addToBackStack,
            boolean ignoreNavigationClick,
            boolean addNew) {
        doNavigate(args, fragment, addToBackStack, ignoreNavigationClick, addNew);
    }

    private void doNavigate(
            Bundle args,
            Fragment fragment,
            boolean addToBackStack,
            boolean ignoreNavigationClick,
            boolean addNew) {
        try {
            // hides virtual keyboard if open
            hideKeyboard();
            /**
             * Check if the fragment being navigated is same as current fragment then
             * don't do anything.
             */
            Fragment currFragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            // Checked before the debounce, so a skipped same-class call does not reset the
            // one-second window.
            if (ignoreNavigationClick) {
                if (currFragment != null && fragment != null && currFragment.getClass().equals(fragment.getClass())) {
                    return;
                }
            }
            // Debounce: a call within 1000 ms of the last accepted one is dropped, so taps at 5000
            // and 5600 ms give one navigation; the time is recorded only for calls that pass.
            if (SystemClock.elapsedRealtime() - lastNavigationTime < 1000) {
                return;
            }
            lastNavigationTime = SystemClock.elapsedRealtime();
            /**
             * Add arguments to fragment
             */
            if (fragment.getArguments() == null) {
                // Arguments already on the fragment are kept and args is ignored; with null args,
                // a fragment without arguments stays without them.
                fragment.setArguments(args);
            }
            FragmentTransaction transaction = activity.getSupportFragmentManager()
                    .beginTransaction();
            if (addToBackStack) {
                transaction.addToBackStack((String) null);
            }
            transaction.setReorderingAllowed(true);
            transaction.setCustomAnimations(R.anim.enter_anim,
                    R.anim.exit_anim, R.anim.right_enter_anim, R.anim.right_exit_anim);
            // Hiding matters for add, where the old fragment stays attached and would otherwise
            // show beneath the new one.
            if (activity.getSupportFragmentManager()
                    .findFragmentById(R.id.container) != null)
                transaction.hide(activity.getSupportFragmentManager()
                        .findFragmentById(R.id.container));

            if (addNew) {
                // Added fragments are tagged with their canonical class name, so repeated adds of
                // one class share a tag.
                transaction.add(R.id.container, fragment, fragment.getClass()
                        .getCanonicalName());
            } else {
                transaction.replace(R.id.container, fragment);
            }
            // commit() schedules the transaction rather than running it, and any exception along
            // the way is printed and swallowed, so the navigation simply does not happen.
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void clearBackStack() {
        FragmentManager manager = activity.getSupportFragmentManager();
        // popBackStack only queues a pop, so it is called once per entry counted up front, for
        // example three times for three entries.
        int backStackCount = manager.getBackStackEntryCount();
        if (backStackCount > 0) {
            for (int i = 0; i < backStackCount; i++) {
                manager.popBackStack();
            }
        }
    }

    public final void navigateTo(Bundle args,
                                 Fragment fragment,
                                 int navigatePosition) {
        // A position outside 0 to 3 does nothing.
        switch (navigatePosition) {
            case 0: // replace
                navigate(args, fragment, false, false, false);
                break;
            case 1: // add
                navigate(args, fragment, false, false, true);
                break;
            case 2: // replace and add to back stack
                navigate(args, fragment, true, false, false);
                break;
            case 3: // add and add to back stack
                navigate(args, fragment, true, false, true);
                break;
        }
    }

    public final void navigateToWithoutBundle(@NonNull Fragment fragment, int navigatePosition) {
        switch (navigatePosition) {
            case 0: // replace
                navigate(null, fragment, false, false, false);
                break;
            case 1: // add
                navigate(null, fragment, false, false, true);
                break;
            case 2: // replace and add to back stack
                navigate(null, fragment, true, false, false);
                break;
            case 3: // add and add to back stack
                navigate(null, fragment, true, false, true);
                break;
        }
    }

    public final void navigateIfDifferent(Bundle args,
                                          Fragment fragment,
                                          int navigatePosition) {
        // Same mapping as navigateTo but with the same-class check on, so navigating to the screen
        // already shown is a no-op.
        switch (navigatePosition) {
            case 0: // replace
                navigate(args, fragment, false, true, false);
                break;
            case 1: // add
                navigate(args, fragment, false, true, true);
                break;
            case 2: // replace and add to back stack
                navigate(args, fragment, true, true, false);
                break;
            case 3: // add and add to back stack
                navigate(args, fragment, true, true, true);
                break;
        }
    }
}
