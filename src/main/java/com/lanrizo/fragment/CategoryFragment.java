/*
 * Drives the app's home screen: a category grid and a category-offer grid, a discount banner pager
 * and a featured pager, three product rails with add-to-cart steppers, product search, and a cart
 * badge. Setup follows the lifecycle: onCreate registers cartReceiver with LocalBroadcastManager,
 * onCreateView inflates and wires the views and also registers the receiver on the activity for
 * "deletecount", and onActivityCreated starts the segment, banner and three product requests. The
 * rail adapters and cartReceiver share the three product lists and re-read each row's cart count
 * from AppDatabase, so the badge, the steppers and the stored cart agree. onStart and
 * onHiddenChanged fetch the wallet message and may start the in-app review, onViewCreated may
 * start an in-app update, and onDestroyView unregisters cartReceiver from both routes.
 */
package com.lanrizo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanrizo.adapter.DataLoadListener;
import com.lanrizo.adapter.SearchSuggestionAdapter;
import com.lanrizo.apimodel.BannerResponseModel;
import com.lanrizo.apimodel.CategoryResponseModel;
import com.lanrizo.apimodel.CertificationResponseModel;
import com.lanrizo.apimodel.CheckStockResponseModel;
import com.lanrizo.apimodel.NewSegmentResponseModel;
import com.lanrizo.apimodel.SearchApiAutoCompleteResponseModel;
import com.lanrizo.apimodel.UserWalletResponseModel;
import com.lanrizo.apimodel.Userdata;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.PlayerViewDemoActivity;
import com.lanrizo.app.R;
import com.lanrizo.customize.DividerDecoration;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.FragmentNavigator;
import com.lanrizo.util.ItemSpacingDecoration;
import com.lanrizo.util.PrefsHelper;
import com.lanrizo.util.RenderScriptBlur;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click handler for the header and "view all" views. It is also the
 * SuggestionClickListener, which resolves a tapped suggestion from searchSuggestions, and the
 * DataLoadListener, which replaces that list. The static members resetHomeState, openSameCategory
 * and launchReviewFlow reach the host through the static activity and navigator fields they can
 * see, so they work without an instance.
 */
public class CategoryFragment extends BaseFragment implements android.view.View.OnClickListener, SearchSuggestionAdapter.SuggestionClickListener, DataLoadListener {

    static int retryCount = 0;
    static int retryLimit = 0;
    /**
     * Backing lists of the recommended, top-offer and newly-added rails. Each adapter reads its
     * list by position, and cartReceiver scans all three by stock detail id. A list must be
     * non-null before a "productdetail" broadcast arrives; otherwise the loop throws and the catch
     * drops the rest of that broadcast.
     */
    ArrayList<CategoryResponseModel.Product> topOffersList;
    ArrayList<CategoryResponseModel.Product> recommendedList;
    ArrayList<CategoryResponseModel.Product> newlyAddedList;
    ImageButton infoButton;
    ShimmerFrameLayout recommendedShimmer;
    ShimmerFrameLayout topOffersShimmer;
    ShimmerFrameLayout newlyAddedShimmer;
    /**
     * Shared by CategoryAdapter and CategoryOfferAdapter, so both grids show the same items. One
     * shows name and image; the other adds the discount label.
     */
    ArrayList<NewSegmentResponseModel.Data> categoryList;
    /**
     * Pages of DiscountPagerAdapter; its size at the moment startBannerAutoScroll runs is the page
     * count handed to BannerAutoScroller.
     */
    ArrayList<BannerResponseModel.DataItem> bannerList;
    /**
     * Pages of FeaturedPagerAdapter; startFeaturedAutoScroll passes its size to
     * FeaturedAutoScroller.
     */
    ArrayList<BannerResponseModel.FeaturedData> featuredList;
    ViewPager discountPager;
    ViewPager featuredPager;
    ImageView menuIcon;
    /**
     * Created on first use by startBannerAutoScroll and startFeaturedAutoScroll. The matching stop
     * methods dereference them directly, so each stop must follow at least one start.
     */
    Handler bannerHandler;
    Handler featuredHandler;
    RecyclerView categoriesOfferRecycler;
    RecyclerView categoriesRecycler;
    RecyclerView recommendedRecycler;
    RecyclerView topOffersRecycler;
    RecyclerView newlyAddedRecycler;
    TextView viewAllCertification;
    TextView viewAllRecommended;
    TextView viewAllTopOffers;
    TextView viewAllNewlyAdded;
    LinearLayout featuredContainer;
    LinearLayout croutonContainer;
    TextView cartCountText;
    ImageView cartIcon;
    AutoCompleteTextView searchInput;
    RecyclerView searchResults;
    androidx.browser.customtabs.CustomTabsClient customTabsClient;
    androidx.browser.customtabs.CustomTabsSession customTabsSession;
    /**
     * Read from AppDatabase.getPincodeCase in onCreateView and again in onActivityCreated, and
     * sent with all three product requests.
     */
    int userPinCode;
    /**
     * Rows returned by AppDatabase.getUserByToken. searchProducts reads the first row's current
     * pincode case, so it needs at least one row; if there is none, the catch there hides the
     * progress.
     */
    ArrayList<Userdata> userDataList;
    boolean isLoading;
    final long delayMs = 500L;
    final long periodMs = 3000L;
    ArrayList<CheckStockResponseModel.Data> stockList = new ArrayList<>();
    /**
     * Replaced wholesale by onDataLoaded and indexed by onSuggestionClick.
     */
    List<SearchApiAutoCompleteResponseModel.Data> searchSuggestions = new ArrayList<>();
    /**
     * Holds the value returned by AppDatabase.getUserToken, which is then the key passed to
     * getUserByToken.
     */
    String userLocation = "";
    private SharedPreferences prefs;
    /**
     * Package passed to CustomTabsClient.bindCustomTabsService when the view is built.
     */
    private String chromePackage = "com.android.chrome";
    /**
     * Offset for the first page of each rail; onActivityCreated copies it into the three requests,
     * each asking for 10 items.
     */
    private int pageOffset = 0;
    /**
     * The crouton currently on screen. fetchUserWallet and showSnackbar hide it before showing
     * anything new, so these paths leave at most one of their messages in croutonContainer.
     */
    private de.keyboardsurfer.android.widget.crouton.Crouton snackbar;
    /**
     * Built on the first showSnackbar call and reused afterwards.
     */
    private de.keyboardsurfer.android.widget.crouton.Style snackbarStyle;
    /**
     * Created in onViewCreated. installDownloadedUpdate and startUpdateFlow dereference it, so
     * they rely on onViewCreated having run, including when onActivityResult triggers them.
     */
    private com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;
    /**
     * Time of the last accepted cart tap on the SystemClock.elapsedRealtime scale. That clock
     * keeps counting through sleep and ignores wall-clock changes, so the one-second gap cannot be
     * skewed by the user changing the time.
     */
    long lastClickTime = 0;
    int featurePage = 1;
    int offerPage = 1;
    /**
     * Full width in pixels of the default display, set in onCreateView.
     */
    int screenWidth = 0;
    Handler handler = new Handler();
    /**
     * Handles three actions. "myBroadcastReceiver" only refreshes the badge. "productdetail" finds
     * the rows in each rail whose stock detail id matches, writes the stored count into them and
     * rebinds them. "deletecount" refreshes the badge and rebinds every rail. Any exception, such
     * as an intent without an action or a rail list not yet set, is printed and the rest of that
     * broadcast is dropped.
     */
    BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent.getAction().equals("myBroadcastReceiver")) {

                    intent.getExtras().getString("isincrement").equals("0");

                    // The badge value comes from UiHelper.getCartItemCount rather than from the
                    // intent, so it reflects what the cart store holds at this moment.
                    int totalCount = UiHelper.getCartItemCount(getActivity());
                    cartCountText.setText(String.valueOf(totalCount));
                } else if (intent.getAction().equals("productdetail")) {

                    // Both ids come from the broadcast extras. Only stock_detail_id selects rows;
                    // product_id is just part of the count query.
                    String stock_detail_id = intent.getExtras().getString("stockdetailid");
                    String product_id = intent.getExtras().getString("productid");


                    // The loop changes fields of an element but not the list itself, so updating
                    // during the for-each does not raise a concurrent modification error. indexOf
                    // returns the first equal element, and that row's position is the one
                    // notified.
                    for (CategoryResponseModel.Product product : topOffersList) {
                        if (product.getStock_detail_id().equals(stock_detail_id)) {
                            if (topOffersList.contains(product)) {
                                int position = topOffersList.indexOf(product);
                                String data;
                                // The count arrives as a String and is stored back on the model,
                                // so the row's data matches the database before the rebind.
                                data = AppDatabase.getCartCountByStock(getActivity(), product_id, stock_detail_id);
                                Log.e("DATABASE New______>", "database count====>" + data);
                                topOffersList.get(position).setNo_of_count(String.valueOf(data));
                                // notifyItemChanged runs onBindViewHolder for that one row. The
                                // bind reads the count from AppDatabase again and switches between
                                // the add button and the stepper.
                                topOffersRecycler.getAdapter().notifyItemChanged(position);
                            }
                        }
                    }

                    // Same update for the recommended rail. A product that appears in several
                    // rails is updated in each of them.
                    for (CategoryResponseModel.Product product : recommendedList) {
                        if (product.getStock_detail_id().equals(stock_detail_id)) {
                            if (recommendedList.contains(product)) {
                                int position = recommendedList.indexOf(product);
                                String data;
                                data = AppDatabase.getCartCountByStock(getActivity(), product_id, stock_detail_id);
                                Log.e("DATABASE New______>", "database count====>" + data);
                                recommendedList.get(position).setNo_of_count(String.valueOf(data));
                                recommendedRecycler.getAdapter().notifyItemChanged(position);
                            }
                        }
                    }

                    // Same update for the newly added rail.
                    for (CategoryResponseModel.Product product : newlyAddedList) {
                        if (product.getStock_detail_id().equals(stock_detail_id)) {
                            if (newlyAddedList.contains(product)) {
                                int position = newlyAddedList.indexOf(product);
                                String data;
                                data = AppDatabase.getCartCountByStock(getActivity(), product_id, stock_detail_id);
                                Log.e("DATABASE New______>", "database count====>" + data);
                                newlyAddedList.get(position).setNo_of_count(String.valueOf(data));
                                newlyAddedRecycler.getAdapter().notifyItemChanged(position);
                            }
                        }
                    }

                    // The badge is refreshed after the rows, so both show the same stored totals.
                    int totalCount = UiHelper.getCartItemCount(getActivity());
                    cartCountText.setText(String.valueOf(totalCount));
                }

                // A separate if rather than an else branch; because the action strings differ,
                // "deletecount" reaches only this block. notifyDataSetChanged rebinds every row of
                // the three rails, and each rebind reads its own count, so no per-row lookup is
                // needed here.
                if (intent.getAction().equals("deletecount")) {
                    int totalCount = UiHelper.getCartItemCount(getActivity());
                    cartCountText.setText(String.valueOf(totalCount));
                    recommendedRecycler.getAdapter().notifyDataSetChanged();
                    topOffersRecycler.getAdapter().notifyDataSetChanged();
                    newlyAddedRecycler.getAdapter().notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Request code passed to startUpdateFlowForResult and matched again in onActivityResult.
     */
    private final int updateRequestCode = 103;

    /**
     * Restores the home chrome without an instance: it clears PigiApp.resetHome, hides the
     * toolbar, unlocks the drawer and applies the same header state that onCreateView sets.
     * Failures, for example when the static activity is not set, are only printed.
     */
    public static void resetHomeState() {
        try {
            PigiApp.resetHome = false;
            activity.setToolbarVisible(false);
            activity.setDrawerLocked(false);
            activity.setHeaderState(false, 0, View.GONE, "", View.GONE, 0, View.GONE);
            PigiApp.resetHome = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences file named by PrefsHelper.prefsName, private to the app.
        prefs = activity.getSharedPreferences(PrefsHelper.prefsName, Context.MODE_PRIVATE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("myBroadcastReceiver");
        intentFilter.addAction("productdetail");
        intentFilter.addAction("deletecount");
        // LocalBroadcastManager delivers only broadcasts sent through its own instance inside this
        // process, so all three actions must be sent that way to reach cartReceiver by this route.
        LocalBroadcastManager.getInstance(activity).registerReceiver(cartReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            final IntentFilter intentFilter = new IntentFilter("deletecount");
            // "deletecount" is also registered as a regular broadcast on the activity. So it
            // reaches the same receiver by two routes, and onDestroyView unregisters both.
            activity.registerReceiver(cartReceiver, intentFilter);
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_home_new, container, false);
            activity.setToolbarVisible(false);
            activity.setHeaderState(false, 0, View.GONE, "", View.GONE, 0, View.GONE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Uses the default display's metrics, so screenWidth is the full display width in
            // pixels, not the fragment's width.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;

            // If reading the pincode, the token or the user rows throws, the location screen is
            // opened and view setup carries on. userDataList then keeps whatever value it had
            // before.
            try {
                userPinCode = AppDatabase.getPincodeCase(activity);
                Log.d("userPinCodeCaseAlex1", String.valueOf(userPinCode));
                userLocation = AppDatabase.getUserToken(getActivity());
                userDataList = AppDatabase.getUserByToken(activity, userLocation);
            } catch (Exception e) {
                e.printStackTrace();
                activity.openLocationFragment();
            }

            featuredContainer = rootView.findViewById(R.id.llFeatured);
            croutonContainer = rootView.findViewById(R.id.home_crouton_view_group);
            searchInput = rootView.findViewById(R.id.etHomeSearch);
            searchResults = rootView.findViewById(R.id.rvHomeSearch);
            cartIcon = rootView.findViewById(R.id.ivCart);
            cartCountText = rootView.findViewById(R.id.tvCartCount);
            categoriesRecycler = rootView.findViewById(R.id.rvCategories);
            discountPager = rootView.findViewById(R.id.vpDiscount);
            featuredPager = rootView.findViewById(R.id.vpFeatured);
            infoButton = rootView.findViewById(R.id.infoButton);
            recommendedRecycler = rootView.findViewById(R.id.rvRecommendedProducts);
            viewAllRecommended = rootView.findViewById(R.id.tvViewAllRecommendedProduct);
            topOffersRecycler = rootView.findViewById(R.id.rvAllTopOffers);
            viewAllTopOffers = rootView.findViewById(R.id.tvViewAllTopOffers);
            newlyAddedRecycler = rootView.findViewById(R.id.rvNewlyAddedRestocked);
            viewAllNewlyAdded = rootView.findViewById(R.id.tvViewNewlyAddedRestocked);
            viewAllCertification = rootView.findViewById(R.id.tvViewCertification);
            categoriesOfferRecycler = rootView.findViewById(R.id.rvCategoriesOffer);
            menuIcon = rootView.findViewById(R.id.ivMenu);
            recommendedShimmer = rootView.findViewById(R.id.shimmerViewRecommendedProductsContainer);
            topOffersShimmer = rootView.findViewById(R.id.shimmerViewTopOffersContainer);
            newlyAddedShimmer = rootView.findViewById(R.id.shimmerViewNewlyAddedRestockedContainer);

            // All these views share this fragment as their listener; onClick tells them apart by
            // view id.
            viewAllRecommended.setOnClickListener(this);
            viewAllTopOffers.setOnClickListener(this);
            viewAllNewlyAdded.setOnClickListener(this);
            viewAllCertification.setOnClickListener(this);
            menuIcon.setOnClickListener(this);
            cartIcon.setOnClickListener(this);
            infoButton.setOnClickListener(this);

            try {
                // Each of the three search listeners receives this fragment. A threshold of 1 lets
                // AutoCompleteTextView show its dropdown after a single typed character.
                searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
                searchInput.setThreshold(1);
                try {
                    searchInput.addTextChangedListener(new SearchTextWatcher(this));
                    searchInput.setOnItemClickListener(new ResultItemClickListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            DisplayMetrics metrics = requireContext().getResources().getDisplayMetrics();
            float dp = 12f;
            float fpixels = metrics.densityDpi;
            float fSP = (dp / fpixels);
            Log.e("PX to sp--->", "font size-->" + fSP);

            // With nested scrolling disabled, these lists do not handle scroll gestures on their
            // own, so they move with the page around them.
            categoriesRecycler.setNestedScrollingEnabled(false);
            recommendedRecycler.setNestedScrollingEnabled(false);
            topOffersRecycler.setNestedScrollingEnabled(false);
            newlyAddedRecycler.setNestedScrollingEnabled(false);

            // Three columns. setHasFixedSize tells RecyclerView that adapter changes do not alter
            // the list's own size, so it can skip a full relayout when items update.
            categoriesOfferRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
            androidx.core.view.ViewCompat.setNestedScrollingEnabled(categoriesOfferRecycler, false);
            categoriesOfferRecycler.setHasFixedSize(true);
            categoriesOfferRecycler.addItemDecoration(new ItemSpacingDecoration());
            // Search results get a divider between rows plus BottomSpacingDecoration, which adds
            // 45dp under the last result.
            searchResults.addItemDecoration(new DividerDecoration(activity));
            searchResults.addItemDecoration(new BottomSpacingDecoration());

            TabsServiceConnection tabsConnection = new TabsServiceConnection(this);
            // Binding runs asynchronously. The connection object receives this fragment and is
            // called back once the service connects.
            androidx.browser.customtabs.CustomTabsClient.bindCustomTabsService(activity, chromePackage, tabsConnection);

            // With clipToPadding off and 40 pixels of side padding, the neighbouring pages show in
            // the padding strips, and 20 pixels separate the pages. These are raw pixels, so the
            // strips look narrower on denser screens.
            discountPager.setClipToPadding(false);
            discountPager.setPadding(40, 13, 40, 13);
            discountPager.setPageMargin(20);

            featuredPager.setClipToPadding(false);
            featuredPager.setPadding(40, 13, 40, 13);
            featuredPager.setPageMargin(20);

            // Sets the badge from stored data before any broadcast arrives.
            int totalCount = UiHelper.getCartItemCount(getActivity());
            cartCountText.setText(String.valueOf(totalCount));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlocks the drawer each time the activity is created with this fragment.
        activity.setDrawerLocked(false);

        try {
            // Read again here so the three product requests use the stored value even if the read
            // in onCreateView failed.
            userPinCode = AppDatabase.getPincodeCase(activity);
            Log.d("userPinCodeCaseAlex", String.valueOf(userPinCode));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each request sits in its own try, so one that fails to build does not stop the others.
        // Offline handling differs: some branches use UiHelper.showCrouton and others the local
        // showSnackbar. The product branches also hide their shimmer so the placeholder does not
        // keep animating.
        try {
            if (NetworkUtils.isConnected()) {
                // Fetches the segments with "segment" and "0"; SegmentResponseCallback receives
                // this fragment for the result.
                retrofit2.Call<NewSegmentResponseModel> call = ApiClient.getInstance(activity).createApiService().getNewSegment("segment", "0");
                call.enqueue(new SegmentResponseCallback(this));
            } else {
                UiHelper.showCrouton("No Internet Connection.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (NetworkUtils.isConnected()) {
                // Banner data is requested once per activity creation, and the callback receives
                // this fragment.
                retrofit2.Call<BannerResponseModel> call = ApiClient.getInstance(activity).createApiService().getBanners("banner");
                call.enqueue(new BannerResponseCallback(this));
            } else {
                showSnackbar("No Internet Connection.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int offset = pageOffset;

        try {
            if (NetworkUtils.isConnected()) {
                // The shimmer starts before the call is enqueued, so the placeholder shows while
                // the request is in flight.
                recommendedShimmer.startShimmer();
                // "feature" selects the recommended rail; openRecommendedProducts passes the same
                // type string to ViewAllProductsFragment.
                retrofit2.Call<com.lanrizo.apimodel.ProductResponse> call1 = ApiClient.getInstance(activity).createApiService().getProductsByType("feature_offer_products", "feature", userPinCode, offset, 10);
                call1.enqueue(new FirstProductCallback(this));
            } else {
                // Hides any progress shown elsewhere, then stops this rail's shimmer.
                UiHelper.hideProgress();
                hideShimmer(recommendedShimmer);
                showSnackbar("No Internet Connection.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int offset1 = pageOffset;

        try {
            if (NetworkUtils.isConnected()) {
                topOffersShimmer.startShimmer();
                // "offer" selects the top-offers rail and matches the type used by openTopOffers.
                retrofit2.Call<com.lanrizo.apimodel.ProductResponse> call2 = ApiClient.getInstance(activity).createApiService().getProductsByType("feature_offer_products", "offer", userPinCode, offset1, 10);
                call2.enqueue(new SecondProductCallback(this));
            } else {
                hideShimmer(topOffersShimmer);
                UiHelper.showCrouton("No Internet Connection.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int offset2 = pageOffset;

        try {
            if (NetworkUtils.isConnected()) {
                newlyAddedShimmer.startShimmer();
                // The newly added rail uses a different endpoint with "top_products" and no type
                // string, just as openNewlyAdded passes no type.
                retrofit2.Call<com.lanrizo.apimodel.ProductResponse> call3 = ApiClient.getInstance(activity).createApiService().getProductsPage("top_products", userPinCode, offset2, 10);
                call3.enqueue(new ThirdProductCallback(this));
            } else {
                hideShimmer(newlyAddedShimmer);
                showSnackbar("No Internet Connection.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Subscribes to the notification topic
        String topic = "pigi-notify";
        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        if (topic.startsWith("/topics/")) {
            Log.w("FirebaseMessaging", "Format /topics/topic-name is deprecated. Only 'topic-name' should be used in subscribeToTopic.");
            // "/topics/" is 8 characters long, so substring(8) keeps only the name after the
            // prefix; for "/topics/news" it yields "news".
            topic = topic.substring(8);
        }

        // The constant topic has only letters and a hyphen and is 11 characters long. It therefore
        // matches the pattern of 1 to 900 allowed characters, and no exception is thrown. The
        // check runs outside any try, so a topic that failed it would end onActivityCreated with
        // the exception.
        if (topic == null || !java.util.regex.Pattern.matches("[a-zA-Z0-9-_.~%]{1,900}", topic)) {
            int length = String.valueOf(topic).length();
            // The fixed text around the topic is 20 + 35 + 23 = 78 characters, so the builder is
            // sized exactly for the message.
            StringBuilder sb = new StringBuilder(length + 78);
            sb.append("Invalid topic name: ").append(topic).append(" does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}");
            throw new IllegalArgumentException(sb.toString());
        }

        // The completion callback is empty, so a failed
        // subscription is neither retried nor reported.
        firebaseMessaging.subscribeToTopic(topic).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public final void onComplete(com.google.android.gms.tasks.Task<Void> task) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks on views not listed below fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.ivCart:
                try {
                    // Preventing multiple clicks, using threshold of 1 second
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    Bundle bundle = new Bundle();
                    // MyCartFragment receives "from" set to "back".
                    bundle.putString("from", "back");
                    navigator.navigateTo(bundle, new MyCartFragment(), 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ivMenu:
                try {
                    // The keyboard is hidden first so it does not stay over the opened drawer.
                    UiHelper.hideKeyboard();
                    activity.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tvViewAllRecommendedProduct:
                openRecommendedProducts();
                break;
            case R.id.tvViewAllTopOffers:
                openTopOffers();
                break;
            case R.id.tvViewNewlyAddedRestocked:
                openNewlyAdded();
                break;
            case R.id.tvViewCertification:
                loadCertifications();
                break;
            case R.id.infoButton:
                try {
                    // Saves a blurred screenshot, then opens the video player
                    Bitmap bitmap = captureView(rootView);
                    // captureView and saveBitmap catch their own errors and return null, so a
                    // failed capture or save does not by itself stop the player. An exception from
                    // the blur or from starting the activity skips the steps after it.
                    Bitmap blurredBitmap = RenderScriptBlur.blur(bitmap, getContext());
                    saveBitmap(blurredBitmap);
                    // overridePendingTransition must follow startActivity to replace the default
                    // transition with the fade in and fade out.
                    startActivity(PlayerViewDemoActivity.newIntent(activity, "WhKOW0DdKLw"));
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
        }
    }

    /**
     * Draws the view at its current measured size into a new ARGB_8888 bitmap, which takes 4 bytes
     * per pixel; a 1080 by 2000 view needs 8,640,000 bytes. A zero measured width or height makes
     * createBitmap throw; the catch logs it and returns null, as happens for a null view.
     */
    private static Bitmap captureView(View view) {
        Bitmap returnedBitmap = null;
        if (view != null) {
            try {
                returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(returnedBitmap);
                view.draw(canvas);
            } catch (Exception exception) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + exception.getMessage());
            }
        }
        return returnedBitmap;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 in memory, then writes the bytes to the
     * app-private file "myImage". MODE_PRIVATE replaces any earlier content instead of appending.
     * Returns the file name, or null if any step throws, including for a null bitmap.
     */
    private String saveBitmap(Bitmap bitmap) {
        String outputF;

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            final FileOutputStream fos = getActivity().openFileOutput("myImage", Context.MODE_PRIVATE);
            fos.write(bytes.toByteArray());
            fos.close();

            outputF = "myImage";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return outputF;
    }


    /**
     * The list reference is replaced, not copied. onSuggestionClick later indexes it, so a
     * position must come from the list most recently delivered here.
     */
    @Override
    public void onDataLoaded(List<SearchApiAutoCompleteResponseModel.Data> suggestions) {
        searchSuggestions = suggestions;
    }

    @Override
    public void onSuggestionClick(int position) {
        // The fields are copied into the bundle before the input is cleared. Navigation is posted
        // 120 ms later on a new Handler bound to the calling thread's looper.
        searchResults.setVisibility(View.GONE);
        final Bundle bundle = new Bundle();
        bundle.putString("title", searchSuggestions.get(position).getProduct_name());
        bundle.putString("productid", searchSuggestions.get(position).getProduct_id());
        bundle.putString("stockdetailid", searchSuggestions.get(position).getStock_detail_id());
        System.out.println("#######Title-->" + searchSuggestions.get(position).getProduct_name() + "      productid--->" + searchSuggestions.get(position).getProduct_id() + "      stockdetailid--->" + searchSuggestions.get(position).getStock_detail_id());
        searchInput.setText("");
        // The bundle is final so the lambda can capture it; 3 is passed to navigateTo as in the
        // other navigation calls.
        new Handler().postDelayed(() -> navigator.navigateTo(bundle, new ProductDetailFragment(), 3), 120);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes both registrations of cartReceiver: the local one from onCreate and the activity
        // one from onCreateView.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(cartReceiver);
        activity.unregisterReceiver(cartReceiver);
    }

    /**
     * Fetches the wallet only if the fragment in R.id.container is this class, compared by fully
     * qualified name ignoring case. Starting while another fragment occupies the container skips
     * the request.
     */
    @Override
    public void onStart() {
        super.onStart();
        System.out.println("!!!!!!onStart");
        UiHelper.setCroutonDismissable(false);
        final Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assert currentFragment != null;
        if (currentFragment.getClass().getName().equalsIgnoreCase(CategoryFragment.class.getName())) {
            System.out.println("!!!!!!Call API");
            fetchUserWallet();
        }
    }

    /**
     * Hides any current crouton, then requests the wallet, and shows a non-empty display message
     * in a crouton. The review flow is requested only when the server sets app_review to 1, the
     * static UiHelper.progressBarDisabled flag is false, and the stored "reviewCount" is below 3.
     * Counts 0, 1 and 2 allow it, and each request raises the count by one, so at most three
     * requests are made across launches. Setting the flag stops further requests while it stays
     * true.
     */
    private void fetchUserWallet() {
        if (snackbar != null) {
            de.keyboardsurfer.android.widget.crouton.Crouton.hide(snackbar);
        }

        if (NetworkUtils.isConnected()) {
            retrofit2.Call<UserWalletResponseModel> call = ApiClient.getInstance(activity).createApiService().getWallet("get_user_wallet");
            call.enqueue(new retrofit2.Callback<UserWalletResponseModel>() {
                @Override
                public void onResponse(retrofit2.Call<UserWalletResponseModel> call, retrofit2.Response<UserWalletResponseModel> response) {
                    if (response.isSuccessful()) {
                        final UserWalletResponseModel walletResponse = response.body();
                        if (!walletResponse.getData().getDisplay_message().isEmpty()) {
                            showSnackbar(walletResponse.getData().getDisplay_message());
                        }
                        int count = PrefsHelper.getInt2(activity, "reviewCount");

                        if (!UiHelper.progressBarDisabled && count < 3) {
                            if (walletResponse.getApp_review() == 1) {
                                UiHelper.progressBarDisabled = true;
                                // Requests the in-app review flow
                                final com.google.android.play.core.review.ReviewManager manager = com.google.android.play.core.review.ReviewManagerFactory.create(activity);
                                // requestReviewFlow completes asynchronously; launchReviewFlow
                                // then shows the dialog only if that request succeeded.
                                manager.requestReviewFlow().addOnCompleteListener((com.google.android.play.core.tasks.OnCompleteListener<ReviewInfo>) task -> launchReviewFlow(manager, task));

                                // The count is raised when the request is made, whether or not the
                                // dialog later appears.
                                PrefsHelper.putInt(activity, "reviewCount", count + 1);
                            }
                        }
                    } else {
                        // Unsuccessful responses pass their error body to
                        // UiHelper.showResponseError; network failures are only printed.
                        UiHelper.showResponseError(response.errorBody());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<UserWalletResponseModel> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } else {
            showSnackbar("No Internet Connection.");
        }
    }

    /**
     * Replaces any visible crouton with a new one that shows the text inside croutonContainer
     * rather than at the top of the activity. The style is built once: 10 px padding, a 5 px text
     * shadow offset, a tiled background from the platform red resource, short duration and fade
     * animations.
     */
    private void showSnackbar(String text) {
        if (snackbar != null) {
            de.keyboardsurfer.android.widget.crouton.Crouton.hide(snackbar);
        }

        if (snackbarStyle == null) {
            // Crouton style: red background with fade animations
            de.keyboardsurfer.android.widget.crouton.Style.Builder styleBuilder = new de.keyboardsurfer.android.widget.crouton.Style.Builder();
            styleBuilder.setPaddingInPixels(10);
            styleBuilder.setTextShadowDx(5.0F);
            styleBuilder.setTextShadowDy(5.0F);
            styleBuilder.setTileEnabled(true);
            // setBackgroundColor takes a color resource id, so the platform resource is passed
            // rather than a color value.
            styleBuilder.setBackgroundColor(android.R.color.holo_red_dark);
            styleBuilder.setTileEnabled(true);
            de.keyboardsurfer.android.widget.crouton.Configuration.Builder animation = new de.keyboardsurfer.android.widget.crouton.Configuration.Builder().setDuration(de.keyboardsurfer.android.widget.crouton.Configuration.DURATION_SHORT);
            animation.setInAnimation(android.R.anim.fade_in);
            animation.setOutAnimation(android.R.anim.fade_out);
            styleBuilder.setConfiguration(animation.build());
            snackbarStyle = styleBuilder.build();
        }
        snackbar = de.keyboardsurfer.android.widget.crouton.Crouton.makeText(activity, text, snackbarStyle, croutonContainer);
        snackbar.show();
    }

    /**
     * Stops the animation and removes the placeholder from layout so the rail beneath takes its
     * space. It is static because it touches only the given layout.
     */
    static void hideShimmer(ShimmerFrameLayout shimmerFrameLayout) {
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Called when a hide or show transaction changes this fragment's visibility, without any
     * lifecycle change. Becoming visible refetches the wallet and restores the drawer and header;
     * becoming hidden lets croutons be dismissed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        try {
            UiHelper.getMembershipDialogFlag(getActivity());
            if (!hidden) {
                UiHelper.setCroutonDismissable(false);
                fetchUserWallet();
                activity.setDrawerLocked(false);
                activity.setHeaderState(false, 0, View.GONE, "", View.GONE, 0, View.GONE);
            } else {
                UiHelper.setCroutonDismissable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shimmers are stopped and hidden before pausing so no animation keeps running while the
     * screen is not in front.
     */
    @Override
    public void onPause() {
        hideShimmer(recommendedShimmer);
        hideShimmer(topOffersShimmer);
        hideShimmer(newlyAddedShimmer);
        super.onPause();
    }

    /**
     * Opens the full list with the recommended title and type "feature", the same type used by
     * that rail's request.
     */
    private void openRecommendedProducts() {
        final Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.recommended_products));
        bundle.putString("type", "feature");
        navigator.navigateTo(bundle, new ViewAllProductsFragment(), 3);
    }

    /**
     * Same as openRecommendedProducts, but with the top-offers title and type "offer".
     */
    private void openTopOffers() {
        final Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.top_offers));
        bundle.putString("type", "offer");
        navigator.navigateTo(bundle, new ViewAllProductsFragment(), 3);
    }

    /**
     * Puts no type key, which matches the rail's separate "top_products" request.
     */
    private void openNewlyAdded() {
        final Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.newly_added_restockd));
        navigator.navigateTo(bundle, new ViewAllProductsFragment(), 3);
    }

    /**
     * Fetches certification items. When the response status is 1, opens FullScreenDetailFragment
     * with "cert" set to true and the items. Offline it returns without a message.
     * putParcelableArrayList needs an ArrayList of Parcelable, hence the copy of the returned
     * list. A fresh FragmentNavigator is built from the activity and context. Failures show an
     * error unless the call was cancelled.
     */
    private void loadCertifications() {
        if (NetworkUtils.isConnected()) {
            retrofit2.Call<CertificationResponseModel> call = ApiClient.getInstance(activity).createApiService().getCertifications("importer-info");
            call.enqueue(new retrofit2.Callback<CertificationResponseModel>() {
                @Override
                public void onResponse(retrofit2.Call<CertificationResponseModel> call, retrofit2.Response<CertificationResponseModel> response) {
                    if (response.isSuccessful()) {
                        final CertificationResponseModel model = response.body();
                        if (model != null && model.getStatus() == 1) {
                            List<CertificationResponseModel.DataItem> certList = model.getData();
                            final FragmentNavigator navigator = new FragmentNavigator(activity, getContext());
                            final Bundle bundle = new Bundle();
                            bundle.putBoolean("cert", true);
                            bundle.putParcelableArrayList("cert_list", new ArrayList<>(certList));
                            navigator.navigateTo(bundle, new FullScreenDetailFragment(), 3);
                        }
                    } else {
                        UiHelper.showResponseError(response.errorBody());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<CertificationResponseModel> call, Throwable t) {
                    if (!call.isCanceled()) {
                        UiHelper.showThrowableError(t);
                    }
                }
            });
        }
    }

    /**
     * Static, and called from the review request's completion. A failed request just skips the
     * dialog, and the result of showing it is passed to ignoreTaskResult.
     */
    private static void launchReviewFlow(com.google.android.play.core.review.ReviewManager manager, com.google.android.play.core.tasks.Task task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener((com.google.android.play.core.tasks.OnCompleteListener<Void>) taskResult -> ignoreTaskResult(taskResult));
        }
    }

    private static void ignoreTaskResult(com.google.android.play.core.tasks.Task taskResult) {
    }

    /**
     * When the in-app update started with updateRequestCode comes back cancelled,
     * installDownloadedUpdate checks availability again and restarts the immediate flow. A user
     * who backs out is therefore shown it again while an update remains available.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == updateRequestCode) {
            if (resultCode == Activity.RESULT_CANCELED) {
                installDownloadedUpdate();
            }
        }
    }

    /**
     * Asks for the current update info. It continues only when updateAvailability() returns 2 and
     * an IMMEDIATE update is allowed, then starts that flow for result with updateRequestCode. Any
     * other availability value ends here without a prompt.
     */
    private void installDownloadedUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
                com.google.android.play.core.appupdate.AppUpdateInfo info = (com.google.android.play.core.appupdate.AppUpdateInfo) result;
                if (info.updateAvailability() != 2) {
                    return;
                }

                boolean updateAllowed = info.isUpdateTypeAllowed(com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE);

                if (updateAllowed) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(info, com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE, requireActivity(), updateRequestCode);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Resumes the immediate flow directly when updateAvailability() returns 3. Every other value
     * goes through installDownloadedUpdate, which proceeds only for 2, so values other than 2 and
     * 3 start nothing.
     */
    private void startUpdateFlow(com.google.android.play.core.appupdate.AppUpdateInfo info) {
        if (info.updateAvailability() == 3) {
            try {
                appUpdateManager.startUpdateFlowForResult(info, com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE, requireActivity(), updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            installDownloadedUpdate();
        }
    }

    /**
     * Runs the update check only while the static UiHelper.croutonDismissDisabled flag is false
     * and the stored "updateCount" is below 3. The flag is set and the count raised as soon as the
     * check is requested, so counts 0, 1 and 2 allow three checks across launches. The deferred
     * app link fetch follows in every case.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appUpdateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(activity);
        int updateCount = PrefsHelper.getInt2(activity, "updateCount");

        if (!UiHelper.croutonDismissDisabled && updateCount < 3) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener((com.google.android.play.core.tasks.OnSuccessListener<com.google.android.play.core.appupdate.AppUpdateInfo>) (updateInfo) -> {
                startUpdateFlow(updateInfo);
            });

            UiHelper.croutonDismissDisabled = true;
            PrefsHelper.putInt(activity, "updateCount", updateCount + 1);
        }

        com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(activity, new com.facebook.applinks.AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(com.facebook.applinks.AppLinkData appLinkData) {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Searches products for the query text
    void searchProducts(String query) {
        try {
            // Offline it returns silently. The query runs with the first user row's current
            // pincode case, and SearchResponseCallback receives this fragment and the query. If
            // building the call throws, for example with an empty userDataList, the catch hides
            // the progress shown here.
            if (NetworkUtils.isConnected()) {
                UiHelper.showProgress();
                UiHelper.hideKeyboard();
                ApiClient.getInstance(activity).createApiService().searchProductsByCase("search", query, userDataList.get(0).getUserCurrentPincodeCase()).enqueue(new SearchResponseCallback(this, query));
            }
        } catch (Exception e) {
            e.printStackTrace();
            UiHelper.hideProgress();
        }
    }

    // Schedules the next page of the discount banner pager
    void startBannerAutoScroll() {
        // The page count is read before the try and passed to BannerAutoScroller as a number. The
        // no-argument Handler binds to the calling thread's looper, so this must run on a looper
        // thread. The first page change comes 3000 ms later.
        int size = bannerList.size();
        try {
            if (bannerHandler == null) {
                bannerHandler = new Handler();
            }
            bannerHandler.postDelayed(new BannerAutoScroller(this, size), 3000L);
        } catch (Exception e) {
            Log.d("MainActivity", e.getMessage());
        }
    }

    // Schedules the next page of the featured pager
    void startFeaturedAutoScroll() {
        // Same scheduling as startBannerAutoScroll, using featuredList's size and its own handler.
        int size = featuredList.size();
        try {
            if (featuredHandler == null) {
                featuredHandler = new Handler();
            }
            featuredHandler.postDelayed(new FeaturedAutoScroller(this, size), 3000L);
        } catch (Exception e) {
            Log.d("MainActivity", e.getMessage());
        }
    }

    // Removes the pending page changes of the discount banner pager
    static void stopBannerAutoScroll(CategoryFragment fragment) {
        // Passing null removes every pending callback and message on this handler, not only the
        // scrollers. The handler must exist, so this must follow startBannerAutoScroll.
        fragment.bannerHandler.removeCallbacksAndMessages(null);
    }

    // Removes the pending page changes of the featured pager
    static void stopFeaturedAutoScroll(CategoryFragment fragment) {
        fragment.featuredHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static, so listeners can call it without a fragment reference. It passes the category id and
     * name to SameCategoryFragment; banner redirection type 2 uses it.
     */
    static void openSameCategory(String categoryId, String categoryName) {
        final Bundle categoryB = new Bundle();
        categoryB.putString("samecategoryid", categoryId);
        categoryB.putString("categoryName", categoryName);
        navigator.navigateTo(categoryB, new SameCategoryFragment(), 3);
    }

    /**
     * Adds 45dp below the last row only; at density 3.0 that is 135 pixels. It is an inner class
     * so it can read the fragment's context, and the RecyclerView's adapter must be set when
     * offsets are requested.
     */
    final class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, requireContext().getResources().getDisplayMetrics());
            }
        }
    }

    /**
     * Binds categoryList items to rows with a name and an image. Each bind attaches a new
     * SegmentClickListener holding the adapter and the bound item, so a recycled row points at its
     * current item.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_row_category_list_new, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            final NewSegmentResponseModel.Data cat = categoryList.get(position);
            viewHolder.nameText.setText(cat.getName());
            UiHelper.loadImage(getActivity(), cat.getImage(), viewHolder.image);
            viewHolder.root.setOnClickListener(new SegmentClickListener(this, cat));
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }

        public final class CategoryViewHolder extends RecyclerView.ViewHolder {

            ConstraintLayout root;
            ImageView image;
            TextView nameText;

            public CategoryViewHolder(@NonNull View view) {
                super(view);

                try {
                    root = view.findViewById(R.id.clMain);
                    image = view.findViewById(R.id.roundedImageView);
                    nameText = view.findViewById(R.id.textView2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same list and pattern as CategoryAdapter, but also shows the category discount
     * label and attaches a new CategoryOfferClickListener on each bind.
     */
    public final class CategoryOfferAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CategoryOfferViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_row_category_offer_new, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final CategoryOfferViewHolder viewHolder = (CategoryOfferViewHolder) holder;
            final NewSegmentResponseModel.Data offer = categoryList.get(position);
            viewHolder.nameText.setText(offer.getName());
            viewHolder.discountText.setText(offer.getCategoryDiscountLabel());
            UiHelper.loadImage(getActivity(), offer.getImage(), viewHolder.image);
            viewHolder.root.setOnClickListener(new CategoryOfferClickListener(this, offer));
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }

        public final class CategoryOfferViewHolder extends RecyclerView.ViewHolder {

            ConstraintLayout root;
            ImageView image;
            TextView nameText;
            TextView discountText;

            public CategoryOfferViewHolder(@NonNull View view) {
                super(view);

                try {
                    root = view.findViewById(R.id.clMain);
                    image = view.findViewById(R.id.roundedImageView);
                    nameText = view.findViewById(R.id.tvCategoryName);
                    discountText = view.findViewById(R.id.tvCategoryDiscount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds recommendedList rows. Each bind reads the stored cart count and writes it into the
     * model. If the count parses above 0 the quantity stepper shows; otherwise the add button
     * shows. For example, "2" shows the stepper reading 2 and "0" shows the add button. The count
     * must be numeric text for Integer.parseInt.
     */
    public final class RecommendedAdapter extends RecyclerView.Adapter {
        /**
         * The outer fragment, kept so the listeners, which receive this adapter, can reach it.
         */
        final CategoryFragment fragment = CategoryFragment.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecommendedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_row_products, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final RecommendedViewHolder viewHolder = (RecommendedViewHolder) holder;
            final CategoryResponseModel.Product product = recommendedList.get(position);
            UiHelper.loadImageWithProgress(getActivity(), product.getProduct_image(), viewHolder.image, null);
            viewHolder.nameText.setText(product.getProduct_name());
            viewHolder.stockText.setText(product.getUnit_text().getStock_name());
            // The discount value is formatted into the discount_off string resource.
            viewHolder.discountText.setText(String.format(getString(R.string.discount_off), product.getDiscount()));
            // The price text comes from dialogHelper.showPriceComparison, given the MSP discount
            // price and the product price as strings.
            dialogHelper.showPriceComparison(activity, viewHolder.priceText, String.valueOf(product.getMsp_discount_price()), String.valueOf(product.getProduct_price()));
            // The vendor id is passed to the cart listeners under the name stockid.
            String stockid = product.getVendor_id();
            String data;
            data = AppDatabase.getCartCountByStock(getActivity(), product.getProduct_id(), product.getStock_detail_id());
            Log.e("DATABASE New______>", "database count====>" + data);
            product.setNo_of_count(String.valueOf(data));
            if (Integer.parseInt(data) > 0) {
                viewHolder.countGroup.setVisibility(View.VISIBLE);
                viewHolder.addToCartButton.setVisibility(View.GONE);
            } else {
                viewHolder.countGroup.setVisibility(View.GONE);
                viewHolder.addToCartButton.setVisibility(View.VISIBLE);
            }

            viewHolder.countText.setText(data);

            // All four listeners are created on each bind with the current product and holder, so
            // a recycled holder never keeps a listener for its previous product.
            viewHolder.root.setOnClickListener(new ProductClickListener(this, viewHolder, product));
            viewHolder.addToCartButton.setOnClickListener(new RecommendedAddToCartClickListener(this, product, viewHolder, stockid));

            viewHolder.plusButton.setOnClickListener(new IncrementClickListener(this, product, viewHolder, stockid));

            viewHolder.minusButton.setOnClickListener(new DecrementClickListener(this, product, viewHolder, stockid));
        }

        @Override
        public int getItemCount() {
            return recommendedList.size();
        }

        public final class RecommendedViewHolder extends RecyclerView.ViewHolder {

            ConstraintLayout root;
            ImageView image;
            TextView discountText;
            TextView nameText;
            TextView stockText;
            TextView priceText;
            TextView addToCartButton;
            TextView minusButton;
            TextView countText;
            TextView plusButton;
            Group countGroup;
            ProgressBar minusProgress;
            ProgressBar plusProgress;

            public RecommendedViewHolder(@NonNull View view) {
                super(view);

                try {
                    root = view.findViewById(R.id.clMain);
                    image = view.findViewById(R.id.ivProductImage);
                    discountText = view.findViewById(R.id.tvDiscount);
                    nameText = view.findViewById(R.id.tvProductName);
                    stockText = view.findViewById(R.id.tvProductStockName);
                    priceText = view.findViewById(R.id.tvProductPrice);
                    addToCartButton = view.findViewById(R.id.tvAddToCart);
                    minusButton = view.findViewById(R.id.tvMinus);
                    countText = view.findViewById(R.id.tvCount);
                    plusButton = view.findViewById(R.id.tvPlus);
                    countGroup = view.findViewById(R.id.gpCount);
                    minusProgress = view.findViewById(R.id.pb_progress_fav_minus);
                    plusProgress = view.findViewById(R.id.pb_progress_fav);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds topOffersList the same way RecommendedAdapter binds its list, with the top-offer
     * listener classes.
     */
    public final class TopOffersAdapter extends RecyclerView.Adapter {
        final CategoryFragment fragment = CategoryFragment.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TopOfferViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_row_products, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final TopOfferViewHolder viewHolder = (TopOfferViewHolder) holder;
            final CategoryResponseModel.Product product = topOffersList.get(position);
            UiHelper.loadImageWithProgress(getActivity(), product.getProduct_image(), viewHolder.image, null);
            viewHolder.nameText.setText(product.getProduct_name());
            viewHolder.stockText.setText(product.getUnit_text().getStock_name());
            viewHolder.discountText.setText(String.format(getString(R.string.discount_off), product.getDiscount()));
            dialogHelper.showPriceComparison(activity, viewHolder.priceText, String.valueOf(product.getMsp_discount_price()), String.valueOf(product.getProduct_price()));
            String stockid = product.getVendor_id();
            String data;
            data = AppDatabase.getCartCountByStock(getActivity(), product.getProduct_id(), product.getStock_detail_id());
            Log.e("DATABASE New______>", "database count====>" + data);
            product.setNo_of_count(String.valueOf(data));
            if (Integer.parseInt(data) > 0) {
                viewHolder.countGroup.setVisibility(View.VISIBLE);
                viewHolder.addToCartButton.setVisibility(View.GONE);
            } else {
                viewHolder.countGroup.setVisibility(View.GONE);
                viewHolder.addToCartButton.setVisibility(View.VISIBLE);
            }


            viewHolder.countText.setText(data);

            viewHolder.root.setOnClickListener(new TopOfferClickListener(this, viewHolder, product));

            viewHolder.addToCartButton.setOnClickListener(new TopOfferAddToCartClickListener(this, product, viewHolder, stockid));

            viewHolder.plusButton.setOnClickListener(new CartIncrementClickListener(this, product, viewHolder, stockid));

            viewHolder.minusButton.setOnClickListener(new CartDecrementClickListener(this, product, viewHolder, stockid));

        }

        @Override
        public int getItemCount() {
            return topOffersList.size();
        }

        public final class TopOfferViewHolder extends RecyclerView.ViewHolder {

            ConstraintLayout root;
            ImageView image;
            TextView discountText;
            TextView nameText;
            TextView stockText;
            TextView priceText;
            TextView addToCartButton;
            TextView minusButton;
            TextView countText;
            TextView plusButton;
            Group countGroup;
            ProgressBar minusProgress;
            ProgressBar plusProgress;

            public TopOfferViewHolder(@NonNull View view) {
                super(view);

                try {
                    root = view.findViewById(R.id.clMain);
                    image = view.findViewById(R.id.ivProductImage);
                    discountText = view.findViewById(R.id.tvDiscount);
                    nameText = view.findViewById(R.id.tvProductName);
                    stockText = view.findViewById(R.id.tvProductStockName);
                    priceText = view.findViewById(R.id.tvProductPrice);
                    addToCartButton = view.findViewById(R.id.tvAddToCart);
                    minusButton = view.findViewById(R.id.tvMinus);
                    countText = view.findViewById(R.id.tvCount);
                    plusButton = view.findViewById(R.id.tvPlus);
                    countGroup = view.findViewById(R.id.gpCount);
                    minusProgress = view.findViewById(R.id.pb_progress_fav_minus);
                    plusProgress = view.findViewById(R.id.pb_progress_fav);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds newlyAddedList the same way, with its own listener classes.
     */
    public final class ProductAdapter extends RecyclerView.Adapter {
        final CategoryFragment fragment = CategoryFragment.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_row_products, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ProductViewHolder viewHolder = (ProductViewHolder) holder;
            final CategoryResponseModel.Product product = newlyAddedList.get(position);
            UiHelper.loadImageWithProgress(getActivity(), product.getProduct_image(), viewHolder.image, null);
            viewHolder.nameText.setText(product.getProduct_name());
            viewHolder.stockText.setText(product.getUnit_text().getStock_name());
            viewHolder.discountText.setText(String.format(getString(R.string.discount_off), product.getDiscount()));
            dialogHelper.showPriceComparison(activity, viewHolder.priceText, String.valueOf(product.getMsp_discount_price()), String.valueOf(product.getProduct_price()));
            String stockid = product.getVendor_id();
            String data;
            data = AppDatabase.getCartCountByStock(getActivity(), product.getProduct_id(), product.getStock_detail_id());
            Log.e("DATABASE New______>", "database count====>" + data);
            product.setNo_of_count(String.valueOf(data));
            if (Integer.parseInt(data) > 0) {
                viewHolder.countGroup.setVisibility(View.VISIBLE);
                viewHolder.addToCartButton.setVisibility(View.GONE);
            } else {
                viewHolder.countGroup.setVisibility(View.GONE);
                viewHolder.addToCartButton.setVisibility(View.VISIBLE);
            }


            viewHolder.countText.setText(data);

            viewHolder.root.setOnClickListener(new ProductOpenClickListener(this, viewHolder, product));

            viewHolder.addToCartButton.setOnClickListener(new AddToCartClickListener(this, product, viewHolder, stockid));

            viewHolder.plusButton.setOnClickListener(new PlusClickListener(this, product, viewHolder, stockid));

            viewHolder.minusButton.setOnClickListener(new MinusClickListener(this, product, viewHolder, stockid));

        }

        @Override
        public int getItemCount() {
            return newlyAddedList.size();
        }

        public final class ProductViewHolder extends RecyclerView.ViewHolder {

            ConstraintLayout root;
            ImageView image;
            TextView discountText;
            TextView nameText;
            TextView stockText;
            TextView priceText;
            TextView addToCartButton;
            TextView minusButton;
            TextView countText;
            TextView plusButton;
            Group countGroup;
            ProgressBar minusProgress;
            ProgressBar plusProgress;

            public ProductViewHolder(@NonNull View view) {
                super(view);

                try {
                    root = view.findViewById(R.id.clMain);
                    image = view.findViewById(R.id.ivProductImage);
                    discountText = view.findViewById(R.id.tvDiscount);
                    nameText = view.findViewById(R.id.tvProductName);
                    stockText = view.findViewById(R.id.tvProductStockName);
                    priceText = view.findViewById(R.id.tvProductPrice);
                    addToCartButton = view.findViewById(R.id.tvAddToCart);
                    minusButton = view.findViewById(R.id.tvMinus);
                    countText = view.findViewById(R.id.tvCount);
                    plusButton = view.findViewById(R.id.tvPlus);
                    countGroup = view.findViewById(R.id.gpCount);
                    minusProgress = view.findViewById(R.id.pb_progress_fav_minus);
                    plusProgress = view.findViewById(R.id.pb_progress_fav);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows one banner image per page from bannerList. The page view itself is the key object, so
     * isViewFromObject compares by identity and destroyItem removes that view.
     */
    public final class DiscountPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with no parent drops the layout root's parameters; ViewPager supplies its
            // own when the view is added.
            final View view = inflater.inflate(R.layout.include_row_discount, null);
            ImageView image = view.findViewById(R.id.imageView);
            // The image is sized to the pager's current height and width, which can still be 0
            // before the first layout.
            UiHelper.loadSizedImage(activity, bannerList.get(position).getAppBannerImage(), image, container.getHeight(), container.getWidth());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The redirection type must be numeric text. 1 opens product detail by id and
                    // name, 2 opens the same-category list, 3 loads certifications, 4 to 6 open
                    // the three view-all lists, and 7 calls activity.onClick with its
                    // referEarnLayout. Any other number does nothing.
                    BannerResponseModel.DataItem bannerItem = bannerList.get(position);
                    switch (Integer.parseInt(bannerList.get(position).getRedirectionType())) {
                        case 1:
                            final Bundle b = new Bundle();
                            b.putString("title", bannerItem.getProductName());
                            b.putString("productid", bannerItem.getProductId());
                            navigator.navigateTo(b, new ProductDetailFragment(), 3);
                            break;
                        case 2:
                            openSameCategory(bannerItem.getCategoryId(), bannerItem.getCategoryName());
                            break;
                        case 3:
                            loadCertifications();
                            break;
                        case 4:
                            openRecommendedProducts();
                            break;
                        case 5:
                            openTopOffers();
                            break;
                        case 6:
                            openNewlyAdded();
                            break;
                        case 7:
                            activity.onClick(activity.referEarnLayout);
                            break;
                    }
                }
            });
            ((ViewPager) container).addView(view, 0);
            return view;
        }
    }

    /**
     * Follows the DiscountPagerAdapter pattern for featuredList, without click handling.
     * getPageWidth returns 0.65, so each page takes 65% of the pager's width; with 1000 pixels
     * available a page is 650 pixels and part of the next one shows.
     */
    public final class FeaturedPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return featuredList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public float getPageWidth(int position) {
            return (0.65f);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.include_row_featured, null);
            ImageView image = view.findViewById(R.id.imageView);
            UiHelper.loadSizedImage(activity, featuredList.get(position).getImage(), image, container.getHeight(), container.getWidth());
            ((ViewPager) container).addView(view, 0);
            return view;
        }
    }

}
