/*
 * Runs after the typing delay and sends one auto-suggestion request for the trimmed search text.
 * It hands the fragment's local store, the activity, the input box, the results list and the
 * fragment to SuggestionCallback for the reply.
 */
package com.lanrizo.fragment;

import android.text.Editable;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.app.MainActivity;
import com.lanrizo.network.ApiClient;
import com.lanrizo.network.LocalStore;
import com.lanrizo.network.SuggestionCallback;

final class SuggestionRunnable implements Runnable {
    SuggestionRunnable(SearchTextWatcher searchtextwatcher, Editable editable) {
        super();
        watcher = searchtextwatcher;
        text = editable;
    }

    public final void run() {
        System.out.println((new StringBuilder("#######Search--->")).append(text.toString().trim()).toString());
        LocalStore localstore = watcher.fragment.localStore;
        // Trimmed, so "  shoe " is sent as "shoe"; the same trimmed text is printed above.
        String keyword = text.toString().trim();
        MainActivity activity = BaseFragment.activity;
        RecyclerView searchresults = watcher.fragment.searchResults;
        CategoryFragment categoryfragment = watcher.fragment;
        AutoCompleteTextView autocompletetextview = watcher.fragment.searchInput;
        CategoryFragment categoryfragment1 = watcher.fragment;
        // The fragment is passed twice, as categoryfragment1 and categoryfragment, in separate
        // argument positions.
        ApiClient.getInstance(activity).createApiService().getSearchAutoComplete("auto_suggestion", keyword).enqueue(new SuggestionCallback(localstore, activity, autocompletetextview, searchresults, categoryfragment1, keyword, categoryfragment));
    }

    final SearchTextWatcher watcher;
    final Editable text;
}
