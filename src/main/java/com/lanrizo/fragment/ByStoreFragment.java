/*
 * Shows a checkable list of stores and keeps three things in step: each store's selection flag,
 * the number of selected stores and a select-all checkbox. The store list comes from the
 * "arraylist" argument into a static list. onViewCreated restores flags from the comma-separated
 * vendor ids in FilterFragment.vendorIdsFilter, and StoreAdapter then draws one row per store. Row
 * clicks in the adapter and the select-all row in onClick change flags and selectedCount through
 * static fields, which also lets the static clearSelection reset the flags from another screen.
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

import com.lanrizo.apimodel.FilterResponseModel.Data.Store;
import com.lanrizo.app.R;
import com.lanrizo.customize.DividerDecoration;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;

/*********************
 * ByStoreFragment.java
 ****************
 *<br>
 * Usage : use to show store with checkbox
 ***************
 */

public final class ByStoreFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Static so the static clearSelection and StoreAdapter's click handler can reach it. The
     * adapter is given this same list object, so flags written here show on the next rebind unless
     * the argument later replaces the list.
     */
    public static ArrayList<Store> stores = new ArrayList<>();
    static RecyclerView recyclerView;;
    static StoreAdapter adapter;
    RelativeLayout selectAllLayout;
    static CheckBox selectAllCheckBox;
    TextView notFoundText;
    /**
     * Count of stores whose flag is set; select-all is checked exactly when it equals
     * stores.size(). It is rebuilt in onViewCreated and changed by one on each row click.
     */
    static int selectedCount;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
       return inflater.inflate(R.layout.fragment_by_store, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Static fields outlive the fragment, so the view and adapter references are dropped here
        // rather than keeping the destroyed view tree reachable.
        recyclerView = null;
        adapter = null;
        selectAllCheckBox = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            Bundle bundle = getArguments();
            // Without the "arraylist" argument the static list from the last view is reused,
            // together with the flags it already holds.
            if (bundle != null && bundle.containsKey("arraylist")) {
                ArrayList<Store> arrayList = bundle.getParcelableArrayList("arraylist");
                stores = arrayList;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The count is recomputed below for this view, so it must start from 0 rather than
            // carry over the previous view's total.
            selectedCount = 0;
            selectAllLayout = (RelativeLayout) view.findViewById(R.id.rl_select_all);
            selectAllLayout.setOnClickListener(this);

            notFoundText = (TextView) view.findViewById(R.id.tv_notfound);
            selectAllCheckBox = (CheckBox) view.findViewById(R.id.cb_select_all);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_by_store);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerDecoration(getActivity()));

            // An empty ARG_ITEM_ID_VENDOR skips the restore. Each store keeps the flag it already
            // had, and selectedCount counts those flags.
            if(!FilterFragment.vendorIdsFilter.equalsIgnoreCase("")){
                // Several ids are split on commas and matched exactly with List.contains, while a
                // single id is compared ignoring case. Example: "3,7" sets the flag on stores with
                // vendor id "3" or "7", clears it on the rest and leaves selectedCount at 2 when
                // each id matches one store.
                if(FilterFragment.vendorIdsFilter.contains(",")){
                    String[] stringArray_cat = FilterFragment.vendorIdsFilter.split(",");
                    ArrayList<String> catlist = new ArrayList<String>();
                    for (int i = 0; i < stringArray_cat.length; i++) {
                        catlist.add(stringArray_cat[i]);
                    }//now we have vendor ids in array list

                    for(int i= 0;i<stores.size();i++){
                        if(catlist.contains(stores.get(i).getVendor_id())){
                            stores.get(i).setVendor_select(true);
                            selectedCount = selectedCount + 1;
                        }
                        else{
                            stores.get(i).setVendor_select(false);
                        }
                    }

                }else{
                    for(int i= 0;i<stores.size();i++){
                        if(stores.get(i).getVendor_id().equalsIgnoreCase(FilterFragment.vendorIdsFilter)){
                            stores.get(i).setVendor_select(true);
                            selectedCount = selectedCount + 1;
                        }
                        else{
                            stores.get(i).setVendor_select(false);
                        }
                    }
                }


                // Select-all is checked only when every store matched, so 3 stores with 2 matches
                // leave it unchecked. An empty list gives 0 == 0 and checks it.
                if(stores.size() == selectedCount){
                    selectAllCheckBox.setChecked(true);
                }else{
                    selectAllCheckBox.setChecked(false);
                }
            }else{
                for(int i= 0;i<stores.size();i++){
                    if(stores.get(i).isVendor_select()){
                        selectedCount = selectedCount + 1;
                    }
                }
                selectAllCheckBox.setChecked(stores.size() == selectedCount);
            }

            // The adapter receives the same list object, so the flags set above are what the first
            // bind shows.
            adapter = new StoreAdapter(ByStoreFragment.activity, stores);
            recyclerView.setAdapter(adapter);
            UiHelper.toggleEmptyView(notFoundText, recyclerView, stores.size());
            // With no stores there is nothing to select, so the select-all row is removed from the
            // layout.
            if(stores.size()<=0){
                selectAllLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        }
        /**
         * Unsets every store flag, unchecks the select-all box and redraws the rows; selectedCount
         * keeps its value. The flags are cleared first, so they are reset even when the checkbox
         * or adapter reference is null and the call ends in the catch.
         */
        public static void clearSelection(){
        try{
            for(int i = 0; i < stores.size(); i++ ){
                stores.get(i).setVendor_select(false);
            }
            if(selectAllCheckBox.isChecked()){
                selectAllCheckBox.setChecked(false);
            }
            adapter.notifyDataSetChanged();

        }catch (Exception ex){
            ex.printStackTrace();
        }

        }
         /**
          * Draws one row per store with a name and a checkbox. It keeps its own reference to the
          * list it was given, while row clicks write flags through the static
          * ByStoreFragment.stores.
          */
         final static class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
        private ArrayList<Store> stores;
        private Context context;

        public StoreAdapter(Context context, ArrayList<Store> stores) {
            this.context = context;
            this.stores = stores;
        }

        @Override
        public final ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_by_store, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(final StoreAdapter.ViewHolder holder, final int position) {
            try {

                final Store store = stores.get(position);
                // Rows are recycled, so the checkbox is reset from the store's flag on every bind
                // instead of keeping a previous store's state.
                holder.checkBox.setChecked(store.isVendor_select());
                holder.vendorNameText.setText(UiHelper.capitalize(store.getVendor_store_name()));

                // The click reads the row's checkbox, not the flag, to pick the direction:
                // unchecked becomes selected and adds one to selectedCount, checked becomes
                // unselected and subtracts one. With 4 stores and 3 selected, clicking the last
                // unchecked row makes the count 4 and checks select-all.
                holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!holder.checkBox.isChecked()) {
                            selectedCount = selectedCount + 1;
                            holder.checkBox.setChecked(true);
                            ByStoreFragment.stores.get(position).setVendor_select(true);
                        } else {
                            selectedCount = selectedCount - 1;
                            holder.checkBox.setChecked(false);
                            ByStoreFragment.stores.get(position).setVendor_select(false);
                        }
                        if (ByStoreFragment.stores.size() == selectedCount) {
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
            return stores.size();
        }

             /**
              * Looks up the name text, checkbox and whole-row layout once per inflated row so each
              * bind reuses them.
              */
             final class ViewHolder extends RecyclerView.ViewHolder {
            TextView vendorNameText;
            CheckBox checkBox;
            RelativeLayout rowLayout;

            public ViewHolder(View view) {
                super(view);
                vendorNameText = (TextView) view.findViewById(R.id.tv_select);
                checkBox = (CheckBox) view.findViewById(R.id.cb_select);

                rowLayout = (RelativeLayout) view.findViewById(R.id.parent);
            }
        }
    }


    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_select_all:
                    try {
                        // Toggles on the box's current state. Checked clears every flag and sets
                        // the count to 0; unchecked sets every flag and sets the count to
                        // stores.size(), so 5 stores give 5. All rows are then redrawn to show the
                        // new flags.
                        if (selectAllCheckBox.isChecked()) {
                            selectAllCheckBox.setChecked(false);
                            for (int i = 0; i < stores.size(); i++) {
                                stores.get(i).setVendor_select(false);
                            }
                            selectedCount = 0;
                        } else {
                            selectAllCheckBox.setChecked(true);
                            for (int i = 0; i < stores.size(); i++) {
                                stores.get(i).setVendor_select(true);
                            }
                            selectedCount = stores.size();
                            adapter.notifyDataSetChanged();
                        }
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    }
