/*
 * Lists the available colours as checkboxes and stores the choice in each colour's select flag.
 * When the view is built, the list may be replaced from the "arraylist" argument, and the colours
 * named in FilterFragment.colorNames are ticked while selectedCount is recomputed. The static
 * fields for the list, the count, the select-all checkbox and the adapter are read and written by
 * the fragment, its adapter's row handlers and the static clearSelection. The select-all box
 * depends on the count matching the number of ticked colours.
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

public final class ColorFilterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The single list every part of this class works on; its select flags are this screen's
     * result, and it survives from one view to the next unless arguments replace it.
     */
    static ArrayList<Data.Color> colors = new ArrayList<>();
    RelativeLayout selectAllLayout;
    static CheckBox selectAllCheckBox;
    TextView notFoundView;
    static RecyclerView recyclerView;
    /**
     * Running total of ticked colours; when it equals colors.size(), the select-all box is shown
     * checked.
     */
    static int selectedCount = 0;
    static ColorAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_by_color, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these static references avoids keeping the destroyed view hierarchy reachable
        // after the view goes away.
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
                    // When the arguments carry a list it replaces the static one. If the key is
                    // absent or the read throws, the earlier list and its flags remain.
                    colors = arguments.getParcelableArrayList("arraylist");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared so the counting below begins at zero on every view creation.
            selectedCount = 0;
            notFoundView = view.findViewById(R.id.tv_notfound);
            selectAllLayout = view.findViewById(R.id.rl_select_all);
            selectAllLayout.setOnClickListener(this);
            selectAllCheckBox = view.findViewById(R.id.cb_select_all);
            recyclerView = view.findViewById(R.id.rv_by_color);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            // Orientation 1 is LinearLayoutManager.VERTICAL.
            linearLayoutManager.setOrientation(1);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerDecoration(getContext()));

            // Mark the colors already chosen in the filter (one name or a comma-separated list)
            if (!FilterFragment.colorNames.equalsIgnoreCase("")) {
                if (FilterFragment.colorNames.contains(",")) {
                    // Example: "Red,Blue" splits into {"Red","Blue"}; with colours Red, Green,
                    // Blue, Red and Blue get ticked, Green is unticked, and the count ends at 2.
                    // This path compares exactly, case included, and keeps any spaces left by the
                    // split.
                    String colorNames[] = FilterFragment.colorNames.split(",");
                    ArrayList<String> firstHalf = new ArrayList<>();
                    for (int i = 0; i < colorNames.length; i++) {
                        firstHalf.add(colorNames[i]);
                    }
                    for (int i = 0; i < colors.size(); i++) {
                        if (firstHalf.contains(colors.get(i).getColor_name())) {
                            colors.get(i).setColor_select(true);
                            selectedCount++;
                        } else {
                            colors.get(i).setColor_select(false);
                        }
                    }
                } else {
                    // A single saved colour name is compared ignoring case; non-matching colours
                    // are unticked.
                    for (int i = 0; i < colors.size(); i++) {
                        if (colors.get(i).getColor_name().equalsIgnoreCase(FilterFragment.colorNames)) {
                            colors.get(i).setColor_select(true);
                            selectedCount++;
                        } else {
                            colors.get(i).setColor_select(false);
                        }

                    }

                }
                // For 3 colours with 2 matched, 2 != 3 leaves select-all unchecked.
                if (colors.size() == selectedCount) {
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }
            } else {
                // With no saved filter, the flags already on the list are left as they are and
                // only counted.
                for (int i = 0; i < colors.size(); i++) {
                    if (colors.get(i).isColor_select()) {
                        selectedCount++;
                    }
                }
            }

            // The adapter holds the same list object, so flag changes made through the static list
            // appear when rows rebind.
            adapter = new ColorAdapter(activity, colors);
            recyclerView.setAdapter(adapter);
            UiHelper.toggleEmptyView(notFoundView, recyclerView, colors.size());
            // An empty list hides the select-all row.
            if (colors.size() <= 0) {
                selectAllLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unticks all colours and refreshes the rows. Because it starts by reading the static
     * checkbox, it only acts while a view is alive. After onDestroyView the null access is caught
     * and printed, and no flag changes.
     */
    public static void clearSelection() {
        try {
            if (selectAllCheckBox.isChecked()) {
                selectAllCheckBox.setChecked(false);
            }

            for (int i = 0; i < colors.size(); i++) {
                colors.get(i).setColor_select(false);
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
                    // Sets every colour to the opposite of the select-all box's current state,
                    // makes the count 0 or colors.size() to match, and redraws the whole list.
                    if (selectAllCheckBox.isChecked()) {
                        selectAllCheckBox.setChecked(false);
                        for (int i = 0; i < colors.size(); i++) {
                            colors.get(i).setColor_select(false);
                        }
                        selectedCount = 0;
                    } else {
                        selectAllCheckBox.setChecked(true);
                        for (int i = 0; i < colors.size(); i++) {
                            colors.get(i).setColor_select(true);
                        }
                        selectedCount = colors.size();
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
     * Shows one row per colour with its name and checkbox; tapping a row flips that colour and
     * keeps the outer count and select-all box in step.
     */
    static final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        Context context;
        public ArrayList<Data.Color> colors;

        public ColorAdapter(Context context, ArrayList<Data.Color> colors) {
            this.context = context;
            this.colors = colors;

        }

        @Override
        public int getItemCount() {
            return this.colors.size();
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_by_color, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ColorViewHolder colorViewHolder, final int i) {
            try {
                final ColorViewHolder holder = colorViewHolder;
                Data.Color color = colors.get(i);
                holder.nameView.setText(UiHelper.capitalize(color.getColor_name()));
                boolean color_select = color.isColor_select();
                holder.checkBox.setChecked(color.isColor_select());
                // Every bind recomputes the select-all state from the shared count, so it catches
                // up with changes made outside this row.
                if (ColorFilterFragment.colors.size() == selectedCount) {
                    holder.checkBox.setChecked(color.isColor_select());
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }
                // A new listener replaces the one from any earlier bind, so a recycled holder
                // always uses its latest position.
                holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle is driven by what the checkbox currently shows, with the
                        // count moved by one. Example: 4 colours, 3 ticked, tapping the unticked
                        // one brings the count to 4, equal to the size, so select-all turns on.
                        if (holder.checkBox.isChecked()) {
                            selectedCount--;
                            holder.checkBox.setChecked(false);
                            ColorFilterFragment.colors.get(i).setColor_select(false);
                        } else {
                            selectedCount++;
                            holder.checkBox.setChecked(true);
                            ColorFilterFragment.colors.get(i).setColor_select(true);
                        }

                        if (ColorFilterFragment.colors.size() == selectedCount) {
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

        public final class ColorViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            RelativeLayout parentLayout;
            TextView nameView;

            public ColorViewHolder(View view) {
                super(view);
                parentLayout = view.findViewById(R.id.parent);
                nameView = view.findViewById(R.id.tv_select);
                checkBox = view.findViewById(R.id.cb_select);
            }
        }
    }
}
