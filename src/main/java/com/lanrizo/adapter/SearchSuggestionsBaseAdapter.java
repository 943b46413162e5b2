/*
 * Supplies product-name suggestions to an AdapterView-style list through BaseAdapter, using the
 * same row layout and text view as SearchSuggestionAdapter. Rows are reused through convertView. A
 * small holder is stored as the view's tag, so the text view is looked up only once per inflated
 * row.
 */
package com.lanrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrizo.apimodel.SearchApiAutoCompleteResponseModel;
import com.lanrizo.app.R;

import java.util.List;

public final class SearchSuggestionsBaseAdapter extends BaseAdapter {
    List<SearchApiAutoCompleteResponseModel.Data> items;
    Context context;
    LayoutInflater inflater;

    public SearchSuggestionsBaseAdapter(
        final Context context, final List<SearchApiAutoCompleteResponseModel.Data> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the Data item at the position through the same lookup getView uses, so
        // getItem(i) and getView(i) always agree.
        return this.getSuggestion(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so rows are told apart by position alone.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        SuggestionRowHolder holder;
        // A null convertView means no row is available for reuse, so a row is inflated and tagged
        // with a new holder; otherwise its tag is the holder created when it was inflated.
        if (convertView == null) {
            convertView = this.inflater.inflate(
                    R.layout.spinner_dropdown_item_profile_search, parent, false);
            holder = new SuggestionRowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SuggestionRowHolder) convertView.getTag();
        }
        final SearchApiAutoCompleteResponseModel.Data data = this.getSuggestion(position);
        holder.label.setText(data.getProduct_name());
        return convertView;
    }

    private SearchApiAutoCompleteResponseModel.Data getSuggestion(final int position) {
        return this.items.get(position);
    }

    final class SuggestionRowHolder {
        TextView label;

        public SuggestionRowHolder(final View row) {
            this.label = row.findViewById(R.id.txt_m);
        }
    }
}
