/*
 * Shows product-name autocomplete suggestions in a RecyclerView. A tap first logs an af_search
 * event to AppsFlyer, with the product name under af_search_string. It then reports the tapped
 * position to the SuggestionClickListener given at construction.
 */
package com.lanrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.lanrizo.apimodel.SearchApiAutoCompleteResponseModel;
import com.lanrizo.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchSuggestionAdapter extends RecyclerView.Adapter
                                                   <SearchSuggestionAdapter.SuggestionViewHolder> {

    Context context;
    /**
     * Stored by reference, so changes to the list show only after the owner notifies the adapter.
     */
    List<SearchApiAutoCompleteResponseModel.Data> suggestions;
    SuggestionClickListener listener;

    public SearchSuggestionAdapter(
            final Context context,
            final List<SearchApiAutoCompleteResponseModel.Data> suggestions,
            final SuggestionClickListener listener) {
        this.context = context;
        this.suggestions = suggestions;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new SuggestionViewHolder(LayoutInflater.from(context).inflate(
                R.layout.spinner_dropdown_item_profile_search, parent, false));
    }

    @Override
    public void onBindViewHolder(
            final SuggestionViewHolder holder, final int position) {
        final SearchApiAutoCompleteResponseModel.Data data = suggestions.get(position);
        holder.nameView.setText(data.getProduct_name());
        // Each bind sets a new listener that replaces the one from the row's earlier bind, so a
        // recycled row logs and reports its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // The event map is built on each tap, so every log carries only the tapped product
                // name.
                final Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("af_search_string", data.getProduct_name());
                AppsFlyerLib.getInstance()
                            .logEvent(context,
                                                "af_search", eventValue);
                // Runs after the event is logged; the listener must be non-null, or the tap throws
                // after the event has already been sent.
                listener.onSuggestionClick(position);
            }
        });
    }

    /**
     * Receives the adapter position of a tapped suggestion.
     */
    public interface SuggestionClickListener {
        void onSuggestionClick(int position);
    }

    public final class SuggestionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public SuggestionViewHolder(final View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_m);
        }
    }
}
