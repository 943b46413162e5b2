/*
 * Shows the stores of one category as a list and keeps a local copy of them in AppDatabase.
 * onCreateView reads the category from its arguments into static fields that the click listeners
 * also read, then checks the local vendor table: with cached rows it shows them through
 * LoadVendorsTask and then refreshes from the server, and with none it goes straight to
 * loadVendors. loadVendors rewrites the category's rows and timestamp and, when it holds vendors
 * for that category, opens ProductFragment with all their ids. A local "updatecount" broadcast and
 * the distance sort reload from the database; the popularity sort fetches from the server.
 */
package com.lanrizo.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.network.ApiClient;
import com.lanrizo.apimodel.VendorResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.customize.DividerDecoration;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VendorFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Static, so the values outlive any one instance and are read directly by the listener
     * classes; a new instance whose arguments lack a key keeps the value left by the previous one.
     */
    public static String categoryId = "";
    public static String segmentId = "";
    public static String bannerImageUrl = "";
    /**
     * User token loaded in onCreateView and sent with the popularity sort request.
     */
    static String savedParam = "";
    /**
     * List and category from the last loadVendors reply with status "1"; it holds every returned
     * entry, including those whose own status is not "1", and navigation uses it only while the
     * category matches the one just requested.
     */
    private static ArrayList<VendorResponseModel.Data> cachedVendors = new ArrayList<>();
    private static String cachedCategoryId = "";
    /**
     * 102 dp converted to pixels in onCreate.
     */
    int itemHeight;
    /**
     * elapsedRealtime of the last accepted row or view-all click, shared by both listeners for
     * their 1000 ms guard.
     */
    long lastClickTime = 0L;
    /**
     * Rows on screen: replaced by LoadVendorsTask from the database or by VendorListCallback from
     * the server, then reordered in place for sponsors before an adapter is built on it.
     */
    List<VendorResponseModel.Data> vendors = new ArrayList<>();
    /**
     * Reloads the rows from the database, without the follow-up server request, on each local
     * "updatecount" broadcast.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver()
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            new LoadVendorsTask(false).execute(new Void[0]);
        }
    };
    /**
     * Set by VendorClickListener when it navigates and cleared 500 ms later by
     * ClickUnlockRunnable.
     */
    boolean clickLocked;
    RelativeLayout rlViewAll;
    RelativeLayout rlImage;
    /**
     * 0 is distance and 1 popularity; SortApplyClickListener sets it and the sort dialog
     * preselects the matching radio button from it.
     */
    int sortType = 0;
    /**
     * Sync timestamp stored for the category; when it is empty, the server fetch shows a blocking
     * progress dialog instead of running silently.
     */
    String categoryTimestamp = "0";
    RecyclerView rvVendors;
    VendorAdapter vendorAdapter;
    TextView tvEmptyText;
    ImageView ivLogo;
    UiHelper uiHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than per view and undone in onDestroy,
        // so broadcasts also reload the list while the fragment is hidden.
        LocalBroadcastManager.getInstance(activity).registerReceiver(updateReceiver, new IntentFilter("updatecount"));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 102 dp becomes 306 px at a density of 3.
        itemHeight = ((int)TypedValue.applyDimension(1, 102.0F, requireContext().getResources().getDisplayMetrics()));
    }

    @Override
    public final void onDestroy()
    {
        // Pairs with the registration in onCreate; otherwise LocalBroadcastManager keeps a
        // reference to the receiver and, through it, to this fragment.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        
        // Sets up the shared activity chrome, reads the arguments, binds the list views and then
        // chooses between the cached rows and a server fetch.
        try
        {
            activity.isHome = false;
            activity.searchFrame.setVisibility(View.GONE);
            activity.setDrawerLocked(true);
            rootView = inflater.inflate(R.layout.fragment_vendor, container, false);
            activity.setToolbarVisible(true);
            try
            {
                // A failure reading arguments is printed and setup continues with the previous
                // static values.
                Bundle arguments = getArguments();
                if (arguments != null)
                {
                    if (arguments.containsKey("segement_id")) {
                        segmentId = arguments.getString("segement_id");
                        activity.segmentId  = segmentId;
                    }
                    if (arguments.containsKey("future_image")) {
                        bannerImageUrl = arguments.getString("future_image");
                    }
                    if (arguments.containsKey("category_id")) {
                        categoryId = arguments.getString("category_id");
                        activity.categoryId  = categoryId;
                    }

                }
            }
            catch (Exception argumentsException)
            {
                argumentsException.printStackTrace();
            }
            activity.setDrawerLocked(true);
            activity.setHeaderState(true, View.GONE, View.VISIBLE, "", View.VISIBLE, View.GONE, View.GONE);
            UiHelper.hideKeyboard();
            try
            {
                uiHelper = new UiHelper(getActivity(), getActivity());
                savedParam = AppDatabase.getUserToken(getActivity());
                // Must come after argument parsing so the timestamp belongs to the category just
                // received.
                categoryTimestamp = AppDatabase.getVendorTimestamp(getActivity(), categoryId);
                rvVendors = ((RecyclerView)rootView.findViewById(R.id.recycle_product));
                tvEmptyText = ((TextView)rootView.findViewById(R.id.tv_notfound));
                ivLogo = ((ImageView)rootView.findViewById(R.id.img_vendor));
                rlImage = ((RelativeLayout)rootView.findViewById(R.id.rl_image));
                rlViewAll = ((RelativeLayout)rootView.findViewById(R.id.rl_view_all_products));
                // The activity's filter layout opens the sort dialog through onClick below.
                activity.filterLayout.setOnClickListener(this);
                rlViewAll.setOnClickListener(new ViewAllClickListener(this));
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                // 1 is LinearLayoutManager.VERTICAL.
                layoutManager.setOrientation(1);
                layoutManager.setAutoMeasureEnabled(true);
                layoutManager.scrollToPosition(0);
                rvVendors.setLayoutManager(layoutManager);
                rvVendors.setItemAnimator(new DefaultItemAnimator());
                rvVendors.addItemDecoration(new DividerDecoration(activity));
                rvVendors.setNestedScrollingEnabled(false);
            }
            catch (Exception setupException)
            {
                setupException.printStackTrace();
                // If any view or database lookup here fails, the view is returned with no data
                // load started.
                return rootView;
            }
            
            HashMap<String, String> where = new HashMap<>();
            where.put("category_id", categoryId);
            AppDatabase.getInstance(getActivity());
            // The number of cached rows for this category decides whether to show them first or
            // fetch from the server.
            int vendorCount = AppDatabase.countRows(getActivity(), "vendor", where  /* contact with vendor table and check records against category_id */);
            
            //load banner image 
            UiHelper.loadImage(getActivity(), bannerImageUrl, ivLogo);
            // No cached rows: the server fetch runs directly, and on success loadVendors opens
            // ProductFragment instead of filling this list.
            if (vendorCount == 0)
            {
                if (categoryTimestamp.equalsIgnoreCase("")) {
                    loadVendors(true, categoryId, segmentId, "0");
                }else{
                    loadVendors(false, categoryId, segmentId, "0");
                }
            } else {
                // Cached rows exist: LoadVendorsTask(true) shows them and then starts the same
                // server fetch, with a dialog only if the timestamp is empty.
                new LoadVendorsTask(true).execute();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Reapplies the header, drawer and toolbar state set in onCreateView each time the fragment
     * becomes visible again, since that state lives on the shared activity.
     */
    @Override
    public final void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        UiHelper.hideKeyboard();
        if (!hidden)
        {
            activity.setDrawerLocked(true);
            activity.setToolbarVisible(true);
            activity.setHeaderState(true, View.GONE, View.VISIBLE, "", View.VISIBLE, View.GONE, View.GONE);
        }
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            // Only the activity's filter layout is handled; this fragment registers itself as a
            // click listener for nothing else.
            if (view == activity.filterLayout)
            {
                Dialog dialog = new Dialog(getActivity());
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.vendor_dialog_sort_by);
                dialog.getWindow().setBackgroundDrawable(requireContext().getResources().getDrawable(R.drawable.rounded_dialog_bg));
                // Not cancelable, so back presses and outside taps do not close it; only the
                // cancel and done buttons do.
                dialog.setCancelable(false);
                RadioButton distanceButton = (RadioButton)dialog.findViewById(R.id.rb_distance);
                RadioButton popularityButton = (RadioButton)dialog.findViewById(R.id.rb_popularity);
                if (sortType == 0) {
                    distanceButton.setChecked(true);
                }
                if (sortType == 1) {
                    popularityButton.setChecked(true);
                }
                
                ((Button)dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new DismissClickListener(dialog));
                ((Button)dialog.findViewById(R.id.btn_done)).setOnClickListener(new SortApplyClickListener(this, dialog, distanceButton, popularityButton));
                dialog.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the category's vendors from the server, rewrites their rows and sync timestamp in
     * AppDatabase and then navigates to ProductFragment with the fetched ids. showDialog picks
     * between a blocking progress dialog and a silent fetch; vendorSegmentId is passed on to
     * ProductFragment, and extraParam is sent as the request's third argument. When offline it
     * returns without a request or a message.
     */
    public static void loadVendors(boolean showDialog, final String vendorCategoryId, final String vendorSegmentId, String extraParam)
    {
        try
        {
            if (networkUtils.isConnected())
            {
                // Built on every call so both callbacks can dismiss it, whether or not it was
                // shown.
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait");
                progressDialog.setCancelable(false);
                if (showDialog) {
                    progressDialog.show();
                }
                ApiClient.getInstance(activity).createApiService()
                        .getVendorList("vendorlist", vendorCategoryId, extraParam, "")
                        .enqueue(new Callback<VendorResponseModel>()
                        {
                            @Override
                            public final void onResponse(Call<VendorResponseModel> call, Response<VendorResponseModel> response)
                            {
                                try
                                {
                                    // Both indicators are closed before the reply is checked, so
                                    // they clear on error replies too.
                                    progressDialog.dismiss();
                                    UiHelper.hideProgress();
                                    if (response.isSuccessful())
                                    {
                                        VendorResponseModel body = response.body();
                                        // Status "1" marks a usable reply; any other status skips
                                        // the database update but still reaches the navigation
                                        // check below.
                                        if (body.getStatus().equalsIgnoreCase("1"))
                                        {
                                            ArrayList<VendorResponseModel.Data> vendorList = body.getData();
                                            ArrayList<Hashtable<String, String>> newRows = new ArrayList<>();
                                            // The timestamp row is written only when the reply has
                                            // vendors, so an empty reply keeps the old timestamp.
                                            if (vendorList.size() > 0)
                                            {
                                                Hashtable<String, String> timestampRow = new Hashtable<>();
                                                timestampRow.put("parentid", vendorCategoryId);
                                                timestampRow.put("timestamp", body.getTimestamp());
                                                HashMap<String, String> timestampWhere = new HashMap<>();
                                                // Values in these where maps are wrapped in single
                                                // quotes, while the inserted row holds the raw
                                                // category id.
                                                timestampWhere.put("parentid", "'" + vendorCategoryId + "'");
                                                AppDatabase.getInstance(activity);
                                                // Insert the timestamp row when none exists for the
                                                // category, otherwise update the existing one.
                                                int timestampCount = AppDatabase.countRows(activity, "vendor_timestamp", timestampWhere);
                                                if (timestampCount == 0) {
                                                    AppDatabase.getInstance(activity).insertValues(timestampRow, "vendor_timestamp");
                                                } else {
                                                    AppDatabase.updateRow(activity, "vendor_timestamp", timestampRow, timestampWhere);
                                                }
                                            }
                                            AppDatabase.deleteVendorsByCategory(activity, vendorCategoryId);
                                            for (int index = 0; index < vendorList.size(); index++)
                                            {
                                                Hashtable<String, String> row = new Hashtable<>();
                                                // Each vendor field is copied into a column of the
                                                // same name, plus the requested category id.
                                                row.put("vendorid", ((VendorResponseModel.Data)vendorList.get(index)).getVendorid());
                                                row.put("name", ((VendorResponseModel.Data)vendorList.get(index)).getName());
                                                row.put("storename", ((VendorResponseModel.Data)vendorList.get(index)).getStorename());
                                                row.put("rating", ((VendorResponseModel.Data)vendorList.get(index)).getRating());
                                                row.put("authorised", ((VendorResponseModel.Data)vendorList.get(index)).getAuthorised());
                                                row.put("sponsor", ((VendorResponseModel.Data)vendorList.get(index)).getSponsor());
                                                row.put("authorizedtext", ((VendorResponseModel.Data)vendorList.get(index)).getAuthorizedtext());
                                                row.put("image", ((VendorResponseModel.Data)vendorList.get(index)).getImage());
                                                row.put("deliverytime", ((VendorResponseModel.Data)vendorList.get(index)).getDeliverytime());
                                                // Hashtable rejects null values with a
                                                // NullPointerException, which would end the whole
                                                // sync in the catch below; a missing distance is
                                                // stored as an empty string.
                                                String deliveryDistance = ((VendorResponseModel.Data)vendorList.get(index)).getDeliverydistance();
                                                if (deliveryDistance == null) {
                                                    deliveryDistance = "";
                                                }
                                                row.put("deliverydistance", deliveryDistance);
                                                row.put("address1", ((VendorResponseModel.Data)vendorList.get(index)).getAddress1());
                                                row.put("address2", ((VendorResponseModel.Data)vendorList.get(index)).getAddress2());
                                                row.put("city", ((VendorResponseModel.Data)vendorList.get(index)).getCity());
                                                row.put("state", ((VendorResponseModel.Data)vendorList.get(index)).getState());
                                                row.put("lat", ((VendorResponseModel.Data)vendorList.get(index)).getLat());
                                                row.put("lng", ((VendorResponseModel.Data)vendorList.get(index)).getLng());
                                                row.put("distance", ((VendorResponseModel.Data)vendorList.get(index)).getDistance());
                                                row.put("sponsor_position", ((VendorResponseModel.Data)vendorList.get(index)).getSponsor_position());
                                                row.put("category_id", vendorCategoryId);
                                                // Entries with status "1" are queued for insertion
                                                // when no row matches their vendorid and category,
                                                // or updated in place; other entries go to
                                                // AppDatabase.deleteVendor with their id and
                                                // category.
                                                if (((VendorResponseModel.Data)vendorList.get(index)).getStatus().equalsIgnoreCase("1"))
                                                {
                                                    HashMap<String, String> vendorWhere = new HashMap<>();
                                                    vendorWhere.put("vendorid", "'" + ((VendorResponseModel.Data)vendorList.get(index)).getVendorid() + "'");
                                                    vendorWhere.put("category_id", "'" + vendorCategoryId + "'");
                                                    AppDatabase.getInstance(activity);
                                                    int vendorRowCount = AppDatabase.countRows(activity, "vendor", vendorWhere);
                                                    if (vendorRowCount == 0) {
                                                        newRows.add(row);
                                                    } else {
                                                        AppDatabase.updateRow(activity, "vendor", row, vendorWhere);
                                                    }
                                                }
                                                else
                                                {
                                                    AppDatabase.deleteVendor(activity, ((VendorResponseModel.Data)vendorList.get(index)).getVendorid(), vendorCategoryId);
                                                }
                                            }
                                            // New rows are inserted together after the loop rather
                                            // than one per entry.
                                            if (newRows.size() > 0) {
                                                AppDatabase.insertRows(activity, newRows, "vendor");
                                            }
                                            cachedVendors = vendorList;
                                            cachedCategoryId = vendorCategoryId;
                                        }
                                        // Reached for any successful reply, status "1" or not, so
                                        // a list cached by an earlier call for the same category
                                        // can still drive navigation.
                                        if (cachedVendors.size() > 0 && TextUtils.equals(cachedCategoryId, vendorCategoryId))
                                        {
                                            // Ids "12" and "7" join to "12,7"; a comma precedes
                                            // every id after the first.
                                            String vendorIds = "";
                                            for (VendorResponseModel.Data vendor : cachedVendors)
                                            {
                                                if (vendorIds.length() > 0) {
                                                    vendorIds = vendorIds.concat(",");
                                                }
                                                vendorIds = vendorIds.concat(vendor.getVendorid());
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putString("segement_id", vendorSegmentId);
                                            bundle.putString("fromvendorcategoryid", vendorCategoryId);
                                            bundle.putString("vendorid", vendorIds);
                                            navigator.navigateTo(bundle, new ProductFragment(), 3);
                                        }
                                        else
                                        {
                                            // Duration 0 is Toast.LENGTH_SHORT.
                                            Toast.makeText(activity, "No Store Available", 0).show();
                                        }
                                    }
                                    else
                                    {
                                        UiHelper.showResponseError(response.errorBody());
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public final void onFailure(Call<VendorResponseModel> call, Throwable throwable)
                            {
                                progressDialog.dismiss();
                                UiHelper.hideProgress();
                            }
                        });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Binds vendor rows to row_vendor_new views; it keeps the list it is given, not a copy.
     */
    final class VendorAdapter extends RecyclerView.Adapter
    {
        private List<VendorResponseModel.Data> items;

        public VendorAdapter(List<VendorResponseModel.Data> vendorList)
        {
            try
            {
                items = vendorList;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Returns null if inflation throws, after printing the exception.
         */
        private VendorViewHolder inflateViewHolder(ViewGroup parent)
        {
            VendorViewHolder viewHolder = null;
            try
            {
                viewHolder = new VendorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vendor_new, parent, false));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            VendorViewHolder holder = (VendorViewHolder) viewHolder;
            try
            {
                VendorResponseModel.Data data = (VendorResponseModel.Data)items.get(position);
                // The sponsor badge shows only where sponsor placement puts an entry: position "1"
                // at row 0 or position "2" at row 3; a position-2 entry left elsewhere gets no
                // badge.
                if ((data.getSponsor_position().equalsIgnoreCase("1")) && (position == 0)) {
                    holder.sponsorLayout.setVisibility(View.VISIBLE);
                } else if ((data.getSponsor_position().equalsIgnoreCase("2")) && (position == 3)) {
                    holder.sponsorLayout.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space in the row, so rows with
                    // and without it line up.
                    holder.sponsorLayout.setVisibility(View.INVISIBLE);
                }
                holder.productImage.setVisibility(View.VISIBLE);
                UiHelper.loadImageWithFallback(holder.productImage1, activity, data.getImage(), holder.productImage);
                holder.storeNameText.setText(UiHelper.capitalize(data.getStorename()));
                holder.storeAddressText.setText(data.getAddress1());
                holder.authDetailsText.setText(data.getAuthorizedtext());
                // A delivery time of "30 min" shows "30" and "mins", while "2 hours" keeps
                // "hours"; without a space neither text view is set here.
                if (data.getDeliverytime().contains(" ")) {
                    String[] deliveryParts = data.getDeliverytime().split(" ");
                    holder.timeText.setText(deliveryParts[0]);
                    if (deliveryParts[1].endsWith("s")) {
                        holder.minuteText.setText(deliveryParts[1]);
                    } else {
                        holder.minuteText.setText(deliveryParts[1] + "s");
                    }
                }
                // A distance of "5" shows as "5 KM".
                holder.distanceText.setText(data.getDeliverydistance() + " KM");
                if (data.getRating().equalsIgnoreCase("")) {
                    holder.ratingText.setText("0");
                } else {
                    holder.ratingText.setText(data.getRating());
                }
                // A new listener per bind captures this row's vendor data for navigation.
                holder.dealerLayout.setOnClickListener(new VendorClickListener(VendorFragment.this, data));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
           
        }

        @Override
        public final int getItemCount()
        {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return inflateViewHolder(parent);
        }

        /**
         * Looks up the row's views once per inflated row, so binding needs no findViewById calls.
         */
        public final class VendorViewHolder extends RecyclerView.ViewHolder
        {
            ImageView productImage;
            ImageView productImage1;
            RelativeLayout dealerLayout;
            RelativeLayout sponsorLayout;
            TextView authDetailsText;
            TextView distanceText;
            TextView minuteText;
            TextView ratingText;
            TextView storeAddressText;
            TextView storeNameText;
            TextView timeText;

            public VendorViewHolder(View view)
            {
                super(view);
                
                    try
                    {
                        minuteText = ((TextView)view.findViewById(R.id.txt_minute));
                        productImage1 = ((ImageView)view.findViewById(R.id.iv_product1));
                        productImage = ((ImageView)view.findViewById(R.id.iv_product));
                        storeNameText = ((TextView)view.findViewById(R.id.tv_store_name));
                        storeAddressText = ((TextView)view.findViewById(R.id.tv_store_address));
                        authDetailsText = ((TextView)view.findViewById(R.id.tv_authentication_details));
                        timeText = ((TextView)view.findViewById(R.id.tv_time));
                        distanceText = ((TextView)view.findViewById(R.id.tv_kms));
                        ratingText = ((TextView)view.findViewById(R.id.tv_rattings));
                        dealerLayout = ((RelativeLayout)view.findViewById(R.id.rl_dealer_main));
                        sponsorLayout = ((RelativeLayout)view.findViewById(R.id.rl_add_spon));
                        return;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
              }
        }
    }

    /**
     * Loads the category's rows from AppDatabase off the main thread, then on the main thread
     * moves sponsored entries, rebinds the list and shows the banner only when there are rows.
     * With refreshAfterLoad set it then starts loadVendors for a server fetch.
     */
    final class LoadVendorsTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * True only from onCreateView when cached rows exist; the broadcast receiver and the
         * distance sort pass false.
         */
        boolean refreshAfterLoad;

        public LoadVendorsTask(boolean refresh)
        {
            refreshAfterLoad = refresh;
        }

        @Override
        protected final void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try
            {
                if (vendors.size() > 0)
                {
                    rlImage.setVisibility(View.VISIBLE);
                    UiHelper.loadImage(getActivity(), bannerImageUrl, ivLogo);
                }
                else
                {
                    rlImage.setVisibility(View.GONE);
                }
                ArrayList<VendorResponseModel.Data> sponsors = new ArrayList<>();
                // Set to 1 once a position-1 sponsor is moved; the second loop then knows that
                // sponsor sits at sponsors index 0 and stores the position-2 sponsor at index 1.
                int topSponsor = 0;
                int index;
                // sponsor position "1" goes to the top, position "2" to the fourth row
                for (index = 0; index < vendors.size(); index++) {
                    if (((VendorResponseModel.Data)vendors.get(index)).getSponsor_position().equalsIgnoreCase("1"))
                    {
                        // For [A,S1,B] the entry at index 1 is removed and reinserted first,
                        // giving [S1,A,B].
                        sponsors.add(0, (VendorResponseModel.Data)vendors.get(index));
                        // The sponsor is put back at index 0.
                        vendors.remove(index);
                        vendors.add(0, (VendorResponseModel.Data)sponsors.get(0));
                        topSponsor = 1;
                    }
                }
                for (index = 0; index < vendors.size(); index++) {
                    if (((VendorResponseModel.Data)vendors.get(index)).getSponsor_position().equalsIgnoreCase("2"))
                    {
                        VendorResponseModel.Data sponsor = (VendorResponseModel.Data)vendors.get(index);
                        if (topSponsor == 0) {
                            sponsors.add(0, sponsor);
                        } else {
                            sponsors.add(1, sponsor);
                        }
                        vendors.remove(index);
                        // The position-2 sponsor moves to the fourth row only when more than three
                        // rows remain, otherwise it stays in place. For example, [A,B,S,C,D,E]
                        // becomes [A,B,C,S,D,E].
                        if (vendors.size() > 3)
                        {
                            if (topSponsor == 0) {
                                // sponsors.get(0) here is the position-2 entry just added, because
                                // without a top sponsor it was inserted at index 0.
                                vendors.add(3, (VendorResponseModel.Data)sponsors.get(0));
                            } else {
                                vendors.add(3, (VendorResponseModel.Data)sponsors.get(1));
                            }
                        }
                        else
                        {
                            vendors.add(index, sponsor);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Outside the try, so a failure while reordering still leaves the rows bound in
            // whatever order they reached.
            vendorAdapter = new VendorAdapter(vendors);
            rvVendors.setAdapter(vendorAdapter);
            UiHelper.toggleEmptyView(tvEmptyText, rvVendors, vendors.size());
            // The server fetch follows only after the cached rows are on screen.
            if (refreshAfterLoad) {
                if (categoryTimestamp.equalsIgnoreCase("")) {
                    loadVendors(true, categoryId, segmentId, "0");
                } else {
                    loadVendors(false, categoryId, segmentId, "0");
                }
            }
        }

        @Override
        protected final void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected final Void doInBackground(Void... params)
        {
            
            // Runs on a background thread; onPostExecute reads the field on the main thread after
            // this returns.
            vendors = AppDatabase.getVendorsByCategory(getActivity(), categoryId);
            return null;
        }
    }
    
}
