/*
 * Shows search results passed in through the fragment's arguments as one scrolling list of product
 * rows and vendor rows, and opens the entry the user taps. onCreateView always reaches initViews,
 * and onHiddenChanged does too when the fragment is shown again; both first restore the activity
 * header. initViews prepares the shared search field and the list, then calls populateItems to
 * turn the vendor list into SearchModel rows. The inner SearchAdapter reads the same items list
 * and the useMspPrice flag to choose a row layout and a price display, and its row holders send
 * taps back to openItem. The static source and vendorId fields are shared by every instance and
 * keep their values between visits.
 */
package com.lanrizo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.apimodel.SearchApiResponseMOdel;
import com.lanrizo.apimodel.SearchModel;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.DividerItemDecoration;

import java.util.ArrayList;

public final class SearchFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SearchAdapter adapter;

    /**
     * Flat rows that the adapter displays. populateItems rebuilds them from vendors and clears the
     * list first, so repeated calls do not append duplicates.
     */
    ArrayList<SearchModel> items = new ArrayList<>();
    UiHelper helper;
    /**
     * Time of the last accepted tap, in SystemClock.elapsedRealtime milliseconds. openItem ignores
     * any tap that comes within 1000 ms of it.
     */
    long lastClickTime = 0;
    ArrayList<SearchApiResponseMOdel.Data.Category> categories = new ArrayList<>();
    /**
     * Vendor entries received under the "arraylist" argument. A vendor with products becomes one
     * row per product; a vendor without products becomes a single vendor row.
     */
    ArrayList<SearchApiResponseMOdel.Data> vendors = new ArrayList<>();
    /**
     * initViews writes keyword into the activity's search field and loads userId from the stored
     * user token.
     */
    String userId = "", keyword = "";
    /**
     * initViews sets this from the stored membership dialog flag. It decides which price layout
     * onBindViewHolder uses.
     */
    boolean useMspPrice = false;
    TextView notFoundView;
    /**
     * Static, so the value from the last readArguments call is shared by all instances.
     * populateItems builds no rows when it equals "searchicon".
     */
    public static String source = "";
    /**
     * Static, and overwritten only when the arguments carry "vendorid", so an earlier value
     * survives a visit that lacks that key.
     */
    public static String vendorId = "";
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try
        {
            // Cleared on every creation. The search field's touch listeners set it back to true.
            activity.searchTriggered = false;
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
            activity.setDrawerLocked(true);
            activity.setHeaderState(true, View.GONE, View.VISIBLE, "", View.GONE, View.INVISIBLE, View.GONE);
            UiHelper.showMaxCartItemsMessage(getActivity());
            setupView();
            Bundle bundle = getArguments();
            // readArguments ends by calling initViews and populateItems, which look up the list
            // and the not-found view inside rootView, so inflation has to happen before this call.
            readArguments(bundle);
            activity.searchEdit.setAdapter(null);
            helper = new UiHelper(activity, getActivity());
            activity.searchEdit.setAdapter(null);
            // Sets a static flag on the application class each time the view is created.
            PigiApp.searchOpened =true;
        } catch (Exception ex) {
            // A failure skips the remaining steps, but whatever rootView holds is still returned.
            ex.printStackTrace();
        }
        return rootView;
    }

    /**
     * Resets source and keyword to empty before reading, so a key missing from the bundle leaves
     * them empty rather than stale. vendors is cleared only when a bundle exists; with a null
     * bundle the previous vendor list is kept. initViews runs after the try block, so the list is
     * rebuilt even when reading throws.
     */
    public void readArguments(Bundle bundle) {
        try {
            activity.searchFrame.setVisibility(View.GONE);
            source = "";
            keyword = "";
            if (bundle != null) {
                if (bundle.containsKey("from"))
                    source = bundle.getString("from");
                vendors.clear();
                if (bundle.containsKey("arraylist"))
                    vendors = bundle.getParcelableArrayList("arraylist");
                if (bundle.containsKey("keyword"))
                    keyword = bundle.getString("keyword");
                if (bundle.containsKey("vendorid")) {
                    vendorId = bundle.getString("vendorid");
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden)
            return;
        // Each time the fragment is shown, a touch on the search field marks the search as
        // triggered. Returning false leaves the touch to the field's normal handling.
        activity.searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                activity.searchTriggered = true;
                return false;
            }
        });
        try {
            // Runs only when the fragment is shown again, so the header and list are rebuilt each
            // time it returns.
            setupView();
            initViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses only the static activity reference, so it needs no instance. onCreateView and
     * onHiddenChanged both call it to show the cart-limit message, lock the drawer and restore the
     * header.
     */
    private static void setupView() {
        UiHelper.showMaxCartItemsMessage(activity);
        activity.setDrawerLocked(true);
        activity.setHeaderState(true, View.GONE, View.VISIBLE, "", View.GONE, View.INVISIBLE, View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        try {

            // Puts the passed keyword into the shared search field and then removes any input
            // filters set on it.
            activity.searchEdit.setText(""+keyword);
            activity.searchEdit.setFilters(new InputFilter[] {});
            // When the field holds the keyword, it is made unfocusable and unselected so it is not
            // active on arrival. The touch listener below restores focusability when the user taps
            // the field.
            if (keyword.equalsIgnoreCase(activity.searchEdit.getText().toString()))
            {
                activity.searchEdit.clearFocus();
                activity.searchEdit.setFocusableInTouchMode(false);
                activity.searchEdit.setFocusable(false);
                activity.searchEdit.setSelected(false);
            }

            activity.searchEdit.clearFocus();
            activity.searchFrame.setVisibility(View.GONE);
            userId = AppDatabase.getUserToken(getActivity());
            recyclerView = rootView.findViewById(R.id.rv_search_item);
            // The divider is added only once, because initViews runs again every time the fragment
            // is shown and decorations would otherwise stack.
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new DividerItemDecoration(activity, 0));
            notFoundView = rootView.findViewById(R.id.tv_notfound);
            // Replaces any earlier touch listener on the field, including the one onHiddenChanged
            // installs just before it calls initViews. A tap re-enables focus and selection and
            // flags the search as triggered; returning false lets the field handle the tap as
            // usual.
            activity.searchEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    activity.searchEdit.setFocusableInTouchMode(true);
                    activity.searchEdit.setFocusable(true);
                    activity.searchEdit.setSelected(true);
                    activity.searchTriggered = true;
                    return false;
                }
            });
            //when msp is enabled or not
            if (!UiHelper.getMembershipDialogFlag(getActivity()).equalsIgnoreCase("")
                    && !UiHelper.getMembershipDialogFlag(getActivity()).equalsIgnoreCase("false")
                    && UiHelper.getMembershipDialogFlag(getActivity()).equalsIgnoreCase("true"))
                useMspPrice = true;
            else
                useMspPrice = false;
            // useMspPrice ends up true only when the stored membership flag equals "true",
            // ignoring case; an empty value, "false" or any other text gives false. It is set
            // before populateItems because the adapter reads it while binding prices.
            populateItems();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Debounces taps with a 1000 ms window on the monotonic elapsedRealtime clock: a tap at 5000
     * ms is accepted, one at 5600 ms is dropped, and one at 6100 ms is accepted. The time is
     * recorded even when the tap then opens nothing.
     */
    public void openItem(int position) {
        try {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                return;
            lastClickTime = SystemClock.elapsedRealtime();
            try {
                // Product rows open the product detail screen with their id, name and stock detail
                // id. A position of RecyclerView.NO_POSITION (-1) makes items.get throw; the inner
                // catch absorbs that and nothing opens.
                if (items.get(position).getView_type().equalsIgnoreCase("product")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productid", String.valueOf(items.get(position).getProduct_id()));
                    bundle.putString("title", items.get(position).getProduct_Name());
                    bundle.putString("stockdetailid", items.get(position).getStock_detail_id());
                    navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
                } else {
                    Bundle bundle = new Bundle();
                    // A vendor row opens the vendor's product list only when it carries a
                    // non-empty category id; otherwise the tap does nothing.
                    if (!items.get(position).getCategory_id().equals("")) {
                        // The rating is extended as text, so "4" becomes "4.0" and an empty rating
                        // becomes ".0".
                        bundle.putString("dealerrating", items.get(position).getRating() + ".0");
                        bundle.putString("dealertitle", items.get(position).getVendor_store_name());
                        bundle.putString("vendorid", items.get(position).getVendor_id());
                        bundle.putString("fromvendorcategoryid", items.get(position).getCategory_id());
                        navigator.navigateTo(bundle, new ProductFragment(), 3);
                    }
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds items from vendors and attaches a new adapter. When source equals "searchicon" in
     * any case, no rows are built and the list stays empty. Example: vendor A with three products
     * and vendor B with none give four rows in vendor order: three product rows carrying A's id,
     * store name and category id, then one vendor row for B.
     */
    private void populateItems() {
        try {
            items.clear();
            if (!source.equalsIgnoreCase("searchicon")) {
                for (int i = 0; i < vendors.size(); i++) {
                    String headerTittle = vendors.get(i).getVendor_store_name();
                    String cat_id = vendors.get(i).getCategory_id();
                    // A vendor that has products contributes only product rows; no vendor row is
                    // added for it.
                    if (vendors.get(i).getProduct().size() > 0) {
                        for (int j = 0; j < vendors.get(i).getProduct().size(); j++) {
                            SearchModel model = new SearchModel();
                            model.setVendor_id(vendors.get(i).getVendor_id());
                            model.setHederTitle(headerTittle);
                            model.setCategory_id(cat_id);
                            model.setProduct_id(vendors.get(i).getProduct().get(j).getProduct_id());
                            model.setProduct_Name(vendors.get(i).getProduct().get(j).getProduct_name());
                            model.setProduct_Image(vendors.get(i).getProduct().get(j).getProduct_image());
                            model.setProduct_Price(vendors.get(i).getProduct().get(j).getProduct_price());
                            model.setIn_stock(vendors.get(i).getProduct().get(j).getIn_stock());
                            model.setIn_cart(vendors.get(i).getProduct().get(j).getIn_cart());
                            model.setStock_detail_id(vendors.get(i).getProduct().get(j).getStock_detail_id());
                            // getUnit_text must return an object for every product. A null aborts
                            // the rebuild through the catch, leaving items partly filled and no
                            // new adapter attached.
                            model.setStock_name(vendors.get(i).getProduct().get(j).getUnit_text().getStock_name());
                            model.setStock_type(vendors.get(i).getProduct().get(j).getUnit_text().getStock_type());
                            model.setMembership_discount(vendors.get(i).getProduct().get(j).getMembership_dicount());
                            model.setMsp_discount(vendors.get(i).getProduct().get(j).getMsp_discount());
                            model.setMsp_discount_price(vendors.get(i).getProduct().get(j).getMsp_discount_price());
                            // This view type string decides both the row layout in getItemViewType
                            // and the navigation target in openItem.
                            model.setView_type("product");
                            items.add(model);
                        }
                    } else {
                        SearchModel vendormodel = new SearchModel();
                        vendormodel.setVendor_id(vendors.get(i).getVendor_id());
                        vendormodel.setVendor_name(vendors.get(i).getVendor_name());
                        vendormodel.setVendor_store_name(vendors.get(i).getVendor_store_name());
                        vendormodel.setRating(vendors.get(i).getRating());
                        vendormodel.setAuthorised(vendors.get(i).getAuthorizedtext());
                        vendormodel.setSponsor(vendors.get(i).getSponsor());
                        vendormodel.setAuthorizedtext(vendors.get(i).getAuthorizedtext());
                        vendormodel.setImage(vendors.get(i).getImage());
                        vendormodel.setDeliverytime(vendors.get(i).getDeliverytime());
                        vendormodel.setDeliverydistance(vendors.get(i).getDeliverydistance());
                        vendormodel.setAddress1(vendors.get(i).getAddress1());
                        vendormodel.setAddress2(vendors.get(i).getAddress2());
                        vendormodel.setCity(vendors.get(i).getCity());
                        vendormodel.setState(vendors.get(i).getState());
                        vendormodel.setZip(vendors.get(i).getZip());
                        vendormodel.setLat(vendors.get(i).getLat());
                        vendormodel.setLng(vendors.get(i).getLng());
                        vendormodel.setDistance(vendors.get(i).getDistance());
                        vendormodel.setStatus(vendors.get(i).getStatus());
                        vendormodel.setCategory_id(vendors.get(i).getCategory_id());
                        vendormodel.setView_type("vendor");
                        items.add(vendormodel);
                    }
                }
            }

            // A new adapter is attached on every rebuild. It reads the outer items list directly
            // instead of holding its own list.
            adapter = new SearchAdapter();
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The not-found state is evaluated only when the search field has text. With an empty
            // field the message is hidden even when there are no rows.
            if (activity.searchEdit.getText().toString().length() > 0) {
                UiHelper.toggleEmptyViewAlt(notFoundView, recyclerView, items.size());
            } else {
                notFoundView.setVisibility(View.GONE);
            }
            activity.searchEdit.setAdapter(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adapter over the outer items list with two row kinds: 0 for product rows and 1 for vendor
     * rows, chosen from each row's view type string.
     */
    public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns -1 only for an empty list. Any view type other than "product", including
            // "vendor", maps to 1.
            if (items.size() > 0) {
                if (items.get(position).getView_type().equalsIgnoreCase("product"))
                    return 0;
                else
                    return 1;
            } else {
                return -1;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == 0) {
                View view0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search, parent, false);
                holder = new ProductViewHolder(view0);
                view0.setTag(holder);
            } else if (viewType == 1) {
                @SuppressLint("InflateParams") View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vendor_search, parent, false);
                holder = new VendorViewHolder(view1);
                view1.setTag(holder);
            }
            return holder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                ProductViewHolder productHolder = null;
                VendorViewHolder vendorHolder = null;
                // The view type is recomputed from the row, so the cast matches the layout that
                // onCreateViewHolder inflated for that type.
                int itemViewType = getItemViewType(position);
                if (itemViewType == 0)
                    productHolder = (ProductViewHolder) holder;
                else if (itemViewType == 1)
                    vendorHolder = (VendorViewHolder) holder;
                SearchModel item = items.get(position);

                if (itemViewType == 0) {
                    try {
                        productHolder.nameText.setText(UiHelper.capitalize(item.getProduct_Name()));
                        UiHelper.loadImageWithProgressFit(getActivity(), item.getProduct_Image(), productHolder.imageView, null);
                        // The price display depends on useMspPrice and on the row's stock fields.
                        // In this branch (MSP off), a row whose stock type and stock name are both
                        // null shows the plain rupee price.
                        if (!useMspPrice) {
                            //if MSP disabled
                            if (item.getStock_type() == null && item.getStock_name() == null) {
                                productHolder.priceText.setText("\u20B9 " + item.getProduct_Price());
                            } else {
                                // A stock type other than "none" or "color" shows a struck price
                                // against the MSP discount price rounded to one decimal in the
                                // default locale; for example "12.345" becomes "12.3". A "none" or
                                // "color" type shows the price followed by "per 1 unit".
                                if (!item.getStock_type().equalsIgnoreCase("none") && !item.getStock_type().equalsIgnoreCase("color")) {
                                    // Float.parseFloat throws on a null or non-numeric MSP
                                    // discount price. The inner catch then leaves the price text
                                    // as it was, which on a recycled row is the previous row's
                                    // text.
                                    UiHelper.showStrikePrice(getActivity(), productHolder.priceText, item.getProduct_Price(), String.format("%.1f", Float.parseFloat(item.getMsp_discount_price())), item.getStock_name());
                                    // An empty stock name replaces the struck display with the
                                    // trimmed plain price. Otherwise the struck price is drawn
                                    // again with the stock name as its unit.
                                    if (item.getStock_name().equalsIgnoreCase("")) {
                                        String date_string = item.getProduct_Price();
                                        date_string = date_string.trim();
                                        productHolder.priceText.setText("\u20B9 " + date_string);
                                    } else{
                                        UiHelper.showStrikePrice(getActivity(), productHolder.priceText, item.getProduct_Price(), String.format("%.1f", Float.parseFloat(item.getMsp_discount_price())), item.getStock_name());
                                    }
                                } else {
                                    productHolder.priceText.setText("\u20B9 " + item.getProduct_Price() + " per 1 unit");
                                }
                            }
                        } else {
                            //if MSP Enabled
                            if (item.getStock_type() == null && item.getStock_name() == null) {
                                // With MSP on and both stock fields null, the MSP discount price
                                // is passed first and the regular price second, with no unit.
                                UiHelper.showStrikePrice(getActivity(), productHolder.priceText, item.getMsp_discount_price(), item.getProduct_Price(), null);
                            } else {
                                // Stock types "none" and "color" show the price pair with a fixed
                                // "1 unit" label.
                                if (item.getStock_type().equalsIgnoreCase("none") || item.getStock_type().equalsIgnoreCase("color")) {
                                    UiHelper.showStrikePrice(getActivity(), productHolder.priceText, item.getProduct_Price(), item.getMsp_discount_price(), "1 unit");
                                } else {
                                    UiHelper.showStrikePrice(getActivity(), productHolder.priceText, item.getProduct_Price(), item.getMsp_discount_price(), item.getStock_name());
                                    // For other stock types, an empty stock name switches to the
                                    // MSP-first order with no unit. Otherwise the regular price
                                    // and the MSP price are shown with the stock name.
                                    if (item.getStock_name().equalsIgnoreCase("")) {
                                        UiHelper.showStrikePrice(getActivity(), productHolder.priceText, item.getMsp_discount_price(), item.getProduct_Price(), null);
                                    }
                                    else{
                                        UiHelper.showStrikePrice(getActivity(), productHolder.priceText, item.getProduct_Price(), item.getMsp_discount_price(), item.getStock_name());
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                } else if (itemViewType == 1) {
                    // The product image is hidden first. The fallback loader then receives the
                    // logo view, the vendor image URL and the product image view.
                    vendorHolder.productImage.setVisibility(View.GONE);
                    UiHelper.loadImageWithFallback(vendorHolder.logoImage, activity, item.getImage(), vendorHolder.productImage);

                    vendorHolder.storeName.setText(UiHelper.capitalize(item.getVendor_store_name()));
                    vendorHolder.storeAddress.setText(item.getAddress1());
                    vendorHolder.authDetails.setText(item.getAuthorizedtext());
                    // Delivery time is split into a number and a unit: "2 Hours" shows "2" with
                    // the label "Hours", and "45 Minutes" shows "45" with "Minutes". "Hours" is
                    // checked first. Text containing neither word is shown whole with the label
                    // "Minutes". A null delivery time throws, and the outer catch leaves the row
                    // partly bound.
                    if ((item.getDeliverytime()).contains("Hours")) {
                        String delTime = item.getDeliverytime();
                        String[] words = delTime.split(" Hours");
                        vendorHolder.timeText.setText(words[0]);
                        vendorHolder.minuteLabel.setText("Hours");
                    } else if ((item.getDeliverytime()).contains("Minutes")) {
                        String delTime = item.getDeliverytime();
                        String[] words = delTime.split(" Minutes");
                        vendorHolder.timeText.setText(words[0]);
                        vendorHolder.minuteLabel.setText("Minutes");
                    } else {
                        vendorHolder.timeText.setText(item.getDeliverytime());
                        vendorHolder.minuteLabel.setText("Minutes");
                    }
                    // Distance is shown as given with " KM" appended, so "3.5" becomes "3.5 KM".
                    vendorHolder.distanceText.setText(item.getDeliverydistance() + " KM");
                    // An empty rating shows "0" instead of a blank.
                    if ((item.getRating()).equalsIgnoreCase(""))
                        vendorHolder.ratingText.setText("0");
                    else
                        vendorHolder.ratingText.setText(item.getRating());
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        /**
         * Holder for product rows. The whole row view is the click target, and it forwards the
         * holder's current adapter position to openItem.
         */
        public final class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameText, priceText;
            TextView decrementButton, incrementButton;
            TextView counterText;
            ImageView imageView;

            public ProductViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.tv_product_name);
                priceText = view.findViewById(R.id.tv_product_price);
                decrementButton = view.findViewById(R.id.tv_counter_decrement);
                incrementButton = view.findViewById(R.id.tv_counter_increment);
                counterText = view.findViewById(R.id.tv_counter_value);
                imageView = view.findViewById(R.id.iv_product);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                openItem(getAdapterPosition());
            }
        }

        /**
         * Holder for vendor rows. Taps go through openItem in the same way as product rows.
         */
        public final class VendorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView storeName, storeAddress, authDetails, timeText, distanceText, ratingText, minuteLabel;
            ImageView logoImage;
            ImageView productImage;
            RelativeLayout dealerLayout, sponsorLayout;

            public VendorViewHolder(View view) {
                super(view);
                minuteLabel = view.findViewById(R.id.txt_minute);
                productImage = view.findViewById(R.id.iv_product);
                logoImage = view.findViewById(R.id.iv_product1);
                storeName = view.findViewById(R.id.tv_store_name);
                storeAddress = view.findViewById(R.id.tv_store_address);
                authDetails = view.findViewById(R.id.tv_authentication_details);
                timeText = view.findViewById(R.id.tv_time);
                distanceText = view.findViewById(R.id.tv_kms);
                ratingText = view.findViewById(R.id.tv_rattings);
                dealerLayout = view.findViewById(R.id.rl_dealer_main);
                sponsorLayout = view.findViewById(R.id.rl_add_spon);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                openItem(getAdapterPosition());
            }
        }
    }
}
