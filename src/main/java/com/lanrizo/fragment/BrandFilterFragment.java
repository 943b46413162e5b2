/*
 * Shows a checkbox list of brands for a product filter and records the choice by setting each
 * brand's select flag. On view creation the list can come from the "arraylist" argument, and
 * brands named in FilterFragment.brandIdsFilter are pre-ticked while selectedCount is rebuilt from
 * the flags. The fragment, its row adapter and the static clearSelection share static fields for
 * the list, the count, the select-all checkbox and the adapter. The count has to match the number
 * of ticked brands for the select-all box to show correctly. onDestroyView nulls the view-backed
 * statics.
 */
package com.lanrizo.fragment;

import android.content.Context;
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

import com.lanrizo.apimodel.FilterResponseModel.Data;
import com.lanrizo.app.R;
import com.lanrizo.customize.DividerDecoration;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;

public final class BrandFilterFragment extends BaseFragment implements View.OnClickListener {

    static RecyclerView recyclerView;
    /**
     * Shared by the fragment, the adapter and the row click handlers; the select flags stored on
     * these objects are what this screen produces. It keeps its contents from one view to the next
     * unless new arguments replace it.
     */
    public static ArrayList<Data.Brand> brands = new ArrayList<>();
    static CheckBox selectAllCheckBox;
    TextView notFoundView;
    RelativeLayout selectAllLayout;
    /**
     * Compared with brands.size() to decide whether the select-all checkbox is ticked.
     */
    static int selectedCount = 0;
    static BrandAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_by_brand, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These statics point into this fragment's view hierarchy; clearing them stops the
        // destroyed views from being held once the view is gone.
        recyclerView = null;
        adapter = null;
        selectAllCheckBox = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            try {
                Bundle arguments = getArguments();
                if (arguments != null && arguments.containsKey("arraylist")) {
                    // A list passed in the arguments replaces the static one. Without the key, or
                    // if reading it throws, the list from an earlier view is kept along with its
                    // flags.
                    brands = arguments.getParcelableArrayList("arraylist");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reset before counting so the totals below start from zero for each new view.
            selectedCount = 0;
            selectAllLayout = view.findViewById(R.id.rl_select_all);
            selectAllLayout.setOnClickListener(this);
            notFoundView = view.findViewById(R.id.tv_notfound);
            selectAllCheckBox = view.findViewById(R.id.cb_select_all);
            recyclerView = view.findViewById(R.id.rv_by_brand);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            // 1 is LinearLayoutManager.VERTICAL.
            linearLayoutManager.setOrientation(1);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerDecoration(getContext()));

            // Mark the brands already chosen in the filter (one name or a comma-separated list)
            if (!FilterFragment.brandIdsFilter.equalsIgnoreCase("")) {
                if (FilterFragment.brandIdsFilter.contains(",")) {
                    // Example: "A,B" gives {"A","B"}; with brands A, C, B the loop ticks A and B,
                    // unticks C, and selectedCount becomes 2. Matching here is exact and
                    // case-sensitive, and the split pieces keep any spaces around them.
                    String brandNames[] = FilterFragment.brandIdsFilter.split(",");
                    ArrayList<String> firstHalf = new ArrayList<>();
                    for (int i = 0; i < brandNames.length; i++) {
                        firstHalf.add(brandNames[i]);
                    }
                    for (int i = 0; i < brands.size(); i++) {
                        if (firstHalf.contains(brands.get(i).getBrand_name())) {
                            brands.get(i).setBrand_select(true);
                            selectedCount++;
                        } else {
                            brands.get(i).setBrand_select(false);
                        }
                    }
                } else {
                    // A single saved name is matched ignoring case, and every other brand is
                    // unticked.
                    for (int i = 0; i < brands.size(); i++) {
                        if (FilterFragment.brandIdsFilter.equalsIgnoreCase(brands.get(i).getBrand_name())) {
                            brands.get(i).setBrand_select(true);
                            selectedCount++;
                        } else {
                            brands.get(i).setBrand_select(false);
                        }

                    }

                }

                // With 3 brands and 2 matched, 2 != 3, so select-all starts unchecked.
                if (brands.size() == selectedCount) {
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }
            } else {
                // No saved filter: the flags the list already carries are kept and only counted.
                for (int i = 0; i < brands.size(); i++) {
                    if (brands.get(i).isBrand_select()) {
                        selectedCount++;
                    }
                }
            }
            // The adapter keeps this same list reference, so flags changed through the static list
            // show on the next rebind.
            adapter = new BrandAdapter(activity, brands);
            recyclerView.setAdapter(adapter);
            UiHelper.toggleEmptyView(notFoundView, recyclerView, brands.size());
            // With nothing to list, the select-all row is hidden.
            if (brands.size() <= 0) {
                selectAllLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unticks every brand and redraws the list. It reads the static views, so it only has effect
     * while a view exists. Otherwise the null access on the first line is caught and printed, and
     * nothing changes, not even the flags.
     */
    public static void clearSelection() {
        try {
            if (selectAllCheckBox.isChecked()) {
                selectAllCheckBox.setChecked(false);
            }

            for (int i = 0; i < brands.size(); i++) {

                brands.get(i).setBrand_select(false);
            }

            selectedCount = 0;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.rl_select_all) {
                // Flips every brand to the opposite of the select-all box's current state, sets
                // the count to match (0 or brands.size()), then redraws all rows.
                if (selectAllCheckBox.isChecked()) {
                    selectAllCheckBox.setChecked(false);
                    for (int i = 0; i < brands.size(); i++) {

                        brands.get(i).setBrand_select(false);
                    }
                    selectedCount = 0;
                } else {
                    selectAllCheckBox.setChecked(true);
                    for (int i = 0; i < brands.size(); i++) {

                        brands.get(i).setBrand_select(true);
                    }
                    selectedCount = brands.size();
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each brand to a row with a name and a checkbox. Row taps update the brand's flag, the
     * outer selectedCount and the select-all box.
     */
    static final class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {


        private ArrayList<Data.Brand> brands;
        private Context context;

        public BrandAdapter(Context context, ArrayList<Data.Brand> brands) {
            this.context = context;
            this.brands = brands;

        }

        @Override
        public int getItemCount() {
            return this.brands.size();
        }

        @Override
        public BrandViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new BrandViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_by_brand, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(BrandViewHolder brandViewHolder, final int i) {
            try {
                final BrandViewHolder holder = brandViewHolder;
                Data.Brand brand = brands.get(i);
                holder.nameView.setText(UiHelper.capitalize(brand.getBrand_name()));
                holder.checkBox.setChecked(brand.isBrand_select());
                holder.checkBox.setChecked(brand.isBrand_select());
                // Each bind re-syncs the select-all box with the shared count, so changes made
                // elsewhere show once rows redraw.
                if (brands.size() == selectedCount) {
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }

                // setOnClickListener replaces the listener from an earlier bind, so a recycled
                // holder acts on the position it was last bound to.
                holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles from what the checkbox shows, not from the model flag, and moves
                        // the count by one. Example: with 3 brands and 2 ticked, tapping the
                        // unticked row makes the count 3, which equals the size, so select-all
                        // becomes checked.
                        if (holder.checkBox.isChecked()) {
                            selectedCount--;
                            holder.checkBox.setChecked(false);
                            BrandFilterFragment.brands.get(i).setBrand_select(false);
                        } else {
                            selectedCount++;
                            holder.checkBox.setChecked(true);
                            BrandFilterFragment.brands.get(i).setBrand_select(true);
                        }

                        if (BrandFilterFragment.brands.size() == selectedCount) {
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

        public final class BrandViewHolder extends RecyclerView.ViewHolder {

            CheckBox checkBox;
            TextView nameView;
            RelativeLayout parentLayout;

            public BrandViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tv_select);
                parentLayout = view.findViewById(R.id.parent);
                checkBox = view.findViewById(R.id.cb_select);
            }
        }
    }
}
