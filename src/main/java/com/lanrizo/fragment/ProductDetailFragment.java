/*
 * Shows one product's details screen. fetchProductDetails downloads the product and caches its
 * vendors, specifications, stock variants, images and per-size stock details in local database
 * tables. ProductLoadTask then reads those rows back and fills the views. Color and size spinners
 * narrow the choice, and each size choice goes through selectStockItem, which copies that
 * variant's ids, prices and offer flags into fields and sends a check_stock request. The increment
 * and decrement buttons read those fields to change the matching Mycart row and then send
 * broadcasts; stockReceiver hears the local one and reloads the counter from the database.
 */
package com.lanrizo.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.lanrizo.adapter.FullscreenImagePagerAdapter;
import com.lanrizo.apimodel.CheckStockResponseModel;
import com.lanrizo.apimodel.ProductDetailsResponse;
import com.lanrizo.apimodel.ProductDetailsResponse.Data;
import com.lanrizo.apimodel.ProductDetailsResponse.Data.StockItem;
import com.lanrizo.apimodel.ProductDetailsResponse.Data.StockItem.StockDetailsItem;
import com.lanrizo.apimodel.ProductDetailsResponse.Data.VendorItem;
import com.lanrizo.apimodel.ProductDetailsResponse.Data.VendorItem.SpecificationListItem;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.callback.CodeListener;
import com.lanrizo.customize.DepthPageTransformer;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.PrefsHelper;
import com.lanrizo.util.StringUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the counter buttons, the all-ratings link and the
 * purchase hint, and onClick dispatches on the view id. Most state lives in package-private fields
 * shared by the network callbacks, the spinner listeners and ProductLoadTask. All of these run on
 * the main thread except ProductLoadTask.doInBackground.
 */
public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener, CodeListener {
    /**
     * productId, title and initialCount come from the "productid", "title" and "noofcount"
     * arguments. uniqueProductId is taken from the first stock item of the latest response and
     * only feeds tracking events. pincode is filled from AppDatabase.getUserToken in onCreateView.
     */
    String pincode = "", title = "", productId = "", initialCount = "", uniqueProductId = "";
    TextView description, buyingGuide, stockStatus, warrantyText, storeName, ratingsText, additionalOff, price,
            buyingGuideTitle, duplicatePrice, estimatedDays, authenticityText, authenticityTitle;
    ProgressBar favProgress, favMinusProgress;
    /**
     * Product rows read back from the database by ProductLoadTask.doInBackground, one entry per id
     * in productIds, replaced as a whole on each load.
     */
    ArrayList<ProductDetailsResponse.Data> productDataList = new ArrayList<>();
    /**
     * Replaced by the data list of each check_stock response; the increment handler clears it
     * before reading a new result.
     */
    ArrayList<CheckStockResponseModel.Data> stockCheckData = new ArrayList<>();
    LinearLayout specsLayout;
    /**
     * Specifications gathered from every loaded product. renderSpecifications empties the list it
     * is given after drawing, so this list is empty once the screen is filled.
     */
    ArrayList<Data.VendorItem.SpecificationListItem> specifications = new ArrayList<>();
    RelativeLayout warrantyLayout;
    /**
     * Stock variants of all loaded products. setupColorSpinner removes any variant whose sizes are
     * all out of stock before building the color list.
     */
    ArrayList<Data.StockItem> stockItems = new ArrayList<>();
    RatingBar ratingBar;
    RelativeLayout productDetailLayout, sizeLayout, colorLayout;
    ProgressDialog progressDialog;
    ViewPager galleryPager;
    CirclePageIndicator pageIndicator;
    RecyclerView galleryRecycler;
    /**
     * Sizes offered for the chosen color. The list is rebuilt from the database on each color
     * selection and pruned of out-of-stock entries by setupSizeSpinner. Positions in the size
     * spinner are used as indexes into this list.
     */
    ArrayList<Data.StockItem.StockDetailsItem> stockDetailsList = new ArrayList<>();
    /**
     * imageUrls is the gallery of the selected variant. productIds collects each distinct product
     * id found in the response's stock items and is the key set ProductLoadTask reads back.
     * productIds is never cleared, so an id is added at most once per fragment instance.
     */
    ArrayList<String> imageUrls = new ArrayList<>(), productIds = new ArrayList<>();
    Spinner colorSpinner, sizeSpinner;
    FullscreenImagePagerAdapter imagePagerAdapter;
    RelativeLayout parentLayout;
    List<String> tags = new ArrayList<>();
    /**
     * Time of the last accepted tap on the all-ratings link, from SystemClock.elapsedRealtime;
     * taps within 1000 ms of it are dropped.
     */
    long lastClickTime = 0;
    /**
     * State of the selected variant, written by selectStockItem and ProductLoadTask and read by
     * the cart handlers in onClick: stockDetailId, priceString, the discount strings, isOffer
     * ("true" or "false") and offerId. currentProductId is the product whose details are on
     * screen, and cart rows are keyed by it. colorKey is the stock id whose images a color
     * selection last loaded. stock_detail_id comes from the "stockdetailid" argument and names a
     * preferred size. tag comes from the "tag" argument.
     */
    String vendorId = "", stockDetailId = "", colorKey = "", offerId = "", currentProductId = "", priceString = "",
            membershipDiscount = "", mspDiscountPrice = "", mspDiscount = "", discountPrice = "", isOffer = "", tag = "",
            vendorName = "", stock_detail_id = "";
    boolean showPrice = true;
    ProductGalleryAdapter galleryAdapter;
    TextView viewAllRatings, clickBuyInstruction;
    ImageView instructionArrow;
    TextView incrementButton, decrementButton;

    // keeps the counter in sync with cart changes made for this product
    private BroadcastReceiver stockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "productdetail" has an effect. The count is looked up with the fragment's own
            // currentProductId, stockDetailId and offerId fields rather than the extras. Any such
            // broadcast, including the one this fragment sends after a cart change, therefore
            // reloads the counter for whatever variant is selected.
            String action = intent.getAction();
            if (action.equals("productrating")) {
            } else if (action.equals("productdetail")) {
                String stockid = intent.getExtras().getString("stockdetailid");
                String productid = intent.getExtras().getString("productid");
                String cartCount;
                // Offer counting applies only when the selected variant is flagged as an offer and
                // the screen was opened with the tag "offer". The same two-part test chooses
                // between offer rows and regular cart rows throughout this class.
                if (isOffer.equalsIgnoreCase("true") && tag.equalsIgnoreCase("offer")) {
                    String offerId = intent.getExtras().getString("offerid");
                    cartCount = AppDatabase.getOfferCartCount(activity, currentProductId, stockDetailId, ProductDetailFragment.this.offerId);
                } else {
                    cartCount = AppDatabase.getCartCountByStock(activity, currentProductId, stockDetailId);
                }
                // The counter is set from the stored value rather than adjusted, so it reflects
                // the Mycart table and not only the taps seen here.
                counterValue.setText(String.valueOf(cartCount));
            }
        }
    };
    /**
     * Shows how many units of the selected variant are in the cart. Both buttons parse it with
     * Integer.parseInt, so it must hold digits.
     */
    TextView counterValue;
    boolean wasHidden = false;
    /**
     * selectedStockId is the server's preferred stock id and is used to preselect the color. image
     * is the first gallery URL of the selected variant and is saved with new cart rows, together
     * with product_name.
     */
    String selectedStockId = "", image = "", product_name = "";
    /**
     * Delivery zone read from AppDatabase.getPincodeCase. It is sent with every product and stock
     * request and mapped to a delivery text by setDeliveryTimeForCase. It stays 0 if that read
     * fails.
     */
    int deliveryCase;
    /**
     * Set after the first content-view event, so that event is logged once per fragment instance
     * rather than on every size change.
     */
    boolean contentViewLogged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered in onCreate and removed in onDestroy, so it keeps listening
        // while the fragment is hidden and across recreations of its view.
        IntentFilter filter = new IntentFilter();
        filter.addAction("productrating");
        filter.addAction("productdetail");
        LocalBroadcastManager.getInstance(activity).registerReceiver(stockReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each stage has its own try, so a failure is logged and the method still returns whatever
        // rootView holds.
        try {
            activity.toolbarLayout.setVisibility(View.VISIBLE);
            activity.setDrawerLocked(true);
            // Every argument is optional. A missing key leaves the field at its empty default, and
            // an empty productId is sent to the server unchanged.
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("title")) {
                    // The title is capitalized once here and reused for the header, for tracking
                    // events and by onHiddenChanged.
                    title = UiHelper.capitalize(bundle.getString("title"));
                }
                if (bundle.containsKey("productid")) {
                    productId = bundle.getString("productid");
                }
                if (bundle.containsKey("noofcount")) {
                    initialCount = bundle.getString("noofcount");
                }
                if (bundle.containsKey("tag")) {
                    tag = bundle.getString("tag");
                }
                if (bundle.containsKey("stockdetailid")) {
                    stock_detail_id = bundle.getString("stockdetailid");
                }
            }
            activity.searchFrame.setVisibility(View.GONE);
            // onHiddenChanged repeats this same header call when the fragment is shown again.
            activity.setHeaderState(true, View.GONE, View.VISIBLE, title, View.GONE, View.VISIBLE, View.GONE);
            rootView = inflater.inflate(R.layout.fragment_product_details, container, false);
            activity.searchTriggered = false;
            parentLayout = (RelativeLayout) rootView.findViewById(R.id.parent);
            activity.searchEdit.setText("");
            // If the delivery zone can't be read, the location screen is opened and deliveryCase
            // stays 0. That value selects the default delivery text and is sent as case 0 in
            // requests.
            try {
                deliveryCase = AppDatabase.getPincodeCase(activity);
            } catch (Exception ex) {
                ex.printStackTrace();
                activity.openLocationFragment();
            }
            UiHelper.showMaxCartItemsMessage(activity);
            // If any view lookup or cast fails, the method returns here without fetching, leaving
            // the layout unfilled.
            try {
                productDetailLayout = (RelativeLayout) rootView.findViewById(R.id.product_detail);
                specsLayout = (LinearLayout) rootView.findViewById(R.id.ll_dynamic_specification);
                warrantyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_warrenty);
                stockStatus = (TextView) rootView.findViewById(R.id.txt_instock);
                favMinusProgress = (ProgressBar) rootView.findViewById(R.id.pb_progress_fav_minus);
                favProgress = (ProgressBar) rootView.findViewById(R.id.pb_progress_fav);
                pincode = AppDatabase.getUserToken(activity);
                description = (TextView) rootView.findViewById(R.id.txt_product_description);
                buyingGuide = (TextView) rootView.findViewById(R.id.txt_buying_guide);
                warrantyText = (TextView) rootView.findViewById(R.id.tv_warranty);
                storeName = (TextView) rootView.findViewById(R.id.tv_store_name);
                ratingsText = (TextView) rootView.findViewById(R.id.tv_rattings);
                additionalOff = (TextView) rootView.findViewById(R.id.tv_additional_off);
                ratingBar = (RatingBar) rootView.findViewById(R.id.rating);
                price = (TextView) rootView.findViewById(R.id.tv_product_price);
                buyingGuideTitle = (TextView) rootView.findViewById(R.id.buying_guide_title);
                duplicatePrice = (TextView) rootView.findViewById(R.id.tv_duplicate_price);
                estimatedDays = (TextView) rootView.findViewById(R.id.txt_estimated_day);
                authenticityText = (TextView) rootView.findViewById(R.id.txt_product_authenticity);
                authenticityTitle = (TextView) rootView.findViewById(R.id.product_authenticity_title);
                colorSpinner = (Spinner) rootView.findViewById(R.id.spinner_color);
                sizeSpinner = (Spinner) rootView.findViewById(R.id.spinner_size);
                sizeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_size);
                colorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_color);
                viewAllRatings = (TextView) rootView.findViewById(R.id.tv_view_all_ratings);
                // These click targets all route to onClick below, which switches on the view id.
                viewAllRatings.setOnClickListener(this);
                incrementButton = (TextView) rootView.findViewById(R.id.tv_counter_increment);
                incrementButton.setOnClickListener(this);
                decrementButton = (TextView) rootView.findViewById(R.id.tv_counter_decrement);
                decrementButton.setOnClickListener(this);
                counterValue = (TextView) rootView.findViewById(R.id.tv_counter_value);
                clickBuyInstruction = rootView.findViewById(R.id.click_buy_instruction);
                instructionArrow = rootView.findViewById(R.id.iv_instruction_arrow);
                clickBuyInstruction.setOnClickListener(this);

                // An absent count shows "0" so the buttons can parse the counter. Otherwise the
                // passed count is shown until the loaded data replaces it with the stored cart
                // count.
                if (initialCount.equalsIgnoreCase("")) {
                    counterValue.setText("0");
                } else {
                    counterValue.setText(initialCount);
                }
                // init gallery
                galleryPager = (ViewPager) rootView.findViewById(R.id.viewpager_gallery);
                pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
                galleryRecycler = (RecyclerView) rootView.findViewById(R.id.rv_product_gallery);
                // The thumbnail strip under the pager scrolls sideways.
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                galleryRecycler.setLayoutManager(layoutManager);
            } catch (Exception ex) {
                ex.printStackTrace();
                return rootView;
            }
            // fetch product info from server
            try {
                // Starts the request with the blocking dialog; ProductLoadTask fills the screen
                // later, once the response has been cached.
                fetchProductDetails(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Applies the saved hint flag right away, before the product data arrives.
                updateInstructionVisibility();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment is shown again: it re-applies the header and drawer state set in
        // onCreateView and does not refetch the product.
        if (!hidden) {
            UiHelper.showMaxCartItemsMessage(activity);
            activity.setDrawerLocked(true);
            activity.setHeaderState(true, View.GONE, View.VISIBLE, title, View.GONE, View.VISIBLE, View.GONE);
            if (activity.searchSubmitted) {
                activity.searchSubmitted = false;
            }
            wasHidden = true;
        }
    }

    private void updateInstructionVisibility() {
        // The flag is stored under the key "false", the same key PrefsHelper.putTrue sets when the
        // increment button is tapped. Once it reads true, the hint and its arrow are hidden.
        boolean isClicked = (Boolean) PrefsHelper.getBoolean2(activity, "false");
        if (isClicked) {
            setInstructionVisibility(instructionArrow, clickBuyInstruction, View.GONE);
        } else {
            setInstructionVisibility(instructionArrow, clickBuyInstruction, View.VISIBLE);
        }
    }

    /**
     * Keeps the arrow and the hint text in step by giving both the same visibility.
     */
    private static void setInstructionVisibility(ImageView instructionArrow, TextView clickBuyInstruction, int visibility) {
        instructionArrow.setVisibility(visibility);
        clickBuyInstruction.setVisibility(visibility);
    }

    /**
     * Does nothing when offline, so the content already shown stays as it is. With showLoader, the
     * content is hidden and a dialog is shown; ProductLoadTask makes the content visible and
     * closes the dialog once the rows are rendered.
     */
    private void fetchProductDetails(final boolean showLoader) {
        try {
            if (networkUtils.isConnected()) {
                if (showLoader) {
                    productDetailLayout.setVisibility(View.GONE);
                    // A new dialog is created only when UiHelper reports no progress showing;
                    // otherwise progressDialog keeps its previous value.
                    if (!UiHelper.isProgressShowing()) {
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("Please wait");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }
                // Retrofit delivers these callbacks on the main thread, so the database writes
                // below run there as well.
                ApiClient.getInstance(activity).createApiService().getProductDetails("product_details", productId, deliveryCase).enqueue(new retrofit2.Callback<ProductDetailsResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<ProductDetailsResponse> call, retrofit2.Response<ProductDetailsResponse> response) {
                        if (response.isSuccessful()) {
                            ProductDetailsResponse mResponse = response.body();
                            // Only a body with status 1 is cached. Any other body skips the writes
                            // but still runs ProductLoadTask, which then fills the screen from
                            // rows cached earlier.
                            if (mResponse != null && mResponse.getStatus() == 1) {
                                Data data = mResponse.getData();
                                selectedStockId = data.getSelStockId();
                                // Guards against an empty stock list. uniqueProductId and the
                                // tracked price come from the first stock item and its first stock
                                // detail only.
                                if (data.getStock() != null && !data.getStock().isEmpty()) {
                                    uniqueProductId = data.getStock().get(0).getUniqueProductId();
                                }
                                String priceString = "";
                                if (data.getStock() != null && !data.getStock().isEmpty() && data.getStock().get(0).getStockDetails() != null && !data.getStock().get(0).getStockDetails().isEmpty()) {
                                    priceString = data.getStock().get(0).getStockDetails().get(0).getProductStockPriceString();
                                }
                                // Chooses the delivery text from deliveryCase as it was when the
                                // request was sent.
                                setDeliveryTimeForCase(deliveryCase);
                                // One table is reused for every vendor. saveProductRecord clears
                                // it after each write, so no values carry over to the next vendor.
                                Hashtable productTable = new Hashtable();
                                List<VendorItem> vendor = data.getVendor();
                                for (int j = 0; j < vendor.size(); j++) {
                                    VendorItem vendorItem = vendor.get(j);
                                    productTable.put("product_authenticity", vendorItem.getProductAuthenticity());
                                    productTable.put("product_id", vendorItem.getProductId());
                                    // Single quotes in the description and buying guide are stored
                                    // as backticks; showProductInfo turns the backticks back into
                                    // quotes for display.
                                    if (vendorItem.getProductDescription().contains("'")) {
                                        String description = vendorItem.getProductDescription().replace("'", "`");
                                        productTable.put("product_description", description);
                                    } else {
                                        productTable.put("product_description", vendorItem.getProductDescription());
                                    }
                                    productTable.put("vendor_id", vendorItem.getVendorId());
                                    productTable.put("storename", vendorItem.getVendorStoreName());
                                    productTable.put("product_name", vendorItem.getProductName());
                                    productTable.put("product_buying_guide", vendorItem.getProductBuyingGuide().replace("'", "`"));
                                    productTable.put("is_warranty", vendorItem.getIsWarranty());
                                    productTable.put("warrnaty_time", vendorItem.getWarrnatyTime());
                                    productTable.put("product_rating", vendorItem.getRating());
                                    // The product's old specifications are deleted before the new
                                    // ones are inserted, so the table holds only the latest list.
                                    // The where value is wrapped in single quotes here, as it is
                                    // in saveProductRecord.
                                    Hashtable where_ht = new Hashtable();
                                    where_ht.put("product_id", "'" + vendorItem.getProductId() + "'");
                                    AppDatabase.getInstance(activity).deleteWhere("product_specifications", where_ht);
                                    List<SpecificationListItem> specification_ht = vendorItem.getSpecificationList();
                                    ArrayList<Hashtable<String, String>> specifications = new ArrayList<>();
                                    for (int k = 0; k < specification_ht.size(); k++) {
                                        Hashtable<String, String> specs = new Hashtable<>();
                                        specs.put("product_id", vendorItem.getProductId());
                                        specs.put("specification_name", specification_ht.get(k).getSpecificationName());
                                        specs.put("specification_value", specification_ht.get(k).getSpecificationValue());
                                        specs.put("product_specification_id", specification_ht.get(k).getProductSpecificationId());
                                        specifications.add(specs);
                                    }
                                    // An empty list skips the insert; the delete above still
                                    // leaves the product with no specification rows.
                                    if (specifications.size() > 0) {
                                        AppDatabase.insertRows(activity, specifications, "product_specifications");
                                    }
                                    // Inserts or updates the product row, keyed by product id.
                                    saveProductRecord(vendorItem.getProductId(), productTable);
                                }
                                List<Data.StockItem> stockItems_ht = data.getStock();
                                Hashtable stock_ht;
                                ArrayList<Hashtable<String, String>> productStock = new ArrayList<>();
                                for (int j = 0; j < stockItems_ht.size(); j++) {
                                    StockItem stockItem = stockItems_ht.get(j);
                                    // Old stock rows for a product are deleted only the first time
                                    // its id is added to productIds. Later stock items of the same
                                    // product in this response therefore add to the fresh rows
                                    // instead of wiping them.
                                    if (!productIds.contains(stockItems_ht.get(j).getProductId())) {
                                        productIds.add(stockItem.getProductId());
                                        AppDatabase.deleteProductStock(activity, stockItem.getProductId());
                                    }
                                    stock_ht = new Hashtable();
                                    stock_ht.put("product_id", stockItem.getProductId());
                                    stock_ht.put("product_stock_id", stockItems_ht.get(j).getProductStockId());
                                    stock_ht.put("product_stock_type", stockItems_ht.get(j).getProductStockType());
                                    stock_ht.put("color_name", stockItems_ht.get(j).getColorName());
                                    String stockId = stockItems_ht.get(j).getProductStockId();
                                    // Images are replaced per stock id. A null URL still produces
                                    // a row, with only product_id and product_stock_id set.
                                    List<String> images = stockItem.getImage();
                                    ArrayList<Hashtable<String, String>> product_image = new ArrayList<>();
                                    AppDatabase.deleteProductImages(activity, stockItem.getProductId(), stockItem.getProductStockId());
                                    for (int i = 0; i < images.size(); i++) {
                                        Hashtable<String, String> product_images = new Hashtable<String, String>();
                                        if (images.get(i) != null) {
                                            product_images.put("product_image", images.get(i));
                                        }
                                        product_images.put("product_id", stockItem.getProductId());
                                        product_images.put("product_stock_id", stockId);
                                        product_image.add(product_images);
                                    }
                                    if (product_image.size() > 0) {
                                        AppDatabase.insertRows(activity, product_image, "product_image");
                                    }
                                    productStock.add(stock_ht);
                                    ArrayList<Hashtable<String, String>> productStockDetail;
                                    productStockDetail = new ArrayList<>();
                                    List<StockDetailsItem> stockProductdetail = stockItem.getStockDetails();
                                    // Stock details are replaced per stock id. Flags are saved as
                                    // the strings "true" and "false", and numbers go through
                                    // String.valueOf.
                                    AppDatabase.deleteProductStockDetail(activity, stockItem.getProductStockId());
                                    if (stockProductdetail != null) {
                                        for (int k = 0; k < stockProductdetail.size(); k++) {
                                            Hashtable<String, String> product_stock_detail = new Hashtable<String, String>();
                                            product_stock_detail.put("product_stock_details_id", stockProductdetail.get(k).getProductStockDetailsId());
                                            product_stock_detail.put("product_stock_id", stockItems_ht.get(j).getProductStockId());
                                            product_stock_detail.put("product_stock_name", stockProductdetail.get(k).getProductStockName());
                                            product_stock_detail.put("product_stock_price", stockProductdetail.get(k).getProductStockPriceString());
                                            product_stock_detail.put("product_stock", stockProductdetail.get(k).getProductStock());
                                            product_stock_detail.put("membership_dicount", String.valueOf(stockProductdetail.get(k).getMembershipDiscount()));
                                            product_stock_detail.put("discount_price", String.valueOf(stockProductdetail.get(k).getDiscountPrice()));
                                            product_stock_detail.put("msp_discount", String.valueOf(stockProductdetail.get(k).getMspDiscount()));
                                            product_stock_detail.put("msp_discount_price", String.valueOf(stockProductdetail.get(k).getMspDiscountPrice()));
                                            product_stock_detail.put("is_offer", stockProductdetail.get(k).isIsOffer() ? "true" : "false");
                                            product_stock_detail.put("product_offer_id", String.valueOf(stockProductdetail.get(k).getProductOfferId()));
                                            product_stock_detail.put("in_stock", stockProductdetail.get(k).isInStock() ? "true" : "false");
                                            productStockDetail.add(product_stock_detail);
                                        }
                                    }
                                    if (productStockDetail.size() > 0) {
                                        AppDatabase.insertRows(activity, productStockDetail, "product_stock_detail");
                                    }

                                }
                                // All product_stock rows are inserted in one batch after the loop,
                                // once every old row has been deleted inside it.
                                if (productStock.size() > 0) {
                                    AppDatabase.insertRows(activity, productStock, "product_stock");
                                }
                                // Tracked with the code 2 here, while the increment button uses 1.
                                // The price is that of the first stock detail, or empty.
                                UiHelper.trackProductEvent(uniqueProductId, title, priceString, getContext(), "", 2);
                            }
                            // render fetched result
                            new ProductLoadTask().execute();
                        } else {
                            // On an HTTP error the dialog closes, but the content layout stays
                            // hidden if it was hidden above.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            UiHelper.showResponseError(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ProductDetailsResponse> call, Throwable t) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.hide();
                            progressDialog.dismiss();
                        }
                        // A cancelled call closes the dialog without showing an error.
                        if (!call.isCanceled()) {
                            UiHelper.showThrowableError(t);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setDeliveryTime(String time) {
        estimatedDays.setText(time);
    }

    /**
     * Cases 1 to 5 each pick a delivery text. Any other value, including 0 when the zone lookup
     * failed, shows the default text.
     */
    private void setDeliveryTimeForCase(int pincodeCase) {
        switch (pincodeCase) {
            case 1:
                setDeliveryTime(activity.getString(R.string.delivery_time_text_within_city));
                break;
            case 2:
                setDeliveryTime(activity.getString(R.string.delivery_time_within_region));
                break;
            case 3:
                setDeliveryTime(activity.getString(R.string.delivery_time_metro_to_metro));
                break;
            case 4:
                setDeliveryTime(activity.getString(R.string.delivery_time_outside_region_to_metro));
                break;
            case 5:
                setDeliveryTime(activity.getString(R.string.delivery_time_north_east));
                break;
            default:
                setDeliveryTime(activity.getString(R.string.delivery_default_text));
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle p1) {
        super.onSaveInstanceState(p1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(stockReceiver);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Adds one unit. The server is asked whether the counter plus one is available,
                // and only an in-stock answer changes the counter and the Mycart table.
                case R.id.tv_counter_increment:
                    // Tracked before any checks, so the event fires even when the add is refused;
                    // priceString is the selected variant's stock price.
                    UiHelper.trackProductEvent(uniqueProductId, title, priceString, getContext(), "", 1);
                    // When stock is shown as in stock and UiHelper.showMaxCartItemsMessage returns
                    // true, the tap ends here and no request is sent.
                    if (stockStatus.getText().equals(activity.getString(R.string.in_stock)) && UiHelper.showMaxCartItemsMessage(activity)) {
                        break;
                    }
                    // Records the tap, which hides the purchase hint now and whenever the flag is
                    // read again.
                    PrefsHelper.putTrue(activity, "false");
                    updateInstructionVisibility();
                    // favProgress is visible while a check_stock request from an earlier tap is
                    // pending, and taps during that time are ignored. Two taps therefore can't
                    // both read the same counter value.
                    if (favProgress.getVisibility() != View.VISIBLE) {
                        // Any status other than "In Stock" (compared ignoring case) shows the
                        // can't-add toast instead of asking the server.
                        if (stockStatus.getText().toString().equalsIgnoreCase("In Stock")) {
                            JSONObject object;
                            try {
                                // Requests the total quantity wanted, not the increment: with 2 in
                                // the counter, the request carries quantity "3".
                                int count = Integer.parseInt(counterValue.getText().toString()) + 1;
                                object = new JSONObject();
                                object.put("tag", "check_stock");
                                object.put("case", deliveryCase);
                                JSONArray array = new JSONArray();
                                JSONObject obj = new JSONObject();
                                obj.put("product_id", "" + currentProductId);
                                obj.put("stock_detail_id", stockDetailId);
                                obj.put("quantity", String.valueOf(count));
                                // The offer flag and offer id go along only in offer mode.
                                if (isOffer.equalsIgnoreCase("true") && tag.equalsIgnoreCase("offer")) {
                                    obj.put("is_offer", isOffer);
                                    obj.put("offer_id", offerId);
                                }
                                array.put(obj);
                                object.put("product", array);
                                RequestBody body = RequestBody.create(
                                        MediaType.parse("application/json"), object.toString());
                                favProgress.setVisibility(View.VISIBLE);
                                ApiClient.getInstance(activity).createApiService().checkStock(body).enqueue(new retrofit2.Callback<CheckStockResponseModel>() {
                                    @Override
                                    public void onResponse(retrofit2.Call<CheckStockResponseModel> call, retrofit2.Response<CheckStockResponseModel> response) {
                                        try {
                                            // The progress is hidden first, so further taps are
                                            // accepted whatever the outcome.
                                            favProgress.setVisibility(View.GONE);
                                            if (response.isSuccessful()) {
                                                stockCheckData.clear();
                                                CheckStockResponseModel responseModel = response.body();
                                                // Status arrives as a string here, and "1" marks
                                                // success; any other value leaves the counter and
                                                // table unchanged.
                                                if (responseModel.getStatus().equalsIgnoreCase("1")) {
                                                    stockCheckData = responseModel.getData();
                                                    // Each returned entry is handled on its own, and
                                                    // each in-stock entry raises the counter by one.
                                                    for (int i = 0; i < stockCheckData.size(); i++) {
                                                        if (stockCheckData.get(i).getIn_stock().equalsIgnoreCase("true")) {
                                                            stockStatus.setText("In Stock");
                                                            stockStatus.setTextColor(Color.parseColor("#3F9E4C"));
                                                            // Increments the displayed value, not the stored
                                                            // one: with "2" shown, this writes "3".
                                                            int increment_counter = UiHelper.incrementString(counterValue.getText().toString());
                                                            counterValue.setText(String.valueOf(increment_counter));
                                                            //update record in Mycart table
                                                            Map<String, Object> eventValues = new HashMap<>();
                                                            eventValues.put(AFInAppEventParameterName.CONTENT_ID, productId);
                                                            eventValues.put(AFInAppEventParameterName.QUANTITY, increment_counter);
                                                            AppsFlyerLib.getInstance().logEvent(activity, AFInAppEventType.ADD_TO_CART, eventValues);
                                                            // Finds the existing cart row for this variant and
                                                            // vendor. Offer rows match on the offer id and
                                                            // regular rows on is_offer 'false', which is quoted
                                                            // here by hand unlike the other values.
                                                            HashMap<String, String> where_ht_empty = new HashMap<String, String>();
                                                            where_ht_empty.put("stock_detail_id", stockDetailId);
                                                            where_ht_empty.put("product_id", currentProductId);
                                                            where_ht_empty.put("vendorid", stockCheckData.get(i).getVendor_id());
                                                            if (isOffer.equalsIgnoreCase("true") && tag.equalsIgnoreCase("offer")) {
                                                                where_ht_empty.put("product_offer_id", offerId);
                                                            } else {
                                                                where_ht_empty.put("is_offer", "'false'");
                                                            }
                                                            // With no matching row, a new row is inserted whose
                                                            // count is the already incremented counter.
                                                            // Otherwise the stored count is raised by one.
                                                            int cartCount1 = AppDatabase.countRows(activity, "Mycart", where_ht_empty);
                                                            if (cartCount1 == 0) {
                                                                Hashtable<String, String> ht = new Hashtable<>();
                                                                ht.put("stock_detail_id", stockDetailId);
                                                                ht.put("vendorid", stockCheckData.get(i).getVendor_id());
                                                                ht.put("product_id", currentProductId);
                                                                ht.put("count", counterValue.getText().toString());
                                                                ht.put("price", priceString);
                                                                ht.put("is_offer", "false");
                                                                ht.put("productimage", image);
                                                                ht.put("product_name", product_name);

                                                                // Offer rows store the discounted price as both
                                                                // price and msp_discount_price. An offer-flagged
                                                                // variant opened without the "offer" tag is stored
                                                                // as a regular row (is_offer "false") with the
                                                                // membership and msp discount fields, the same as a
                                                                // non-offer variant.
                                                                if (isOffer.equalsIgnoreCase("true")) {
                                                                    if (tag.equalsIgnoreCase("offer")) {
                                                                        ht.put("is_offer", "true");
                                                                        ht.put("product_offer_id", offerId);
                                                                        ht.put("price", discountPrice);
                                                                        ht.put("msp_discount_price", discountPrice);
                                                                    } else {
                                                                        ht.put("membership_discount", membershipDiscount);
                                                                        ht.put("msp_discount_price", mspDiscountPrice);
                                                                        ht.put("msp_discount", mspDiscount);
                                                                    }
                                                                } else {
                                                                    ht.put("membership_discount", membershipDiscount);
                                                                    ht.put("msp_discount", mspDiscount);
                                                                    ht.put("msp_discount_price", mspDiscountPrice);
                                                                }
                                                                // The stock id and names come from the server's
                                                                // answer, not from the local variant fields.
                                                                ht.put("stock_id", stockCheckData.get(i).getStock_id());
                                                                ht.put("stockname", stockCheckData.get(i).getStock_name());
                                                                ht.put("stock_detail_name", stockCheckData.get(i).getStock_details_name());
                                                                AppDatabase.getInstance(activity).insertValues(ht, "Mycart");
                                                            } else {
                                                                // The new count comes from the database, not from
                                                                // the counter: a stored count of 2 becomes 3.
                                                                // Regular rows also refresh their three discount
                                                                // fields.
                                                                int cartCount = 0;
                                                                Hashtable<String, String> ht = new Hashtable<>();
                                                                if (isOffer.equalsIgnoreCase("true") && tag.equalsIgnoreCase("offer")) {
                                                                    cartCount = Integer.parseInt(AppDatabase.getOfferCartCount(activity, currentProductId, stockDetailId, offerId));
                                                                } else {
                                                                    ht.put("membership_discount", membershipDiscount);
                                                                    ht.put("msp_discount_price", mspDiscountPrice);
                                                                    ht.put("msp_discount", mspDiscount);
                                                                    cartCount = Integer.parseInt(AppDatabase.getCartCountByStock(activity, currentProductId, stockDetailId));
                                                                }
                                                                cartCount = cartCount + 1;
                                                                ht.put("count", String.valueOf(cartCount));
                                                                AppDatabase.updateRow(activity, "Mycart", ht, where_ht_empty);
                                                            }
                                                            // Two broadcasts are sent. A global
                                                            // "myBroadcastReceiver" carries isincrement "1" and
                                                            // productId for other listeners, and a local
                                                            // "productdetail" makes stockReceiver reload the
                                                            // counter from the database.
                                                            try {
                                                                Intent in = new Intent("myBroadcastReceiver");
                                                                in.putExtra("isincrement", "1");
                                                                in.putExtra("productId", productId);
                                                                activity.sendBroadcast(in);
                                                                Intent intent = new Intent("productdetail");
                                                                intent.putExtra("stockdetailid", stockDetailId);
                                                                intent.putExtra("productid", currentProductId);
                                                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            // Marks the cart as changed in the shared app-wide
                                                            // flag.
                                                            PigiApp.cartChanged = true;
                                                        } else {
                                                            // On an out-of-stock answer, the status switches to
                                                            // the out-of-stock text, and the counter and table
                                                            // are left as they were.
                                                            stockStatus.setText(activity.getResources().getString(R.string.out_of_stock));
                                                            stockStatus.setTextColor(activity.getResources().getColor(R.color.red));
                                                            Toast.makeText(activity, "Sorry, you can't add more of these items.", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            } else {
                                                UiHelper.showResponseError(response.errorBody());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(retrofit2.Call<CheckStockResponseModel> call, Throwable t) {
                                        favProgress.setVisibility(View.GONE);
                                        // Also hides the shared progress indicator; the counter
                                        // stays unchanged.
                                        UiHelper.hideProgress();
                                        if (!call.isCanceled()) {
                                            UiHelper.showThrowableError(t);
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Toast.makeText(activity, "Sorry, you can't add more of these items.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.frm_viewpager_Detail:
                    break;
                // Removes one unit locally, with no server check.
                case R.id.tv_counter_decrement:
                    try {
                        // The progress bar works as a busy flag and is shown and hidden within
                        // this same handler.
                        if (favMinusProgress.getVisibility() != View.VISIBLE) {
                            favMinusProgress.setVisibility(View.VISIBLE);
                            String count = counterValue.getText().toString();
                            int currentCount = Integer.parseInt(count);
                            // There is nothing to remove at 0; the return leaves onClick without
                            // sending broadcasts or events.
                            if (currentCount == 0) {
                                favMinusProgress.setVisibility(View.GONE);
                                return;
                            }
                            // After a removal the status is shown as in stock.
                            stockStatus.setText("In Stock");
                            stockStatus.setTextColor(Color.parseColor("#3F9E4C"));
                            // contentValues serves as the delete condition when the last unit goes
                            // and as the update values otherwise, while where_ht is the update
                            // condition. Both pick offer rows by offer id and regular rows by
                            // is_offer.
                            Hashtable<String, String> contentValues = new Hashtable<>();
                            contentValues.put("product_id", currentProductId);
                            contentValues.put("stock_detail_id", stockDetailId);
                            if (isOffer.equalsIgnoreCase("true") && tag.equalsIgnoreCase("offer")) {
                                contentValues.put("product_offer_id", offerId);
                            } else {
                                contentValues.put("is_offer", "false");
                            }
                            HashMap<String, String> where_ht = new HashMap<String, String>();
                            where_ht.put("product_id", currentProductId);
                            where_ht.put("stock_detail_id", stockDetailId);
                            if (isOffer.equalsIgnoreCase("true") && tag.equalsIgnoreCase("offer")) {
                                where_ht.put("product_offer_id", offerId);
                            } else {
                                where_ht.put("is_offer", "'false'");
                            }

                            // Always true here, since a count of 0 has already returned.
                            if (currentCount != 0) {
                                String count2;
                                if (isOffer.equalsIgnoreCase("true") && tag.equalsIgnoreCase("offer")) {
                                    count2 = AppDatabase.getOfferCartCount(activity, currentProductId, stockDetailId, offerId);
                                } else {
                                    count2 = AppDatabase.getCartCountByStock(activity, currentProductId, stockDetailId);
                                }
                                // A stored count of "1" deletes the row, with is_offer swapped to
                                // the quoted form used in where maps. Any other count is lowered
                                // by one, so "3" becomes "2".
                                if (count2.equalsIgnoreCase("1")) {
                                    if (isOffer.equalsIgnoreCase("true") && tag.equalsIgnoreCase("offer")) {
                                        contentValues.put("product_offer_id", offerId);
                                    } else {
                                        contentValues.put("is_offer", "'false'");
                                    }
                                    AppDatabase.getInstance(activity).deleteWhere("Mycart", contentValues);
                                } else {
                                    contentValues.put("count", String.valueOf(Integer.parseInt(count2) - 1));
                                    AppDatabase.updateRow(activity, "Mycart", contentValues, where_ht);
                                }
                            }
                            // The counter is lowered from its shown value, independently of the
                            // stored count.
                            int decrementCount = UiHelper.decrementString(counterValue.getText().toString());
                            counterValue.setText(String.valueOf(decrementCount));
                            favMinusProgress.setVisibility(View.GONE);

                            // The same two broadcasts as the increment path, with isincrement "0".
                            // The local one's extras carry productId, though stockReceiver reads
                            // the fragment's own fields.
                            Intent intent = new Intent("myBroadcastReceiver");
                            intent.putExtra("isincrement", "0");
                            intent.putExtra("productId", productId);
                            activity.sendBroadcast(intent);
                            Intent intent1 = new Intent("productdetail");
                            intent1.putExtra("stockdetailid", stockDetailId);
                            intent1.putExtra("productid", productId);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent1);

                            //AppsFlyer Tracking
                            Map<String, Object> eventValues = new HashMap<>();
                            eventValues.put(AFInAppEventParameterName.CONTENT_ID, productId);
                            // Logs a custom "remove_from_cart" event keyed by productId.
                            AppsFlyerLib.getInstance().logEvent(activity, "remove_from_cart", eventValues);
                            PigiApp.cartChanged = true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.tv_view_all_ratings:
                    try {
                        // Debounce: a second tap within 1000 ms of the last accepted one is
                        // ignored. elapsedRealtime is unaffected by wall-clock changes.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        // The ratings screen is given the product currently shown, not the one
                        // from the arguments.
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_productid", currentProductId);
                        bundle.putString("from", "product");
                        navigator.navigateIfDifferent(bundle, new RatingFragment().newInstance(this), 3);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.click_buy_instruction:
                    // Tapping the hint hides it for this view only. Unlike the increment button it
                    // stores nothing, so the hint returns on the next load.
                    setInstructionVisibility(instructionArrow, clickBuyInstruction, View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inserts the product row when none has this id and updates it otherwise, with the id wrapped
     * in single quotes for the count and update conditions. The table is cleared afterwards, which
     * empties the caller's reused Hashtable.
     */
    private void saveProductRecord(String Productid, Hashtable producctable) {
        HashMap<String, String> where_ht_empty = new HashMap<String, String>();
        where_ht_empty.put("product_id", "'" + Productid + "'");
        int count = AppDatabase.countRows(activity, "product", where_ht_empty);
        if (count <= 0) {
            AppDatabase.getInstance(activity).insertValues(producctable, "product");
        } else {
            AppDatabase.updateRow(activity, "product", producctable, where_ht_empty);
        }
        producctable.clear();
    }

    /**
     * Replaces all specification rows with one inflated row per entry, then clears the given list.
     * Callers pass either a fresh database list or the specifications field, which ends up empty.
     */
    private void renderSpecifications(ArrayList<Data.VendorItem.SpecificationListItem> specifications) {
        try {
            specsLayout.removeAllViewsInLayout();
            specsLayout.removeAllViews();
            for (int i = 0; i < specifications.size(); i++) {
                View specificationRow = LayoutInflater.from(activity).inflate(R.layout.row_specification, null);
                TextView tv_type = (TextView) specificationRow.findViewById(R.id.tv_type);
                TextView tv_specification = (TextView) specificationRow.findViewById(R.id.tv_specification);
                tv_type.setText(specifications.get(i).getSpecificationName());
                tv_specification.setText(specifications.get(i).getSpecificationValue());
                specsLayout.addView(specificationRow);
            }
            specifications.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Backticks stored by fetchProductDetails become single quotes again. An empty buying guide
     * hides its title. A null or "no" warranty flag (any case) hides the warranty block and blanks
     * its text, and a blank authenticity hides both of its views.
     */
    private void showProductInfo(String des, String guide, String isWarranty, String warrantyTime, String authenticity, String ratings) {
        if (des != null) {
            description.setText("" + des.replace("`", "'"));
        }
        if (guide != null) {
            buyingGuide.setText("" + guide.replace("`", "'"));
        }
        if ("".equals(guide)) {
            buyingGuideTitle.setVisibility(View.GONE);
        }
        if (isWarranty != null && !isWarranty.equalsIgnoreCase("no")) {
            warrantyLayout.setVisibility(View.VISIBLE);
        } else {
            warrantyLayout.setVisibility(View.GONE);
            warrantyTime = "";
        }
        warrantyText.setText(warrantyTime);
        if (UiHelper.isBlank(authenticity)) {
            authenticityText.setVisibility(View.GONE);
            authenticityTitle.setVisibility(View.GONE);
        } else {
            authenticityText.setText(authenticity);
        }
        // Ratings are parsed as a float with half-star steps: "4.5" shows 4.5 stars and a
        // formatted value. An empty or null rating shows 0 stars and "0.0/5.0".
        if (ratings != null) {
            if (!ratings.equalsIgnoreCase("")) {
                ratingBar.setRating(Float.parseFloat(ratings));
                ratingBar.setStepSize((float) 0.5);
                ratingsText.setText(String.format(activity.getString(R.string.rating_value), Float.parseFloat(ratings)));
            } else {
                ratingBar.setRating(0.0f);
                ratingsText.setText("0.0/5.0");
            }
        } else {
            ratingBar.setRating(0);
            ratingsText.setText("0.0/5.0");
        }
    }

    /**
     * Loads the variant's image URLs from the database and keeps the first for new cart rows. It
     * then rebuilds both the full-size pager and the thumbnail strip around that list, starting at
     * the first page. With no images, image keeps its previous value.
     */
    private void loadProductImages(String stockId) {
        imageUrls.clear();
        imageUrls = AppDatabase.getProductImages(activity, currentProductId, stockId);
        if (imageUrls.size() > 0) {
            image = imageUrls.get(0);
        }
        imagePagerAdapter = new FullscreenImagePagerAdapter(activity, activity, imageUrls);
        galleryPager.setAdapter(imagePagerAdapter);
        pageIndicator.setViewPager(galleryPager);
        galleryPager.setCurrentItem(0);
        galleryAdapter = new ProductGalleryAdapter(imageUrls);
        galleryRecycler.setAdapter(galleryAdapter);
        galleryAdapter.notifyDataSetChanged();
    }

    /**
     * Out-of-stock sizes are nulled in place and removed in one pass afterwards, so indexes don't
     * shift during the loop.
     */
    private void setupSizeSpinner() {
        try {
            UiHelper.hideKeyboard();
            for (int i = 0; i < stockDetailsList.size(); i++) {
                if (!stockDetailsList.get(i).isInStock()) {
                    stockDetailsList.set(i, null);
                }
            }
            stockDetailsList.removeAll(Collections.singleton(null));
            // With no sizes left, the status shows out of stock and the size row becomes
            // INVISIBLE, keeping its space.
            if (stockDetailsList.size() == 0) {
                stockStatus.setText(activity.getResources().getString(R.string.out_of_stock));
                stockStatus.setTextColor(activity.getResources().getColor(R.color.red));
            }
            if (stockDetailsList.size() > 0) {
                sizeLayout.setVisibility(View.VISIBLE);
                SizeSpinnerAdapter sizeSpinnerAdapter = new SizeSpinnerAdapter(activity, stockDetailsList);
                sizeSpinner.setAdapter(sizeSpinnerAdapter);
                // The cheapest size by msp discount price is preselected. A size matching the
                // stockdetailid argument is chosen when reached, but a later, strictly cheaper
                // size replaces it. Prices 500, 400, 450 with the match at index 2 select index 2;
                // prices 500, 450, 400 with the match at index 1 select index 2.
                int selectedPosition = 0;
                double lowestPrice = 0;
                for (int i = 0; i < stockDetailsList.size(); i++) {
                    if (stock_detail_id.equals(stockDetailsList.get(i).getProductStockDetailsId())) {
                        selectedPosition = i;
                    }
                    if (i == 0) {
                        lowestPrice = stockDetailsList.get(i).getMspDiscountPrice();
                        selectedPosition = i;
                    }
                    if (lowestPrice > stockDetailsList.get(i).getMspDiscountPrice()) {
                        lowestPrice = stockDetailsList.get(i).getMspDiscountPrice();
                        selectedPosition = i;
                    }
                }
                sizeSpinner.setSelection(selectedPosition);
                sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> p1, View p2, int position, long p4) {
                        // A size choice copies the variant into the fields and checks stock. It
                        // then reloads the owning product's summary, specifications and info from
                        // the database using the variant's stock id.
                        selectStockItem(position);
                        HashMap<String, String> where_ht = AppDatabase.getProductSummary(activity, stockDetailsList.get(position).getProductStockId());
                        currentProductId = where_ht.get("product_id");
                        ArrayList<Data.VendorItem.SpecificationListItem> spec = AppDatabase.getSpecificationList(activity, currentProductId);
                        renderSpecifications(spec);
                        String description = where_ht.get("product_description");
                        String buyingguide = where_ht.get("product_buying_guide");
                        String warranty = where_ht.get("is_warranty");
                        String warrantyTime = where_ht.get("warrnaty_time");
                        String rating = where_ht.get("product_rating");
                        String authenticity = where_ht.get("product_authenticity");

                        where_ht.get("product_price");

                        showProductInfo(description, buyingguide, warranty, warrantyTime, authenticity, rating);
                        String stockId = AppDatabase.getStockIdByDetail(activity, stockDetailsList.get(position).getProductStockDetailsId());
                        // Images reload only when the size belongs to a stock other than the one
                        // whose images the color listener loaded.
                        if (!colorKey.equals(stockId)) {
                            loadProductImages(stockId);
                        }
                        // The first selection logs one content-view event with the discounted
                        // price string and the fixed currency "INR".
                        if (!contentViewLogged) {
                            Map<String, Object> eventValues = new HashMap<>();
                            eventValues.put(AFInAppEventParameterName.PRICE, stockDetailsList.get(position).getMspDiscountPriceString());
                            eventValues.put(AFInAppEventParameterName.CONTENT_ID, productId);
                            eventValues.put(AFInAppEventParameterName.CURRENCY, "INR");
                            AppsFlyerLib.getInstance().logEvent(FacebookSdk.getApplicationContext(), AFInAppEventType.CONTENT_VIEW, eventValues);
                            contentViewLogged = true;
                        }
                        // Refreshes the price view from the selected size's stock price, msp
                        // discount price and discount through
                        // UiHelper.showStrikePriceWithDiscount.
                        UiHelper.showStrikePriceWithDiscount(activity, price, stockDetailsList.get(position).getProductStockPriceString(), stockDetailsList.get(position).getMspDiscountPriceString(), stockDetailsList.get(position).getMspDiscountString());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> p1) {

                    }
                });
                // A list whose first entry has an empty name is treated as having no sizes, and
                // the size row is hidden.
                for (int i = 0; i < stockDetailsList.size(); i++) {
                    if (stockDetailsList.get(0).getProductStockName().equalsIgnoreCase("")) {
                        sizeLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                sizeLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes the size at position the current variant and asks the server whether it is available.
     * Each part has its own try, so a failure in the first still sends the check with whatever
     * fields it managed to set.
     */
    private void selectStockItem(final int position) {
        String cartCount = "";
        try {
            String upiDiscountPercent = stockDetailsList.get(position).getMspDiscountPriceString();
            String stockPrice = stockDetailsList.get(position).getProductStockPriceString();
            // savings stays NaN when the "case_one_upi_charges" preference is missing. NaN makes
            // discountInRs NaN, and NaN > 0 is false, so the extra-discount line is hidden.
            float savings = Float.NaN;
            String upiCharges = PrefsHelper.getString(activity, "case_one_upi_charges");
            if (StringUtils.hasValue(upiCharges)) {
                savings = Float.parseFloat(upiCharges);
            }
            double sellingPriceInInPaise;
            double discountInRs;
            // Without a discount price, the stock price divided by 100 is used; with one, the
            // discount price times the preference value over 100. If the discount price parses to
            // 500 and the preference is "2", the line shows 10, rounded to a whole number.
            if (!StringUtils.hasValue(upiDiscountPercent)) {
                sellingPriceInInPaise = StringUtils.parseAmount(stockPrice);
                discountInRs = sellingPriceInInPaise / 100;
            } else {
                sellingPriceInInPaise = StringUtils.parseAmount(upiDiscountPercent);
                discountInRs = sellingPriceInInPaise * savings / 100;
            }
            if (discountInRs > 0) {
                int discount = (int) Math.round(discountInRs);
                additionalOff.setText(String.format(getString(R.string.upi_additional_off), discount));
                additionalOff.setVisibility(View.VISIBLE);
            } else {
                additionalOff.setVisibility(View.GONE);
            }
            // The cart buttons write these fields, so a variant must be selected here before an
            // increment stores the right prices.
            stockDetailId = stockDetailsList.get(position).getProductStockDetailsId();
            priceString = stockDetailsList.get(position).getProductStockPriceString();
            membershipDiscount = stockDetailsList.get(position).getMembershipDiscountString();
            mspDiscount = stockDetailsList.get(position).getMspDiscountString();
            mspDiscountPrice = stockDetailsList.get(position).getMspDiscountPriceString();
            isOffer = stockDetailsList.get(position).isIsOffer() ? "true" : "false";
            // Offer mode strikes through the regular price, shows the second price view and reads
            // the offer cart count. The counter lookups in this method use productId from the
            // arguments.
            if (isOffer.equalsIgnoreCase("true") && tag.equalsIgnoreCase("offer")) {
                offerId = stockDetailsList.get(position).getProductOfferIdString();
                discountPrice = stockDetailsList.get(position).getDiscountPriceString();
                duplicatePrice.setVisibility(View.VISIBLE);
                price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                cartCount = AppDatabase.getOfferCartCount(activity, productId, stockDetailId, offerId);
                counterValue.setText(cartCount);
            } else {
                // Clearing all paint flags removes the strike-through left by an earlier offer
                // variant.
                price.setPaintFlags(0);
                if (showPrice) {
                } else {
                    price.setText("\u20B9 " + stockDetailsList.get(position).getMspDiscountPrice());
                }
                duplicatePrice.setVisibility(View.GONE);
                cartCount = AppDatabase.getCartCountByStock(activity, productId, stockDetailId);
                counterValue.setText(cartCount);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            JSONObject object = new JSONObject();
            object.put("tag", "check_stock");
            object.put("case", deliveryCase);
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("product_id", "" + productId);
            obj.put("stock_detail_id", "" + stockDetailId);
            // The check asks for the quantity already in the cart, or 1 when the cart holds none:
            // a count of "0" sends "1", and a count of "3" sends "3".
            if (!cartCount.equals("0")) {
                obj.put("quantity", String.valueOf(cartCount));
            } else {
                obj.put("quantity", "1");
            }
            if (isOffer.equalsIgnoreCase("true") && tag.equalsIgnoreCase("offer")) {
                obj.put("is_offer", isOffer);
                obj.put("offer_id", offerId);
            }
            array.put(obj);
            object.put("product", array);
            final String str = object.toString();
            stockCheckData = new ArrayList<>();
            // The status is hidden until an answer with status "1" arrives; on any other answer it
            // stays hidden.
            stockStatus.setVisibility(View.INVISIBLE);
            try {
                final RequestBody body = RequestBody.create(
                        MediaType.parse("application/json"), str.getBytes());
                ApiClient.getInstance(activity).createApiService().checkStock(body).enqueue(new retrofit2.Callback<CheckStockResponseModel>() {
                    @Override
                    public void onResponse(retrofit2.Call<CheckStockResponseModel> call, retrofit2.Response<CheckStockResponseModel> response) {
                        UiHelper.hideProgress();
                        if (response.isSuccessful()) {
                            CheckStockResponseModel responseModel = response.body();
                            if (responseModel.getStatus().equalsIgnoreCase("1")) {
                                stockCheckData = responseModel.getData();
                                for (int i = 0; i < stockCheckData.size(); i++) {
                                    // Each entry sets the label, so with several entries the last
                                    // one decides. The in-stock text is written only when it
                                    // differs from the current label.
                                    if (stockCheckData.get(i).getIn_stock().equalsIgnoreCase("true")) {
                                        if (!stockStatus.getText().toString().equals(activity.getString(R.string.in_stock))) {
                                            stockStatus.setText(activity.getString(R.string.in_stock));
                                            stockStatus.setTextColor(Color.parseColor("#3F9E4C"));
                                        }
                                    } else {
                                        stockStatus.setText(activity.getResources().getString(R.string.out_of_stock));
                                        stockStatus.setTextColor(activity.getResources().getColor(R.color.red));
                                    }
                                }
                                stockStatus.setVisibility(View.VISIBLE);
                            }
                        } else {
                            UiHelper.showResponseError(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CheckStockResponseModel> call, Throwable t) {
                        UiHelper.hideProgress();
                        if (!call.isCanceled()) {
                            UiHelper.showThrowableError(t);
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the color list from stockItems and wires color selection, which rebuilds
     * stockDetailsList and then the size spinner.
     */
    private void setupColorSpinner() {
        int i = 0;
        try {
            // Drops stock variants with no in-stock size, using the same null-then-removeAll pass
            // as setupSizeSpinner. A variant with an empty size list is dropped as well.
            for (int k = 0; k < stockItems.size(); k++) {
                List<Data.StockItem.StockDetailsItem> stockItemsList = stockItems.get(k).getStockDetails();
                boolean outOfStock = true;
                for (int j = 0; j < stockItemsList.size(); j++) {
                    if (stockItemsList.get(j).isInStock()) {
                        outOfStock = false;
                        break;
                    }
                }
                if (outOfStock) {
                    stockItems.set(k, null);
                }
            }
            stockItems.removeAll(Collections.singleton(null));
            // Colors keep their first-seen order, and stock ids sharing a color name are joined
            // with commas. Two "Red" variants with ids 11 and 14 give "Red" mapped to "11,14".
            final LinkedHashMap<String, String> colorItems = new LinkedHashMap<>();
            if (stockItems.size() > 0) {
                for (i = 0; i < stockItems.size(); i++) {
                    String colorValue = stockItems.get(i).getColorName();
                    if (!colorItems.containsKey(colorValue)) {
                        colorItems.put(colorValue, stockItems.get(i).getProductStockId());
                    } else {
                        colorItems.put(colorValue, colorItems.get(colorValue) + "," + stockItems.get(i).getProductStockId());
                    }
                }
                ColorSpinnerAdapter colorSpinnerAdapter = new ColorSpinnerAdapter(activity, colorItems.keySet().toArray(new String[colorItems.size()]));
                UiHelper.hideKeyboard();
                colorSpinner.setAdapter(colorSpinnerAdapter);
                colorSpinnerAdapter.notifyDataSetChanged();
            } else {
                // With no variants left, the color row becomes INVISIBLE, but the listener below
                // is still attached.
                colorLayout.setVisibility(View.INVISIBLE);
            }
            // Preselects the variant the server marked as selected, using its position in
            // stockItems.
            for (i = 0; i < stockItems.size(); i++) {
                if (stockItems.get(i).getProductStockId().equals(selectedStockId)) {
                    colorSpinner.setSelection(i);
                }
            }
            colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> p1, View p2, final int position, long p4) {
                    try {
                        stockDetailsList.clear();
                        // The selected color name maps back to its stock ids, and the sizes of all
                        // of them are merged into stockDetailsList.
                        String ids_selected = colorItems.get(colorSpinner.getSelectedItem());
                        String[] stockIds = ids_selected.split(",");
                        for (int i = 0; i < stockIds.length; i++) {
                            stockDetailsList.addAll(AppDatabase.getStockDetails(activity, stockIds[i]));
                        }
                        // The product summary, specifications, info and images are refreshed only
                        // when the color has a single stock id. colorKey then records that stock,
                        // so the size listener skips reloading its images.
                        if (stockIds.length == 1) {
                            HashMap<String, String> where_ht = AppDatabase.getProductSummary(activity, stockIds[0]);
                            currentProductId = where_ht.get("product_id");
                            ArrayList<Data.VendorItem.SpecificationListItem> spec = AppDatabase.getSpecificationList(activity, currentProductId);
                            renderSpecifications(spec);
                            String description = where_ht.get("product_description");
                            String buyingguide = where_ht.get("product_buying_guide");
                            String warranty = where_ht.get("is_warranty");
                            String warrantyTime = where_ht.get("warrnaty_time");
                            String rating = where_ht.get("product_rating");
                            String authenticity = where_ht.get("product_authenticity");
                            where_ht.get("product_price");
                            showProductInfo(description, buyingguide, warranty, warrantyTime, authenticity, rating);
                            String stockId = AppDatabase.getStockIdByDetail(activity, stockDetailsList.get(0).getProductStockDetailsId());
                            colorKey = stockId;
                            loadProductImages(stockId);
                        }
                        // Here any out-of-stock size marks the whole status out of stock;
                        // setupSizeSpinner, called below, then removes those sizes from the list.
                        boolean outOfStock = false;
                        for (int j = 0; j < stockDetailsList.size(); j++) {
                            if (!stockDetailsList.get(j).isInStock()) {
                                outOfStock = true;
                            }
                        }
                        if (outOfStock) {
                            stockStatus.setText(activity.getResources().getString(R.string.out_of_stock));
                            stockStatus.setTextColor(activity.getResources().getColor(R.color.red));
                        }
                        // The price view is refreshed from the first size only when the current
                        // isOffer field isn't "true" and the tag isn't "offer".
                        if (showPrice && !isOffer.equalsIgnoreCase("true") && !tag.equalsIgnoreCase("offer")) {
                            UiHelper.showStrikePriceWithDiscount(activity, price, stockDetailsList.get(0).getProductStockPriceString(), stockDetailsList.get(0).getMspDiscountPriceString(), stockDetailsList.get(0).getMspDiscountString());
                        } else {
                            System.out.println("######" + ("tv_product_price1111--->" + stockDetailsList.get(0).getMspDiscountPrice()));
                        }
                        // Rebuilds the size spinner for the new sizes. A list whose first size has
                        // no name is selected directly, because its row is hidden.
                        setupSizeSpinner();
                        if (stockDetailsList.size() > 0) {
                            if (stockDetailsList.get(0).getProductStockName().equalsIgnoreCase("")) {
                                sizeLayout.setVisibility(View.GONE);
                                selectStockItem(0);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> p1) {

                }
            });
            // An empty first color name hides the color row.
            for (i = 0; i < stockItems.size(); i++) {
                if (stockItems.get(0).getColorName().equalsIgnoreCase("")) {
                    colorLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // reads the saved product rows and fills the screen with them
    final class ProductLoadTask extends AsyncTask<Void, Void, Void> {
        boolean refreshOnly = false;

        ProductLoadTask() {
            refreshOnly = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void[] p1) {
            // Runs off the main thread and only reads the database; the result reaches
            // onPostExecute through the field.
            productDataList = AppDatabase.getProductDetails(activity, productIds.toArray(new String[productIds.size()]));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                // Specifications are collected from every product, but only each product's first
                // vendor is read.
                specifications.clear();
                for (int i = 0; i < productDataList.size(); i++) {
                    specifications.addAll(productDataList.get(i).getVendor().get(0).getSpecificationList());
                    product_name = productDataList.get(i).getVendor().get(0).getProductName();
                    String description = productDataList.get(i).getVendor().get(0).getProductDescription();
                    String buyingGuide = productDataList.get(i).getVendor().get(0).getProductBuyingGuide();
                    String rating = productDataList.get(i).getVendor().get(0).getRating();
                    vendorName = productDataList.get(i).getVendor().get(0).getVendorName();
                    vendorId = productDataList.get(i).getVendor().get(0).getVendorId();
                    String warranty = productDataList.get(i).getVendor().get(0).getIsWarranty();
                    String warrantyTime = productDataList.get(i).getVendor().get(0).getWarrnatyTime();
                    String authenticity = productDataList.get(i).getVendor().get(0).getProductAuthenticity();
                    // stockItems keeps accumulating across products, while imageUrls and
                    // stockDetailsList are reset for each product.
                    imageUrls.clear();
                    stockDetailsList.clear();
                    stockItems.addAll(productDataList.get(i).getStock());
                    // The loops always read index 0. Afterwards stockDetailsList copies the first
                    // stock's details and imageUrls holds the first stock's images. The variant
                    // fields and the counter describe that first detail until a spinner selection
                    // replaces them.
                    for (int j = 0; j < stockItems.size(); j++) {
                        stockDetailsList = new ArrayList<>(stockItems.get(0).getStockDetails());
                        if (j == 0) {
                            imageUrls = new ArrayList<>(stockItems.get(0).getImage());
                        }
                        for (int k = 0; k < stockDetailsList.size(); k++) {
                            Data.StockItem.StockDetailsItem item = stockDetailsList.get(0);
                            String priceString = item.getProductStockPriceString();
                            String mspDiscountPriceString = item.getMspDiscountPriceString();
                            String mspDiscountString = item.getMspDiscountString();
                            stockDetailId = item.getProductStockDetailsId();
                            isOffer = item.isIsOffer() ? "true" : "false";
                            membershipDiscount = item.getMembershipDiscountString();
                            String cartCount = "";
                            if (isOffer.equalsIgnoreCase("true") && tag.equalsIgnoreCase("offer")) {
                                offerId = item.getProductOfferIdString();
                                String priceText = item.getDiscountPriceString();
                                duplicatePrice.setVisibility(View.VISIBLE);
                                price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                discountPrice = item.getDiscountPriceString();
                                cartCount = AppDatabase.getOfferCartCount(activity, productId, stockDetailId, offerId);
                            } else {
                                duplicatePrice.setVisibility(View.GONE);
                                cartCount = AppDatabase.getCartCountByStock(activity, productId, stockDetailId);
                            }
                            // The counter shows the stored cart count for that detail, read from
                            // offer or regular rows as chosen above.
                            counterValue.setText(cartCount);
                        }
                    }
                    // Only the first product's details and id are shown.
                    if (i == 0) {
                        currentProductId = productDataList.get(i).getVendor().get(0).getProductId();
                        showProductInfo(description, buyingGuide, warranty, warrantyTime, authenticity, rating);
                    }
                }
                if (stockItems.size() > 0) {
                    if (stockItems.get(0).getColorName().equalsIgnoreCase("")) {
                        colorLayout.setVisibility(View.GONE);
                    }
                }
                // The order matters. setupColorSpinner filters stockItems and attaches the color
                // listener; then a list whose first size is unnamed is selected directly; then
                // setupSizeSpinner builds the size choices.
                setupColorSpinner();
                if (stockDetailsList.size() > 0) {
                    if (stockDetailsList.get(0).getProductStockName().equalsIgnoreCase("")) {
                        sizeLayout.setVisibility(View.GONE);
                        selectStockItem(0);
                    }
                }
                setupSizeSpinner();
                // load product images array list
                imagePagerAdapter = new FullscreenImagePagerAdapter(activity, activity, imageUrls);
                galleryPager.setAdapter(imagePagerAdapter);
                galleryPager.setPageTransformer(true, new DepthPageTransformer());
                pageIndicator.setViewPager(galleryPager);
                galleryPager.setCurrentItem(0);
                galleryAdapter = new ProductGalleryAdapter(imageUrls);
                galleryRecycler.setAdapter(galleryAdapter);
                specsLayout.removeAllViews();
                renderSpecifications(specifications);
                // A non-null vendor name shows a fixed store-name string; otherwise the store line
                // is hidden.
                if (vendorName != null) {
                    storeName.setText(R.string.sold_by_pigi_india);
                } else {
                    storeName.setVisibility(View.GONE);
                }
                // Reveals the content hidden by fetchProductDetails and closes the dialog.
                productDetailLayout.setVisibility(View.VISIBLE);
                if (progressDialog.isShowing()) {
                    progressDialog.hide();
                    progressDialog.dismiss();
                }
                if (refreshOnly) {
                    fetchProductDetails(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Spinner adapter over the distinct color names. getItem returns the name itself, which the
     * color listener uses as the key into its map from colors to stock ids.
     */
    public final class ColorSpinnerAdapter extends BaseAdapter {
        String[] colorName;
        Context mycontext;

        public ColorSpinnerAdapter(Context context, String[] value) {
            mycontext = context;
            colorName = value;
        }

        @Override
        public int getCount() {
            return colorName.length;
        }

        @Override
        public Object getItem(int position) {
            return colorName[position];

        }

        /**
         * Every row reports id 0; the listeners use positions and selected items, not ids.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater i = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = convertView;
            // Dropdown rows reuse convertView when one is given, while the collapsed view is
            // inflated anew on each call.
            if (v == null) {
                v = i.inflate(R.layout.spinner_row_product, null, true);
            }
            CheckedTextView textview = (CheckedTextView) v.findViewById(android.R.id.text1);
            textview.setText(colorName[position]);
            return v;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The collapsed view casts the stored context to Activity, so the adapter must be
            // built with an Activity.
            LayoutInflater inflater = ((Activity) mycontext).getLayoutInflater();
            convertView = (View) inflater.inflate(R.layout.spinner_dropdown_item_profile_color, parent, false);
            TextView txt_map = (TextView) convertView.findViewById(R.id.txt_m);
            String s = colorName[position];
            txt_map.setText(s);
            return convertView;
        }

    }

    /**
     * Spinner adapter over size variants. It holds the list it was given, not a copy, and shows
     * each entry's stock name.
     */
    public final class SizeSpinnerAdapter extends BaseAdapter {
        ArrayList<Data.StockItem.StockDetailsItem> sizeDetails;
        Context mycontext;

        public SizeSpinnerAdapter(Context context, ArrayList<Data.StockItem.StockDetailsItem> value) {
            mycontext = context;
            sizeDetails = value;
        }

        @Override
        public int getCount() {
            return sizeDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return sizeDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater i = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = convertView;
            if (v == null) {
                v = i.inflate(R.layout.spinner_row_product, null, true);
            }
            Data.StockItem.StockDetailsItem details = sizeDetails.get(position);
            CheckedTextView textview = (CheckedTextView) v.findViewById(android.R.id.text1);
            textview.setText(details.getProductStockName());
            return v;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Data.StockItem.StockDetailsItem details = sizeDetails.get(position);
            LayoutInflater inflater = ((Activity) mycontext).getLayoutInflater();
            convertView = (View) inflater.inflate(R.layout.spinner_dropdown_item_profile_color, parent, false);
            TextView txt_map = (TextView) convertView.findViewById(R.id.txt_m);
            String s = details.getProductStockName();
            txt_map.setText(s);
            return convertView;
        }

    }

    /**
     * Thumbnail strip adapter over image URLs; each row loads its image with a progress bar
     * through UiHelper.loadImageWithProgress.
     */
    final class ProductGalleryAdapter extends RecyclerView.Adapter<ProductGalleryAdapter.GalleryViewHolder> {
        private ArrayList<String> images;

        public ProductGalleryAdapter(ArrayList<String> images) {
            this.images = images;
        }

        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_gallery, parent, false);
            GalleryViewHolder holder = new GalleryViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(GalleryViewHolder holder, final int position) {
            UiHelper.loadImageWithProgress(activity, images.get(position), holder.productImage, holder.progressBar);
            // Tapping a thumbnail asks the page indicator to show that page, using the position
            // captured when the row was bound.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageIndicator.setCurrentItem(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        public final class GalleryViewHolder extends RecyclerView.ViewHolder {
            LinearLayout container;
            ImageView productImage;
            ProgressBar progressBar;

            /**
             * Expects row_product_gallery to contain these three views; otherwise the casts fail.
             */
            public GalleryViewHolder(View v) {
                super(v);
                container = (LinearLayout) v.findViewById(R.id.ll_product_image);
                productImage = (ImageView) v.findViewById(R.id.iv_product);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            }
        }
    }
    @Override
    public void onCode(int updatedValue) {

    }
}
