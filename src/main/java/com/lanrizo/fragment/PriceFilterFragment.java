/*
 * Holds minimum and maximum price inputs for the filter and mirrors whatever is typed into the
 * public static minPrice and maxPrice strings. When the view is created the fields are filled from
 * FilterFragment's saved prices, and clearInputs empties both fields while the static EditText
 * references are set.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrizo.app.R;

public final class PriceFilterFragment extends BaseFragment {
    /**
     * Static so clearInputs can reach the fields without an instance; they are valid only while a
     * view built by onViewCreated is alive.
     */
    private static EditText minEdit;
    private static EditText maxEdit;
    public static String minPrice = "";
    public static String maxPrice = "";


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_by_price, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            minEdit = view.findViewById(R.id.edit_min);
            maxEdit = view.findViewById(R.id.edit_max);
            // setText runs before the watchers are attached, so it does not update maxPrice; that
            // is why the non-empty branch copies the saved value into maxPrice directly.
            if (FilterFragment.maxPrice.equalsIgnoreCase("")) {
                maxEdit.setText("");
            } else {
                maxPrice = FilterFragment.maxPrice;
                maxEdit.setText(FilterFragment.maxPrice + "");
            }
            if (FilterFragment.minPrice.equalsIgnoreCase("")) {
                minEdit.setText("");
            } else {
                minPrice = FilterFragment.minPrice;
                minEdit.setText(FilterFragment.minPrice + "");
            }
            minEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Fires on every edit, so minPrice follows the field's current text, including
                    // "" once it is emptied.
                    minPrice = charSequence + "";
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            maxEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Same as the minimum field: maxPrice tracks each edit to the maximum field.
                    maxPrice = charSequence + "";
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        // The statics are cleared only if they still point at this view's fields, so a newer
        // instance that has already replaced them keeps its references.
        if (view != null && view.findViewById(R.id.edit_min) == minEdit) {
            minEdit = null;
            maxEdit = null;
        }
        super.onDestroyView();
    }

    /**
     * Setting empty text fires the watchers, which also reset minPrice and maxPrice to "". Before
     * any view exists, or after it is destroyed, the null access is caught and printed.
     */
    public static void clearInputs() {
        try {
            minEdit.setText("");
            maxEdit.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
