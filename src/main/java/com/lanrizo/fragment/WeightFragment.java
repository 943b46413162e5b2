/*
 * Shows a checkable list of weights, named by product stock name, and keeps each weight's
 * selection flag, selectedCount and a select-all checkbox in step. The list comes from the
 * "arraylist" argument into a static list that WeightAdapter reads directly. onViewCreated
 * restores flags from the comma-separated names in FilterFragment.weightNames before attaching the
 * adapter. Row clicks, the select-all row and the static clearSelection all change the same static
 * flags and count, and each bind in the adapter sets the select-all box from that count.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.apimodel.FilterResponseModel.Data.Wight;
import com.lanrizo.app.R;
import com.lanrizo.customize.DividerDecoration;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;

/**
 * <h>WeightFragment</h>
 * <p>
 * Use to show weights with checkbox
 */
public final class WeightFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static and read directly by WeightAdapter, which holds no list of its own, so replacing it
     * through the arguments changes what every later bind shows.
     */
    static ArrayList<Wight> weights = new ArrayList<>();
    static RecyclerView recyclerView;
    RelativeLayout selectAllLayout;
    static CheckBox selectAllCheckBox;
    TextView notFoundText;
    /**
     * Count of weights whose flag is set; select-all is checked exactly when it equals
     * weights.size().
     */
    static int selectedCount;
    static WeightAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weight, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            Bundle bundle = getArguments();
            // Without the "arraylist" argument the static list from the last view is reused with
            // its flags.
            if (bundle != null && bundle.containsKey("arraylist")) {
                ArrayList<Wight> arrayList = bundle.getParcelableArrayList("arraylist");
                weights = arrayList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The count is recomputed below for this view, so it starts from 0.
            selectedCount = 0;
            notFoundText = (TextView) view.findViewById(R.id.tv_notfound);
            selectAllLayout = (RelativeLayout) view.findViewById(R.id.rl_select_all);
            selectAllLayout.setOnClickListener(this);
            selectAllCheckBox = (CheckBox) view.findViewById(R.id.cb_select_all);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_by_weight);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerDecoration(getActivity()));

            // Holds product stock names, not ids. An empty value leaves every flag as it was and
            // counts the flags already set.
            if (!FilterFragment.weightNames.equalsIgnoreCase("")) {
                // Several names are split on commas and matched exactly with List.contains, while
                // a single name is compared ignoring case. Example: "1kg,500g" sets the flag on
                // those two weights, clears it on the rest and leaves selectedCount at 2 when each
                // name matches one weight.
                if (FilterFragment.weightNames.contains(",")) {
                    String[] stringArray_cat = FilterFragment.weightNames.split(",");
                    ArrayList<String> catlist = new ArrayList<>();
                    for (int i = 0; i < stringArray_cat.length; i++) {
                        catlist.add(stringArray_cat[i]);
                    }//now we have selected weights in array list

                    for (int i = 0; i < weights.size(); i++) {
                        if (catlist.contains(weights.get(i).getProduct_stock_name())) {
                            weights.get(i).setWeight_select(true);
                            selectedCount = selectedCount + 1;
                        } else {
                            weights.get(i).setWeight_select(false);
                        }
                    }

                } else {
                    for (int i = 0; i < weights.size(); i++) {
                        if (weights.get(i).getProduct_stock_name().equalsIgnoreCase(FilterFragment.weightNames)) {
                            weights.get(i).setWeight_select(true);
                            selectedCount = selectedCount + 1;
                        } else {
                            weights.get(i).setWeight_select(false);
                        }
                    }
                }

                // An empty list with a non-empty filter gives 0 == 0 and checks the box; 4 weights
                // with 3 matches leave it unchecked.
                if (weights.size() == selectedCount) {
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }

            } else {
                // This path leaves the select-all box alone; WeightAdapter sets it from the count
                // on each bind.
                for (int i = 0; i < weights.size(); i++) {
                    if (weights.get(i).isWeight_select()) {
                        selectedCount = selectedCount + 1;
                    }
                }
            }

            // Takes no arguments because it reads the static weights list and count.
            adapter = new WeightAdapter();
            recyclerView.setAdapter(adapter);
            UiHelper.toggleEmptyView(notFoundText, recyclerView, weights.size());
            // With no weights there is nothing to select, so the select-all row is removed.
            if (weights.size() <= 0) {
                selectAllLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // The static references are cleared only while they still point at this fragment's list,
        // so a newer WeightFragment that has already stored its own views keeps them. The adapter
        // is detached before the reference is dropped.
        if (recyclerView != null && root != null && root.findViewById(R.id.rv_by_weight) == recyclerView) {
            recyclerView.setAdapter(null);
            recyclerView = null;
            selectAllCheckBox = null;
        }
        super.onDestroyView();
    }


    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_select_all:
                    try {
                        // Toggles on the box's current state. Checked clears every flag and sets
                        // the count to 0; unchecked sets every flag and sets the count to
                        // weights.size(), so 6 weights give 6. The redraw then shows the new
                        // flags.
                        if (selectAllCheckBox.isChecked()) {
                            selectAllCheckBox.setChecked(false);
                            for (int i = 0; i < weights.size(); i++) {
                                weights.get(i).setWeight_select(false);
                            }
                            selectedCount = 0;
                        } else {
                            selectAllCheckBox.setChecked(true);
                            for (int i = 0; i < weights.size(); i++) {
                                weights.get(i).setWeight_select(true);
                            }
                            selectedCount = weights.size();
                        }
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every weight flag, the count and the select-all box. If no view exists, the flags
     * and count are still cleared and the checkbox is skipped.
     */
    public static void clearSelection() {
        try {
            if (selectAllCheckBox != null && selectAllCheckBox.isChecked()) {
                selectAllCheckBox.setChecked(false);
            }
            for (int i = 0; i < weights.size(); i++) {
                weights.get(i).setWeight_select(false);
            }
            // The count is set straight to 0 to match the flags just cleared.
            selectedCount = 0;
            adapter.notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    final static class WeightAdapter extends RecyclerView.Adapter<WeightAdapter.ViewHolder> {

        @Override
        public final ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_by_color, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(final ViewHolder holder, final int position) {
            try {

                final Wight weight = weights.get(position);
                holder.nameText.setText(UiHelper.capitalize(weight.getProduct_stock_name()));
                weight.isWeight_select();
                holder.checkBox.setChecked(weight.isWeight_select());

                // Every bind rewrites the select-all box from the count, and this is what checks
                // it after the restore path above that does not. With 5 weights and 5 selected
                // each bind checks it; otherwise each bind unchecks it.
                if (weights.size() == selectedCount) {
                    holder.checkBox.setChecked(weight.isWeight_select());
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }

                // The click reads the row's checkbox, not the flag, to pick the direction:
                // unchecked becomes selected and adds one, checked becomes unselected and
                // subtracts one. With 3 weights and 2 selected, selecting the third makes the
                // count 3 and checks select-all.
                holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!holder.checkBox.isChecked()) {
                            selectedCount = selectedCount + 1;
                            holder.checkBox.setChecked(true);
                            weights.get(position).setWeight_select(true);

                        } else {
                            selectedCount = selectedCount - 1;
                            holder.checkBox.setChecked(false);
                            weights.get(position).setWeight_select(false);

                        }
                        if (weights.size() == selectedCount) {
                            selectAllCheckBox.setChecked(true);
                        } else {
                            selectAllCheckBox.setChecked(false);
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final int getItemCount() {
            return weights.size();
        }

        /**
         * Looks up the row's name text, checkbox and layout once per inflated row, using the ids
         * of the row_by_color layout.
         */
        final class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            CheckBox checkBox;
            RelativeLayout rowLayout;

            public ViewHolder(View view) {
                super(view);
                rowLayout = (RelativeLayout) view.findViewById(R.id.parent);
                nameText = (TextView) view.findViewById(R.id.tv_select);
                checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            }
        }
    }


}
