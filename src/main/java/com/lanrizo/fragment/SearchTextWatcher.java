/*
 * Debounces typing in the search box into suggestion requests. Every change cancels pending posts
 * on the fragment handler, and non-blank text schedules a SuggestionRunnable 500 ms later, so only
 * the last pause triggers a request. Blank text hides and empties the suggestion list instead.
 */
package com.lanrizo.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanrizo.adapter.SearchSuggestionAdapter;
import com.lanrizo.ui.UiHelper;

final class SearchTextWatcher implements TextWatcher {
    SearchTextWatcher(CategoryFragment categoryFragment) {
        super();
        fragment = categoryFragment;
    }

    public final void afterTextChanged(Editable editable) {
        if (editable != null && editable.toString().trim().length() > 0) {
            if (BaseFragment.networkUtils != null && BaseFragment.networkUtils.isNetworkAvailable()) {
                fragment.handler.postDelayed(new SuggestionRunnable(this, editable), 500L);
            } else if (editable.length() < 2 && editable.length() > 0) {
                UiHelper.showCrouton("No Internet Connection.");
            }
        } else {
            fragment.searchResults.setVisibility(8);
            fragment.searchSuggestions.clear();
            // A new adapter over the emptied list is set so the old rows disappear.
            fragment.searchResults.setAdapter(new SearchSuggestionAdapter(fragment.getActivity(), fragment.searchSuggestions, fragment));
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Text that was empty before the edit also resets the suggestions.
        if (charsequence.length() <= 0) {
            fragment.searchResults.setVisibility(8);
            fragment.searchSuggestions.clear();
            fragment.searchResults.setAdapter(new SearchSuggestionAdapter(fragment.getActivity(), fragment.searchSuggestions, fragment));
        }
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        fragment.handler.removeCallbacksAndMessages(null);
    }

    final CategoryFragment fragment;
}
