/*
 * Presents product sizes as a checkbox list and marks the choice through each size's select flag.
 * On view creation the list can be swapped for the "arraylist" argument, and sizes whose stock
 * name appears in FilterFragment.sizeNames are ticked while selectedCount is recounted. The
 * fragment, the adapter's row handlers and the static clearSelection all work on static fields
 * holding the list, the count, the select-all checkbox and the adapter. The select-all box is
 * correct only while the count equals the number of ticked sizes.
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

public final class SizeFilterFragment extends BaseFragment implements View.OnClickListener {


    /**
     * The list all code here reads and mutates; its select flags carry the result, and it persists
     * between views unless new arguments replace it.
     */
    public static ArrayList<Data.Size> sizes = new ArrayList<>();
    static CheckBox selectAllCheckBox;
    /**
     * Number of sizes currently ticked; equality with sizes.size() is what turns the select-all
     * box on.
     */
    static int selectedCount = 0;
    RelativeLayout selectAllLayout;
    static RecyclerView recyclerView;
    TextView notFoundView;
    static SizeAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_by_size, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing these static view references keeps the destroyed view hierarchy from staying
        // reachable.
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
                    // A list in the arguments replaces the static one; with no key, or a failed
                    // read, the previous list and its flags stay.
                    sizes = arguments.getParcelableArrayList("arraylist");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Zeroed so each new view counts its ticked sizes from scratch.
            selectedCount = 0;
            selectAllLayout = view.findViewById(R.id.rl_select_all);
            selectAllLayout.setOnClickListener(this);
            notFoundView = view.findViewById(R.id.tv_notfound);
            selectAllCheckBox = view.findViewById(R.id.cb_select_all);
            recyclerView = view.findViewById(R.id.rv_by_size);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            // Value 1 is LinearLayoutManager.VERTICAL.
            linearLayoutManager.setOrientation(1);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerDecoration(getContext()));
            // Mark the sizes already chosen in the filter (one name or a comma-separated list)
            if (!FilterFragment.sizeNames.equalsIgnoreCase("")) {
                if (FilterFragment.sizeNames.contains(",")) {
                    // Example: "S,M" becomes {"S","M"}; with sizes S, L, M the loop ticks S and M,
                    // unticks L, and the count is 2. Names are compared exactly and
                    // case-sensitively here, and split pieces keep surrounding spaces.
                    String sizeNames[] = FilterFragment.sizeNames.split(",");
                    ArrayList<String> firstHalf = new ArrayList<>();
                    for (int i = 0; i < sizeNames.length; i++) {
                        firstHalf.add(sizeNames[i]);
                    }
                    for (int i = 0; i < sizes.size(); i++) {
                        if (firstHalf.contains(sizes.get(i).getProduct_stock_name())) {
                            sizes.get(i).setSize_select(true);
                            selectedCount++;
                        } else {
                            sizes.get(i).setSize_select(false);
                        }
                    }
                } else {
                    // A single saved size name is matched ignoring case; every other size is
                    // unticked.
                    for (int i = 0; i < sizes.size(); i++) {
                        if (sizes.get(i).getProduct_stock_name().equalsIgnoreCase(FilterFragment.sizeNames)) {
                            sizes.get(i).setSize_select(true);
                            selectedCount++;
                        } else {
                            sizes.get(i).setSize_select(false);
                        }
                    }

                }
                // For 3 sizes with 2 matched, 2 != 3, so select-all begins unchecked.
                if (sizes.size() == selectedCount) {
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }
            } else {
                // No saved filter: the existing flags are kept and simply counted.
                for (int i = 0; i < sizes.size(); i++) {
                    if (sizes.get(i).isSize_select()) {
                        selectedCount++;
                    }
                }
            }
            // The adapter shares this list object, so flag changes made through the static field
            // show when rows rebind.
            adapter = new SizeAdapter(activity, sizes);
            recyclerView.setAdapter(adapter);
            UiHelper.toggleEmptyView(notFoundView, recyclerView, sizes.size());
            // When there are no sizes the select-all row is hidden.
            if (sizes.size() <= 0) {
                selectAllLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unticks every size and redraws the rows. It starts with the static checkbox, so it only
     * works while a view exists. Otherwise the null access is caught and printed and the flags are
     * left untouched.
     */
    public static void clearSelection() {
        try {
            if (selectAllCheckBox.isChecked()) {
                selectAllCheckBox.setChecked(false);
            }

            for (int i = 0; i < sizes.size(); i++) {
                sizes.get(i).setSize_select(false);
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
                try {
                    // Sets all sizes to the opposite of the select-all box's current state,
                    // updates the count to 0 or sizes.size() to match, and redraws the list.
                    if (selectAllCheckBox.isChecked()) {
                        selectAllCheckBox.setChecked(false);
                        for (int i = 0; i < sizes.size(); i++) {
                            sizes.get(i).setSize_select(false);
                        }
                        selectedCount = 0;
                        adapter.notifyDataSetChanged();
                    } else {
                        selectAllCheckBox.setChecked(true);
                        for (int i = 0; i < sizes.size(); i++) {
                            sizes.get(i).setSize_select(true);
                        }
                        selectedCount = sizes.size();
                    }

                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders each size as a row with its name and a checkbox; a tap flips that size and updates
     * the outer count and select-all box.
     */
    static final class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.SizeViewHolder> {

        private ArrayList<Data.Size> sizes;
        private Context context;

        public SizeAdapter(Context context, ArrayList<Data.Size> sizes) {
            this.context = context;
            this.sizes = sizes;
        }

        @Override
        public int getItemCount() {
            return this.sizes.size();
        }

        @Override
        public SizeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SizeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_by_size, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(SizeViewHolder sizeViewHolder, final int i) {
            try {
                final SizeViewHolder holder = sizeViewHolder;
                Data.Size size = this.sizes.get(i);
                holder.nameView.setText(UiHelper.capitalize(size.getProduct_stock_name()));
                holder.checkBox.setChecked(size.isSize_select());
                holder.checkBox.setChecked(size.isSize_select());
                // Each bind brings the select-all box in line with the shared count, so it
                // reflects changes made elsewhere once rows redraw.
                if (sizes.size() == selectedCount) {
                    holder.checkBox.setChecked(size.isSize_select());
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }
                // The listener set here replaces any from an earlier bind, so a recycled holder
                // uses the position it was last bound to.
                holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle reads the checkbox's visible state rather than the model flag
                        // and shifts the count by one. Example: 2 sizes, 1 ticked, tapping the
                        // other gives a count of 2, equal to the size, so select-all turns on.
                        if (holder.checkBox.isChecked()) {
                            selectedCount--;
                            holder.checkBox.setChecked(false);
                            SizeFilterFragment.sizes.get(i).setSize_select(false);
                        } else {
                            selectedCount++;
                            holder.checkBox.setChecked(true);
                            SizeFilterFragment.sizes.get(i).setSize_select(true);
                        }


                        if (SizeFilterFragment.sizes.size() == selectedCount) {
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

        public final class SizeViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            RelativeLayout parentLayout;
            TextView nameView;

            public SizeViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tv_select);
                checkBox = view.findViewById(R.id.cb_select);
                parentLayout = view.findViewById(R.id.parent);
            }
        }
    }
}
