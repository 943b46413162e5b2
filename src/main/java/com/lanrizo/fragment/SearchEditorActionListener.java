/*
 * Runs a product search when the keyboard's search action is pressed, ignoring repeats within one
 * second and rejecting empty input.
 */
package com.lanrizo.fragment;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanrizo.ui.UiHelper;

final class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    SearchEditorActionListener(CategoryFragment categoryFragment) {
        super();
        fragment = categoryFragment;
    }

    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyevent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH; other actions return false so the default handling
        // applies.
        if (i == 3) {
            // Example: last accepted at 5000 ms and pressed again at 5600 ms gives 600 < 1000, so
            // the press is ignored and lastClickTime stays 5000.
            if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 1000L) {
                return false;
            }
            fragment.lastClickTime = SystemClock.elapsedRealtime();
            // Length is not trimmed, so input of only spaces still goes to searchProducts.
            if (fragment.searchInput.getText().toString().length() == 0) {
                UiHelper.showCrouton("Please enter a keyword.");
            } else {
                fragment.searchResults.setVisibility(8);
                fragment.searchProducts(fragment.searchInput.getText().toString());
            }
            return true;
        } else {
            return false;
        }
    }

    final CategoryFragment fragment;
}
