/*
 * The app's main screen: one activity that hosts its screens as fragments in the container view
 * and owns the toolbar, the left drawer, the search field with its suggestion overlay, and the
 * cart and notification badges. Other code drives it through broadcasts, which onCreate registers
 * and onDestroy unregisters, and through public members such as setHeaderState, setactivated and
 * setDrawerLocked. A keyboard search posts the keyword, caches the returned vendors, products and
 * categories in AppDatabase and opens or refreshes SearchFragment, while typing feeds LocalStore's
 * suggestion request. Logout clears user data on a worker thread, then finishes navigation on the
 * main thread.
 */
package com.lanrizo.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanrizo.adapter.DataLoadListener;
import com.lanrizo.adapter.SearchSuggestionsBaseAdapter;
import com.lanrizo.apimodel.BadgeCountResponseModel;
import com.lanrizo.apimodel.SearchApiAutoCompleteResponseModel;
import com.lanrizo.apimodel.SearchApiResponseMOdel;
import com.lanrizo.apimodel.Userdata;
import com.lanrizo.callback.CompletionCallback;
import com.lanrizo.customize.HackyDrawerLayout;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.AboutUsFragment;
import com.lanrizo.fragment.AddressFragment;
import com.lanrizo.fragment.BaseFragment;
import com.lanrizo.fragment.FaqFragment;
import com.lanrizo.fragment.FilterFragment;
import com.lanrizo.fragment.CategoryFragment;
import com.lanrizo.fragment.MembershipFragment;
import com.lanrizo.fragment.MyCartFragment;
import com.lanrizo.fragment.MyOrdersFragment;
import com.lanrizo.fragment.MySavingsFragment;
import com.lanrizo.fragment.NotificationsFragment;
import com.lanrizo.fragment.OffersFragment;
import com.lanrizo.fragment.PincodeFragment;
import com.lanrizo.fragment.ProductDetailFragment;
import com.lanrizo.fragment.ReferEarnFragment;
import com.lanrizo.fragment.RegisterFragment;
import com.lanrizo.fragment.SearchFragment;
import com.lanrizo.fragment.SplashFragment;
import com.lanrizo.fragment.ThankYouFragment;
import com.lanrizo.fragment.VendorFragment;
import com.lanrizo.helper.IntentHelper;
import com.lanrizo.network.ApiClient;
import com.lanrizo.network.LocalStore;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.FragmentNavigator;
import com.lanrizo.util.NetworkChecker;
import com.lanrizo.util.OtpSmsReceiver;
import com.lanrizo.util.PrefsHelper;
import com.lanrizo.util.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, DataLoadListener {

    /**
     * Text placed before the store links when the drawer's share entry is used; being public and
     * static, it can be read without an activity instance.
     */
    public static String shareMessagePrefix = "Buy in Bulk Directly From Manufacturers, Importers & Wholesalers at Upto 95% Margin; Download Bulkmart:\n";
    public RelativeLayout membershipLayout;
    RelativeLayout fragmentHeader;
    TextView locationText;
    PigiApp pigiApp;
    UiHelper dialogHelper;
    NetworkChecker networkChecker;
    public HackyDrawerLayout drawerLayout;
    public RelativeLayout homeButton, leftDrawer, filterLayout, referEarnLayout;
    private RelativeLayout backButton;
    private RelativeLayout drawerButton;
    private TextView titleText;
    private View searchInclude;
    public RelativeLayout searchBar;
    public AutoCompleteTextView searchEdit;
    public FragmentNavigator fragmentNavigator;
    public RelativeLayout parentLayout;
    private RelativeLayout cartLayout;
    private RelativeLayout locationLayout, myCartLayout, offerLayout, addressLayout, orderLayout, notificationsLayout, faqLayout, callLayout, rateLayout, shareLayout, aboutLayout, logoutLayout,savingsLayout;
    public FrameLayout searchFrame;
    public ListView autoCompleteList;
    public TextView cartCountText, myCartCountText, notificationCountText;
    /**
     * Passed as the location argument of each keyboard search in initAutoCompleteField; this class
     * starts it empty and never assigns it.
     */
    public String searchLocation = "";
    public String lastLocationKey = "";
    public boolean searchSubmitted = false;
    public RelativeLayout toolbarLayout;
    public boolean cartVisible, isHome, isHomeScreen, searchVisible, fullScreenShown;
    public String categoryId, segmentId;
    /**
     * Time in SystemClock.elapsedRealtime milliseconds of the last accepted tap or search. onClick
     * drops taps within 500 ms of it, the search action drops submits within 1000 ms, and logout
     * resets it, so one field spaces out both kinds of input: after a search submit at 5,000 ms, a
     * drawer tap at 5,300 ms is ignored because 300 is under 500.
     */
    long lastClickTime = 0;
    String userToken = "";
    ArrayList<Userdata> addressList = new ArrayList<Userdata>();
    String pendingAction = "";
    LinearLayout homeContainer;
    /**
     * Distance setting from AppDatabase.getPincodeCase, read in onCreate and again before every
     * keyboard search, then sent with the search request; when the read throws, the earlier value
     * (0 at first) is kept.
     */
    int searchDistance;
    String notificationType = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated by this activity go through
        // ViewPump's inflation hooks; this has to happen here because attachBaseContext runs
        // before onCreate inflates the layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Runs on a "notification" broadcast and, only when a user token is held, asks the server for
     * the badge count and shows it on notificationCountText; with no token the badge is left as it
     * is.
     */
    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // userToken is the field set in onCreate, on "updatinglocation" (login, logout, new
            // pincode) and on each search keystroke.
            if (!userToken.equals("")) {
                ApiClient.getInstance(MainActivity.this).createApiService().getBadgeCount(
                    "user_badge_count").enqueue(new Callback<BadgeCountResponseModel>() {
                    @Override
                    public void onResponse(final Call<BadgeCountResponseModel> call, final Response<BadgeCountResponseModel> response) {
                        if (response.isSuccessful()) {
                            BadgeCountResponseModel badgeCountResponse = response.body();
                            // Status 1 means the body carries a badge; any other status is
                            // reported through UiHelper.showResponseError. An unsuccessful HTTP
                            // response does nothing here, and a network failure is only printed.
                            switch (badgeCountResponse.getStatus()) {
                                case 1:
                                    // The badge arrives as a string: "0" hides the badge, while
                                    // for example "7" shows it with the text 7.
                                    int notifiCount = Integer.parseInt(badgeCountResponse.getData().getBadge());
                                    if (notifiCount == 0) {
                                        notificationCountText.setVisibility(View.GONE);
                                    } else {
                                        notificationCountText.setVisibility(View.VISIBLE);
                                        notificationCountText.setText(String.valueOf(notifiCount));
                                    }
                                    break;
                                default:
                                    UiHelper.showResponseError(response.errorBody());
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(final Call<BadgeCountResponseModel> call,
                                  final Throwable t) {
                        t.printStackTrace();
                    }
                });
            }
        }
    };
    /**
     * Runs on "deletecount" and only hides both cart badges; their text and PigiApp.cartCount are
     * left unchanged, so the next cart count update sets their visibility again.
     */
    BroadcastReceiver deleteCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            myCartCountText.setVisibility(View.GONE);
            cartCountText.setVisibility(View.GONE);
        }
    };

    /**
     * Runs on "myBroadcastReceiver" and redraws both cart badges from the stored cart count, not
     * from a number in the intent. The "deleteall" and "isincrement" extras only choose a branch,
     * and every branch that touches the badges applies the same rule: a count of zero or less
     * hides them, sets "is_discount_Available" to "false" and treats the count as 0, while a
     * positive count shows them. The shown value is also written to PigiApp.cartCount.
     */
    BroadcastReceiver cartCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String isincrement = intent.getStringExtra("isincrement");
                boolean deleteall = intent.getBooleanExtra("deleteall", false);
                // The count comes from UiHelper.getCartItemCount; for example 3 items puts "3" on
                // both badges and stores "3" in PigiApp.cartCount, while 0 hides them and stores
                // "0".
                int cartCounts = UiHelper.getCartItemCount(MainActivity.this);
                if (String.valueOf(cartCounts) == null || String.valueOf(cartCounts).equalsIgnoreCase("")) {
                    PrefsHelper.putString(getApplicationContext(), "is_discount_Available", "false");
                    cartCounts = 0;
                }

                if (deleteall) {
                    if (cartCounts <= 0) {
                        PrefsHelper.putString(getApplicationContext(), "is_discount_Available", "false");
                        cartCounts = 0;
                        cartCountText.setVisibility(View.GONE);
                        myCartCountText.setVisibility(View.GONE);
                    } else {
                        cartCountText.setVisibility(View.VISIBLE);
                        myCartCountText.setVisibility(View.VISIBLE);
                    }

                    if (cartCounts <= 0) {
                        PrefsHelper.putString(getApplicationContext(), "is_discount_Available", "false");
                        cartCounts = 0;
                    }

                    cartCountText.setText(String.valueOf(cartCounts));
                    myCartCountText.setText(String.valueOf(cartCounts));
                    // PigiApp.cartCount holds the last count shown, as a string.
                    PigiApp.cartCount = String.valueOf(cartCounts);

                } else {
                    // Without "deleteall", a missing "isincrement" extra makes this call throw,
                    // and the catch then skips the badge update and the follow-up broadcast. A
                    // value other than "1" or "0" leaves the badges alone but still sends the
                    // broadcast.
                    if (isincrement.equalsIgnoreCase("1")) {
                        if (cartCounts <= 0) {
                            PrefsHelper.putString(getApplicationContext(), "is_discount_Available", "false");
                            cartCounts = 0;
                            cartCountText.setVisibility(View.GONE);
                            myCartCountText.setVisibility(View.GONE);
                        } else {
                            cartCountText.setVisibility(View.VISIBLE);
                            myCartCountText.setVisibility(View.VISIBLE);
                        }
                        cartCountText.setText(String.valueOf(cartCounts));
                        myCartCountText.setText(String.valueOf(cartCounts));
                        PigiApp.cartCount = String.valueOf(cartCounts);

                    } else if (isincrement.equalsIgnoreCase("0")) {
                        if (cartCounts <= 0) {
                            PrefsHelper.putString(getApplicationContext(), "is_discount_Available", "false");
                            cartCounts = 0;
                            cartCountText.setVisibility(View.GONE);
                            myCartCountText.setVisibility(View.GONE);
                        } else {
                            cartCountText.setVisibility(View.VISIBLE);
                            myCartCountText.setVisibility(View.VISIBLE);
                        }
                        cartCountText.setText(String.valueOf(cartCounts));
                        myCartCountText.setText(String.valueOf(cartCounts));
                        PigiApp.cartCount = String.valueOf(cartCounts);
                    }
                }
                // Announces on "myBroadcastReceiver1" that the count was handled; this activity
                // does not register for that action itself.
                Intent intent1 = new Intent("myBroadcastReceiver1");
                sendBroadcast(intent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on "updatinglocation". It zeroes the cart badges and the discount flag, then sends a
     * deleteall update so cartCountReceiver redraws from the real count. The location label then
     * shows the first stored user's pincode, or PigiApp.locatedPincode when there is no user token.
     */
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                userToken = AppDatabase.getUserToken(getApplicationContext());
                myCartCountText.setText("0");
                myCartCountText.setVisibility(View.GONE);
                cartCountText.setText("0");
                myCartCountText.setVisibility(View.GONE);
                PrefsHelper.putString(getApplicationContext(), "is_discount_Available", "false");
                Intent refreshIntent = new Intent("myBroadcastReceiver");
                refreshIntent.putExtra("isincrement", "0");
                refreshIntent.putExtra("deleteall", true);
                sendBroadcast(refreshIntent);
                if (!userToken.equalsIgnoreCase("")) {
                    ArrayList<Userdata> addressArrayList = AppDatabase.getUserByToken(getApplicationContext(), userToken);
                    // An empty user list makes get(0) throw; the catch leaves the location label
                    // unchanged, though the badge reset and the broadcast above have already been
                    // done.
                    long pinCode = addressArrayList.get(0).getPincode();
                    locationText.setText(String.valueOf(pinCode));
                } else {
                    locationText.setText("" + PigiApp.locatedPincode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created in onCreate with a back-reference to this activity and registered for
     * "android.provider.Telephony.SMS_RECEIVED"; onDestroy unregisters it last.
     */
    OtpSmsReceiver smsReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Receivers registered without a Handler run on the main thread, and onCreate runs
            // there too, so none of these callbacks can fire until onCreate returns and the views
            // they touch have been looked up.
            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            smsReceiver = new OtpSmsReceiver();
            smsReceiver.activity = this;
            registerReceiver(smsReceiver, intentFilter);
            registerReceiver(notificationReceiver, new IntentFilter("notification"));
            registerReceiver(cartCountReceiver, new IntentFilter("myBroadcastReceiver"));
            registerReceiver(locationReceiver, new IntentFilter("updatinglocation"));
            registerReceiver(deleteCountReceiver, new IntentFilter("deletecount"));
            // Has to come before every findViewById below; until the layout is set, each lookup
            // would return null.
            setContentView(R.layout.activity_main);
            dialogHelper = new UiHelper(this, getApplicationContext());
            UiHelper.showMaxCartItemsMessage(this);

            // The init calls depend on each other's lookups: initSearchLayout finds searchFrame
            // and autoCompleteList, and initFragmentNavigation finds searchEdit, which
            // initAutoCompleteField and initSearchSuggestions then attach listeners to.
            // initSearchSuggestions also needs networkChecker from the lines above. A failure in
            // the inner try is printed, and the drawer setup after it still runs.
            try {
                initSearchLayout();
                pigiApp = (PigiApp) getApplicationContext();
                networkChecker = new NetworkChecker(getApplicationContext());
                fragmentNavigator = new FragmentNavigator(this, getApplicationContext());
                try {
                    parentLayout = (RelativeLayout) findViewById(R.id.parent);
                    initFragmentNavigation();
                    initAutoCompleteField();
                    initAuthorizationActions();
                    initSearchSuggestions();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                drawerLayout = (HackyDrawerLayout) findViewById(R.id.drawer_layout);
                leftDrawer = (RelativeLayout) findViewById(R.id.rl_left_drawer);
                // Starts with the drawer unlocked; screens can lock it later through
                // setDrawerLocked.
                setDrawerLocked(false);
                fragmentHeader = (RelativeLayout) findViewById(R.id.rl_fragment_header);
                toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbr);
                try {
                    // Moves the header along with the drawer while it slides
                    drawerLayout.setDrawerListener(new androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener() {
                        @Override
                        public void onDrawerSlide(View drawerView, float v)
                        {
                            // The header follows the drawer by the drawer's width times the slide
                            // offset v, which runs from 0 when closed to 1 when open; with a
                            // 300-pixel drawer half open, v is 0.5 and the header moves 150 pixels
                            // right.
                            final float moveFactor = (leftDrawer.getWidth() * v);
                            if (Build.VERSION.SDK_INT >= 11)
                            {
                                fragmentHeader.setTranslationX(moveFactor);
                            }
                            else
                            {
                                // Without setTranslationX, a zero-length animation from the
                                // previous offset to the new one is played and kept with
                                // setFillAfter; drawerOffset records where it ended so the next
                                // slide event starts from there.
                                TranslateAnimation anim = new TranslateAnimation(drawerOffset, moveFactor, 0.0f, 0.0f);
                                anim.setDuration(0);
                                anim.setFillAfter(true);
                                fragmentHeader.startAnimation(anim);
                                drawerOffset = moveFactor;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Has to be looked up before intiSidebar, which sets its visibility from the
                // "notificount" preference.
                notificationCountText = (TextView) findViewById(R.id.txt_noti_count);
                notificationCountText.setVisibility(View.GONE);
                myCartCountText = (TextView) findViewById(R.id.txt_mycart_count);
                savingsLayout=(RelativeLayout)findViewById(R.id.rl_my_savings);
                savingsLayout.setOnClickListener(this);
                locationText = (TextView) findViewById(R.id.txt_location);
                // With a user token, the first stored user's pincode is shown unless it is 0;
                // without a token, PigiApp.locatedPincode is shown if it is not empty. Otherwise
                // the label keeps its layout text.
                userToken = AppDatabase.getUserToken(getApplicationContext());
                addressList.clear();
                if (!userToken.equalsIgnoreCase("")) {
                    addressList = AppDatabase.getUserByToken(getApplicationContext(), userToken);
                    long pinCode = addressList.get(0).getPincode();
                    String revisedPincode = String.valueOf(pinCode);
                    if (pinCode != 0)
                        locationText.setText(revisedPincode);
                } else if (!PigiApp.locatedPincode.equalsIgnoreCase("")) {
                    locationText.setText(PigiApp.locatedPincode);
                }
                try {
                    // If the distance cannot be read and a user is logged in, openLocationFragment
                    // shows PincodeFragment; a logged-out user keeps the value 0 here.
                    searchDistance = AppDatabase.getPincodeCase(BaseFragment.activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!userToken.equalsIgnoreCase("")) {
                        openLocationFragment();
                    }
                }
                intiSidebar();

                pendingAction = "";
                Intent intentExtra = getIntent();

                // A count of 0 hides both badges; any other count is written to both, and their
                // visibility is left as the layout sets it.
                int cartCount = UiHelper.getCartItemCount(this);
                if (!String.valueOf(cartCount).equalsIgnoreCase("") && !String.valueOf(cartCount).equalsIgnoreCase("0")) {
                    myCartCountText.setText(String.valueOf(cartCount));
                    cartCountText.setText(String.valueOf(cartCount));
                } else {
                    myCartCountText.setVisibility(View.GONE);
                    cartCountText.setVisibility(View.GONE);
                }

                // An intent whose action is "MainActivity" is treated as a notification tap and
                // goes straight to handleNotificationIntent; any other launch adds SplashFragment
                // to the container instead.
                if (intentExtra.getAction() != null && intentExtra.getAction().equals("MainActivity")) {
                    handleNotificationIntent(intentExtra);
                } else {
                    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.container, new SplashFragment(), SplashFragment.class.getCanonicalName());
                    transaction.commit();
                }

                // Touching the field sets searchTriggered, which onTextChanged requires before it
                // asks for suggestions, so text set from code starts no request until the field is
                // touched. Returning false lets the touch continue to the field's normal handling.
                searchEdit.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        searchTriggered = true;
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            /**
             * Initialising Facebook sdk.
             */
            FacebookSdk.sdkInitialize(getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    Log.d("mind", "FB sdk Intialized successfully");
                }
            });
            // Marks the app as activated for Facebook app events, after the SDK initialization
            // requested just above.
            com.facebook.appevents.AppEventsLogger.activateApp(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Notification channels exist only from API 26 (O), and notifications posted on this
        // channel must name the id "general". Creating a channel whose id already exists does not
        // add a second one, so this can run on each onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = "general";
            String channelName = "General";
            NotificationManager notificationManager =
                getSystemService(NotificationManager.class);
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("General notifications");
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onNewIntent(Intent intentExtra) {
        super.onNewIntent(intentExtra);
        // handleNotificationIntent acts only when the action is "MainActivity", so other actions
        // delivered here change nothing.
        if (intentExtra.getAction() != null) {
            handleNotificationIntent(intentExtra);
        }
    }

    /**
     * For a logged-in user, "notification_type" "R" opens ReferEarnFragment and any other value,
     * including a missing one, opens NotificationsFragment; either way the drawer closes, the
     * matching drawer row is highlighted and the back stack is cleared before navigating. Without
     * a user token it goes to openPinCodeScreen instead.
     */
    private void handleNotificationIntent(Intent intentExtra) {
        if (intentExtra.getAction().equals("MainActivity")) {
            if (!userToken.equals("")) {
                notificationType = (String)
                    intentExtra.getExtras().get("notification_type");
                drawerLayout.closeDrawers();
                if (notificationType != null && notificationType.equals("R")) {
                    setactivated(referEarnLayout);
                    FragmentNavigator.clearBackStack();
                    UiHelper.hideKeyboard();
                    fragmentNavigator.navigateToWithoutBundle(new ReferEarnFragment(), 1);
                } else {
                    setactivated(notificationsLayout);
                    FragmentNavigator.clearBackStack();
                    UiHelper.hideKeyboard();
                    fragmentNavigator.navigateToWithoutBundle(new NotificationsFragment(), 1);
                }
            } else {
                openPinCodeScreen();
            }
        }
    }

    /**
     * Shows or hides the whole toolbar; setHeaderState uses it for its not-visible case.
     */
    public void setToolbarVisible(boolean isVisible) {
        if (isVisible) {
            toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            toolbarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the toolbar; the int arguments are View visibility constants handed straight to
     * setVisibility. After the views are set it runs pending refreshes: each PigiApp flag checked
     * below is cleared before its static refresher is called, so one request leads to one refresh.
     */
    public void setHeaderState(boolean visible, int backIconState, int drawerState, String title,
                               int filterState, int cartState, int searchStatus) {
        try {
            toolbarLayout.setVisibility(View.VISIBLE);
            if (visible) {
                toolbarLayout.setVisibility(View.VISIBLE);
                drawerButton.setVisibility(backIconState);
                backButton.setVisibility(drawerState);
                // An empty title swaps the title text for the embedded search view; any other
                // title hides the search view and shows the text.
                if (title.equalsIgnoreCase("")) {
                    titleText.setVisibility(View.GONE);
                    searchInclude.setVisibility(View.VISIBLE);
                } else {
                    titleText.setVisibility(View.VISIBLE);
                    searchInclude.setVisibility(View.GONE);
                    titleText.setText(title);
                }

                filterLayout.setVisibility(filterState);
                searchBar.setVisibility(searchStatus);
                cartLayout.setVisibility(cartState);
            } else {
                setToolbarVisible(visible);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * Set the fragments refresh state here.
         */
        if (PigiApp.resetHome) {
            PigiApp.resetHome = false;
            CategoryFragment.resetHomeState();
            CategoryFragment.resetHomeState();
        }

        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (PigiApp.showThankYouTitle) {
            PigiApp.showThankYouTitle = false;
            ThankYouFragment.showTitle();
        }
        if (fragment.equals(new NotificationsFragment())) {
            NotificationsFragment.setupToolbar();
        } else if (fragment.equals(new MyOrdersFragment())) {
            MyOrdersFragment.setupToolbar();
        } else if (fragment.equals(new MembershipFragment())) {
            MembershipFragment.setupToolbar();
        } else if (fragment.equals(new OffersFragment())) {
            OffersFragment.setupToolbar();
        } else if (fragment.equals(new AddressFragment())) {
            AddressFragment.refresh();
        } else if (fragment.equals(new FaqFragment())) {
            FaqFragment.setupToolbar();
        }

        if (PigiApp.refreshMembershipToolbar) {
            PigiApp.refreshMembershipToolbar = false;
            MembershipFragment.setupToolbar();
        }
        if (PigiApp.refreshNotificationsToolbar) {
            PigiApp.refreshNotificationsToolbar = false;
            NotificationsFragment.setupToolbar();
        }
        if (PigiApp.refreshOffersToolbar) {
            PigiApp.refreshOffersToolbar = false;
            OffersFragment.setupToolbar();
        }
        if (PigiApp.showThankYouTitle) {
            PigiApp.showThankYouTitle = false;
            ThankYouFragment.showTitle();
        }
        if (PigiApp.refreshAddressHeader) {
            PigiApp.refreshAddressHeader = false;
            AddressFragment.refresh();
        }
        if (PigiApp.refreshFaqToolbar) {
            PigiApp.refreshFaqToolbar = false;
            FaqFragment.setupToolbar();
        }
        if (PigiApp.searchOpened) {
            PigiApp.searchOpened = false;
        }
    }

    /**
     * Sends the suggestion request from the text watcher in initSearchSuggestions.
     */
    LocalStore localStore = new LocalStore();
    /**
     * Handles the keyboard's search action on searchEdit: it posts the typed keyword to the search
     * API, stores the returned vendors, products and categories in AppDatabase, and shows the
     * results in SearchFragment.
     */
    private void initAutoCompleteField() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView,
                                          final int actionId,
                                          final KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PigiApp.resetHome = false;
                    // Submits within 1000 ms of the last accepted tap or search are dropped and
                    // return false; for example a second press at 2,600 ms after one at 2,000 ms
                    // is ignored because 600 is under 1000.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return false;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    // An empty field only shows a message; the check is on raw length, so a field
                    // of spaces is sent as a keyword.
                    if (searchEdit.getText().toString().length() == 0) {
                        UiHelper.showCrouton("Please enter a keyword.");
                    } else {
                        // Hiding the suggestion overlay and clearing searchTriggered stops further
                        // suggestion requests until the field is touched again.
                        searchFrame.setVisibility(View.GONE);
                        searchTriggered = false;
                        try {
                            searchDistance = AppDatabase.getPincodeCase(MainActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String keyword = searchEdit.getText().toString();
                        try {
                            if (networkChecker.isNetworkAvailable()) {

                                UiHelper.showProgress();
                                // Sends the keyword with searchLocation, SearchFragment.vendorId
                                // and searchDistance; when the network check fails nothing is sent
                                // and no message is shown.
                                ApiClient.getInstance(MainActivity.this).createApiService().searchProducts(
                                    "search",
                                    keyword, searchLocation, SearchFragment.vendorId, searchDistance).enqueue(new Callback<SearchApiResponseMOdel>() {
                                    @Override
                                    public void onResponse(final Call<SearchApiResponseMOdel> call, final Response<SearchApiResponseMOdel> response) {
                                        try {
                                            if (response.isSuccessful()) {
                                                SearchApiResponseMOdel searchApiResponseMOdel = response.body();
                                                // Only status "1" is processed; any other status
                                                // skips the caching and navigation, and the progress
                                                // indicator is still hidden below.
                                                if (searchApiResponseMOdel.getStatus().equalsIgnoreCase("1")) {
                                                    ArrayList<SearchApiResponseMOdel.Data> vendorsArrayList = searchApiResponseMOdel.getData();
                                                    // Each vendor becomes a row of string columns for
                                                    // the "vendor" table. Hashtable rejects null values,
                                                    // which is why a null delivery distance is replaced
                                                    // by "" before it is put; a null in any other field
                                                    // makes put throw, and the catch ends the handling.
                                                    for (int i = 0; i < vendorsArrayList.size(); i++) {
                                                        Hashtable<String, String> vendorValues = new Hashtable<>();
                                                        vendorValues.put("vendorid", vendorsArrayList.get(i).getVendor_id());
                                                        vendorValues.put("name", vendorsArrayList.get(i).getVendor_name());
                                                        vendorValues.put("storename", vendorsArrayList.get(i).getVendor_store_name());
                                                        vendorValues.put("rating", vendorsArrayList.get(i).getRating());
                                                        vendorValues.put("authorised", vendorsArrayList.get(i).getAuthorised());
                                                        vendorValues.put("sponsor", vendorsArrayList.get(i).getSponsor());
                                                        vendorValues.put("authorizedtext", vendorsArrayList.get(i).getAuthorizedtext());
                                                        vendorValues.put("image", vendorsArrayList.get(i).getImage());
                                                        vendorValues.put("deliverytime", vendorsArrayList.get(i).getDeliverytime());
                                                        String deliveryDistance = vendorsArrayList.get(i).getDeliverydistance();
                                                        vendorValues.put("deliverydistance", deliveryDistance == null ? "" : deliveryDistance);
                                                        vendorValues.put("address1", vendorsArrayList.get(i).getAddress1());
                                                        vendorValues.put("address2", vendorsArrayList.get(i).getAddress2());
                                                        vendorValues.put("city", vendorsArrayList.get(i).getCity());
                                                        vendorValues.put("state", vendorsArrayList.get(i).getState());
                                                        vendorValues.put("lat", vendorsArrayList.get(i).getLat());
                                                        vendorValues.put("lng", vendorsArrayList.get(i).getLng());
                                                        vendorValues.put("distance", vendorsArrayList.get(i).getDistance());
                                                        HashMap<String, String> selectionArgsMap = new HashMap<>();
                                                        selectionArgsMap.put("vendorid", sqlLiteral(vendorsArrayList.get(i).getVendor_id()));
                                                        // A vendor is inserted only when no row with its
                                                        // vendorid exists; an existing vendor row is left as
                                                        // it was, unlike products and categories, which are
                                                        // updated.
                                                        if (AppDatabase.countRows(getApplicationContext(), "vendor", selectionArgsMap) == 0) {
                                                            // Insert vendor information
                                                            AppDatabase.getInstance(getApplicationContext()).insertValues(vendorValues, "vendor");
                                                        }
                                                        // Each product is upserted by product_id: its rows
                                                        // are counted first, then updated in place if
                                                        // present or inserted if not. The unit_text fields
                                                        // are flattened into the stock_type and stock_name
                                                        // columns.
                                                        for (int j = 0; j < vendorsArrayList.get(i).getProduct().size(); j++) {
                                                            Hashtable<String, String> productValues = new Hashtable<>();
                                                            productValues.put("product_id", vendorsArrayList.get(i).getProduct().get(j).getProduct_id());
                                                            productValues.put("product_name", vendorsArrayList.get(i).getProduct().get(j).getProduct_name());
                                                            productValues.put("product_image", vendorsArrayList.get(i).getProduct().get(j).getProduct_image());
                                                            productValues.put("product_price", vendorsArrayList.get(i).getProduct().get(j).getProduct_price());
                                                            productValues.put("vendor_id", vendorsArrayList.get(i).getVendor_id());
                                                            productValues.put("in_stock", vendorsArrayList.get(i).getProduct().get(j).getIn_stock());
                                                            productValues.put("in_cart", vendorsArrayList.get(i).getProduct().get(j).getIn_cart());
                                                            productValues.put("product_stock_details_id", vendorsArrayList.get(i).getProduct().get(j).getStock_detail_id());
                                                            SearchApiResponseMOdel.Data.Product.Unit_text unit_text = vendorsArrayList.get(i).getProduct().get(j).getUnit_text();
                                                            productValues.put("stock_type", unit_text.getStock_type());
                                                            productValues.put("stock_name", unit_text.getStock_name());

                                                            HashMap<String, String> selectionArgsMap1 = new HashMap<>();
                                                            selectionArgsMap1.put("product_id", sqlLiteral(vendorsArrayList.get(i).getProduct().get(j).getProduct_id()));
                                                            if (AppDatabase.countRows(getApplicationContext(), "product", selectionArgsMap1) != 0) {
                                                                AppDatabase.updateRow(getApplicationContext(), "product", productValues, selectionArgsMap1);
                                                            } else {
                                                                AppDatabase.getInstance(getApplicationContext()).insertValues(productValues, "product");
                                                            }
                                                        }
                                                        SearchApiResponseMOdel.Data.Category category = vendorsArrayList.get(i).getCategory();
                                                        // Category columns are put only when their value is
                                                        // non-empty, and the row is written only when an id
                                                        // is present, so a category without an id is not
                                                        // stored.
                                                        if (category != null && category.toString().length() > 0) {
                                                            Hashtable<String, String> categoryValues = new Hashtable<>();
                                                            if (category.getId() != null && category.getId().length() > 0) {
                                                                categoryValues.put("category_id", category.getId());
                                                            }
                                                            if (category.getName() != null && category.getName().length() > 0) {
                                                                categoryValues.put("name", category.getName());
                                                            }
                                                            if (category.getLevel() != null && category.getLevel().length() > 0) {
                                                                categoryValues.put("level", category.getLevel());
                                                            }
                                                            if (category.getImage() != null && category.getImage().length() > 0) {
                                                                categoryValues.put("image", category.getImage());
                                                            }
                                                            if (category.getStatus() != null && category.getStatus().length() > 0) {
                                                                categoryValues.put("status", category.getStatus());
                                                            }
                                                            HashMap<String, String> selectionArgs = new HashMap<>();
                                                            if (category.getId() != null && category.getId().length() > 0) {
                                                                selectionArgs.put("category_id", sqlLiteral(category.getId()));
                                                                if (AppDatabase.countRows(getApplicationContext(), "category", selectionArgs) != 0) {
                                                                    AppDatabase.updateRow(getApplicationContext(), "category", categoryValues, selectionArgs);
                                                                } else {
                                                                    AppDatabase.getInstance(getApplicationContext()).insertValues(categoryValues, "category");
                                                                }
                                                            }
                                                        }
                                                    }
                                                    UiHelper.hideProgress();

                                                    // If SearchFragment is already showing, its
                                                    // arguments are replaced in place through
                                                    // readArguments and no new screen is pushed; any
                                                    // other fragment, including CategoryFragment and
                                                    // VendorFragment, gets a new SearchFragment carrying
                                                    // the vendor list and keyword.
                                                    final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                                                    Bundle args = new Bundle();
                                                    args.putParcelableArrayList("arraylist", vendorsArrayList);
                                                    args.putString("keyword", keyword);
                                                    if (fragment instanceof CategoryFragment) {
                                                        fragmentNavigator.navigateTo(args, new SearchFragment(), 3);
                                                    } else if (fragment instanceof SearchFragment) {
                                                        UiHelper.hideKeyboard();
                                                        ((SearchFragment) fragment).readArguments(args);
                                                    } else if (fragment instanceof VendorFragment) {
                                                        fragmentNavigator.navigateTo(args, new SearchFragment(), 3);
                                                    } else {
                                                        fragmentNavigator.navigateTo(args, new SearchFragment(), 3);
                                                    }
                                                }
                                            } else {
                                                UiHelper.showResponseError(response.errorBody());
                                            }
                                            // Runs for both success and error statuses; on the
                                            // status "1" path the indicator was already hidden
                                            // above, so this call repeats it.
                                            UiHelper.hideProgress();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(final Call<SearchApiResponseMOdel> call,
                                                  final Throwable t) {
                                        try {
                                            UiHelper.hideProgress();
                                            // A cancelled call also ends here, but only a call
                                            // that was not cancelled shows an error.
                                            if (!call.isCanceled()) {
                                                UiHelper.showThrowableError(t);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning true marks the search action as handled, including when the field
                    // was empty or the network was down; apart from the debounce case above, other
                    // editor actions return false and get the keyboard's default handling.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Turns a value into a quoted SQL literal for the where-maps: DatabaseUtils.sqlEscapeString
     * wraps it in single quotes and doubles any quote inside, so 12'3 becomes '12''3'. A null
     * value becomes the text null through String.valueOf and is quoted as 'null'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Looks up the toolbar cart icon, its badge and the filter button; only the cart icon gets
     * this activity as its click listener.
     */
    private void initAuthorizationActions() {
        cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
        cartLayout.setOnClickListener(this);
        cartCountText = (TextView) findViewById(R.id.txt_count);
        filterLayout = (RelativeLayout) findViewById(R.id.rl_filter);
    }

    /**
     * Looks up the toolbar's back, drawer, title and search views; the searchEdit found here is
     * needed by the search and suggestion setup that follows in onCreate.
     */
    private void initFragmentNavigation() {
        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        backButton.setOnClickListener(this);
        drawerButton = (RelativeLayout) findViewById(R.id.rl_drawer_button);
        drawerButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        searchInclude = findViewById(R.id.inc_search);
        searchBar = (RelativeLayout) findViewById(R.id.rl_search);
        searchEdit = (AutoCompleteTextView) findViewById(R.id.edt_search);
    }

    /**
     * Looks up the suggestion overlay and its list; tapping the overlay clears and hides
     * suggestions in onClick, and tapping a row opens the product in onItemClick.
     */
    private void initSearchLayout() {
        searchFrame = (FrameLayout) findViewById(R.id.frm_search);
        searchFrame.setOnClickListener(this);
        autoCompleteList = (ListView) findViewById(R.id.lvautocomplete);
        autoCompleteList.setOnItemClickListener(this);
    }

    /**
     * Looks up the drawer rows and makes this activity their click listener, so onClick dispatches
     * on view id; it also sets the notification badge from the stored "notificount" preference,
     * which needs notificationCountText looked up beforehand.
     */
    private void intiSidebar() {
        locationLayout = (RelativeLayout) findViewById(R.id.rl_location);
        locationLayout.setOnClickListener(this);
        locationLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
        homeContainer = (LinearLayout) findViewById(R.id.ll_home);
        homeButton = (RelativeLayout) findViewById(R.id.rl_home);
        homeButton.setOnClickListener(this);
        myCartLayout = (RelativeLayout) findViewById(R.id.rl_mycart);
        myCartLayout.setOnClickListener(this);
        offerLayout = (RelativeLayout) findViewById(R.id.rl_offer);
        offerLayout.setOnClickListener(this);
        membershipLayout = (RelativeLayout) findViewById(R.id.rl_membership);
        membershipLayout.setOnClickListener(this);
        referEarnLayout = (RelativeLayout) findViewById(R.id.rl_refer_earn);
        referEarnLayout.setOnClickListener(this);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_myaddress);
        addressLayout.setOnClickListener(this);
        orderLayout = (RelativeLayout) findViewById(R.id.rl_myorder);
        orderLayout.setOnClickListener(this);
        notificationsLayout = (RelativeLayout) findViewById(R.id.rl_notifications);
        notificationsLayout.setOnClickListener(this);
        faqLayout = (RelativeLayout) findViewById(R.id.rl_faqs);
        faqLayout.setOnClickListener(this);
        callLayout = (RelativeLayout) findViewById(R.id.rl_call);
        callLayout.setOnClickListener(this);
        rateLayout = (RelativeLayout) findViewById(R.id.rl_rate);
        rateLayout.setOnClickListener(this);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        shareLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_aboutus);
        aboutLayout.setOnClickListener(this);
        logoutLayout = (RelativeLayout) findViewById(R.id.rl_logout);
        logoutLayout.setOnClickListener(this);

        String notificountCount = PrefsHelper.getString(getApplicationContext(), "notificount");
        // An empty or "0" stored count hides the badge; any other stored text, such as "5", is
        // shown as it is.
        if (notificountCount.equalsIgnoreCase("") || notificountCount.equalsIgnoreCase("0")) {
            notificationCountText.setVisibility(View.GONE);
        } else {
            notificationCountText.setVisibility(View.VISIBLE);
            notificationCountText.setText(String.valueOf(notificountCount));
        }

    }

    /**
     * Pass true to keep the drawer closed and false to let it open; a failure, such as a call
     * before drawerLayout is found, is printed and ignored.
     */
    public void setDrawerLocked(boolean status) {
        try {
            if (status) {
                // locked closed
                drawerLayout.setDrawerLockMode(1);
            } else {
                // unlocked
                drawerLayout.setDrawerLockMode(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One click handler for the toolbar, the overlay and the drawer rows, chosen by view id. Most
     * drawer entries close the drawer, highlight their row through setactivated, clear the back
     * stack and open their screen; entries guarded by isActivated do nothing when their row is
     * already highlighted.
     */
    @Override
    public void onClick(View v) {

        long clickTime = SystemClock.elapsedRealtime();

        // Taps within 500 ms of the last accepted one are ignored; the time is shared with the
        // search action and logout.
        if ((clickTime - lastClickTime) < 500) {
            return;
        }

        lastClickTime = clickTime;

        switch (v.getId()) {
            // Tapping the overlay empties the suggestion list, gives the list view a fresh adapter
            // over it and hides the overlay.
            case R.id.frm_search:
                searchResults.clear();
                SearchSuggestionsBaseAdapter adapter1 = new SearchSuggestionsBaseAdapter(getApplicationContext(), searchResults);
                autoCompleteList.setAdapter(adapter1);
                searchFrame.setVisibility(View.GONE);
                break;

            case R.id.rl_back:
                try {
                    UiHelper.hideKeyboard();
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rl_drawer_button:
                try {
                    UiHelper.hideKeyboard();
                    drawerLayout.openDrawer(android.view.Gravity.START);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            // The toolbar cart opens MyCartFragment on top of the current screen with "from" =
            // "back", without clearing the back stack, unlike the drawer's cart entry below.
            case R.id.rl_cart:
                try {
                    setToolbarVisible(true);
                    drawerLayout.closeDrawers();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "back");
                    fragmentNavigator.navigateTo(bundle, new MyCartFragment(), 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // If homeContainer is activated, only the drawer closes; otherwise the toolbar is
            // hidden, the back stack is cleared and CategoryFragment is opened.
            case R.id.rl_home:
                if (!homeContainer.isActivated()) {
                    try {
                        setToolbarVisible(false);
                        drawerLayout.closeDrawers();
                        setactivated(homeButton);
                        FragmentNavigator.clearBackStack();
                        fragmentNavigator.navigateTo(null, new CategoryFragment(), 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    drawerLayout.closeDrawers();
                }
                break;

            // Changing the location while the cart has items first asks through
            // showClearCartDialog; an empty cart goes straight to PincodeFragment with "from" =
            // "drawer".
            case R.id.rl_location:
                try {
                    drawerLayout.closeDrawers();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "drawer");
                    if (UiHelper.getCartItemCount(MainActivity.this) > 0) {
                        showClearCartDialog(bundle);
                    } else {
                        setToolbarVisible(true);
                        setactivated(locationLayout);
                        FragmentNavigator.clearBackStack();
                        fragmentNavigator.navigateTo(bundle, new PincodeFragment(), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;

            case R.id.rl_mycart:
                try {
                    drawerLayout.closeDrawers();
                    setactivated(myCartLayout);
                    FragmentNavigator.clearBackStack();
                    fragmentNavigator.navigateToWithoutBundle(new MyCartFragment(), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rl_my_savings:
                try {
                    drawerLayout.closeDrawers();
                    setactivated(savingsLayout);
                    FragmentNavigator.clearBackStack();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "drawer");
                    fragmentNavigator.navigateTo(bundle, new MySavingsFragment(), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            break;

            case R.id.rl_offer:
                try {
                    drawerLayout.closeDrawers();
                    setactivated(offerLayout);
                    FragmentNavigator.clearBackStack();
                    fragmentNavigator.navigate(null, new OffersFragment(), false, true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_membership:
                try {
                    drawerLayout.closeDrawers();
                    // The guard skips reopening membership when its row is already highlighted;
                    // refer and earn, addresses, orders, notifications and FAQs use the same check
                    // on their own rows.
                    if (!membershipLayout.isActivated()) {
                        setactivated(membershipLayout);
                        FragmentNavigator.clearBackStack();
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "drawer");
                        fragmentNavigator.navigateTo(bundle, new MembershipFragment(), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_refer_earn:
                try {
                    drawerLayout.closeDrawers();
                    if (!referEarnLayout.isActivated()) {
                        setactivated(referEarnLayout);
                        FragmentNavigator.clearBackStack();
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "drawer");
                        fragmentNavigator.navigateTo(bundle, new ReferEarnFragment(), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rl_myaddress:
                try {
                    drawerLayout.closeDrawers();
                    if (!addressLayout.isActivated()) {
                        setactivated(addressLayout);
                        FragmentNavigator.clearBackStack();
                        fragmentNavigator.navigateToWithoutBundle(new AddressFragment(), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rl_myorder:
                try {
                    drawerLayout.closeDrawers();
                    if (!orderLayout.isActivated()) {
                        setToolbarVisible(true);
                        setactivated(orderLayout);
                        FragmentNavigator.clearBackStack();
                        fragmentNavigator.navigateToWithoutBundle(new MyOrdersFragment(), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rl_notifications:
                try {
                    drawerLayout.closeDrawers();
                    if (!notificationsLayout.isActivated()) {
                        setToolbarVisible(true);
                        setactivated(notificationsLayout);
                        FragmentNavigator.clearBackStack();
                        fragmentNavigator.navigateToWithoutBundle(new NotificationsFragment(), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rl_faqs:
                try {
                    drawerLayout.closeDrawers();
                    if (!faqLayout.isActivated()) {
                        setToolbarVisible(true);
                        setactivated(faqLayout);
                        FragmentNavigator.clearBackStack();
                        fragmentNavigator.navigateToWithoutBundle(new FaqFragment(), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Highlights the call row and starts the call through IntentHelper without closing the
            // drawer.
            case R.id.rl_call:
                try {
                    setactivated(callLayout);
                    IntentHelper.makeCall(BaseFragment.activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Opens this package's store page through the market scheme; if no app handles that
            // scheme, ActivityNotFoundException leads to the same page opened as a web address.
            case R.id.rl_rate:
                try {
                    setactivated(rateLayout);
                    final Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                    rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(rateAppIntent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The shared text is shareMessagePrefix followed by store links for both platforms,
            // handed to IntentHelper.shareText.
            case R.id.rl_share:
                try {
                    setactivated(shareLayout);
                    String playStoreLinkText = "Android: http://share.example/android \niOS: http://share.example/ios";
                    IntentHelper.shareText(shareMessagePrefix + playStoreLinkText, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rl_aboutus:
                try {
                    setToolbarVisible(true);
                    drawerLayout.closeDrawers();
                    setactivated(aboutLayout);
                    FragmentNavigator.clearBackStack();
                    fragmentNavigator.navigateToWithoutBundle(new AboutUsFragment(), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Logout runs only after confirmation; "No" cancels the dialog, and
            // setCancelable(false) keeps the back key from dismissing it.
            case R.id.rl_logout:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Are you sure you want to logout?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                logout(dialog, null);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                    builder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Clear the user token preference and delete the user table from local DB.
     */
    public void logout(DialogInterface dialog, CompletionCallback onLogoutCompleted) {
        // The user rows are deleted on the calling thread before anything else, so reads of the
        // user table from here on find no user; the remaining cleanup runs on a new thread.
        AppDatabase.getInstance(this).deleteAllRows("user");

        // Resetting the shared click time makes taps in the next 500 ms and searches in the next
        // second be ignored while logout proceeds.
        lastClickTime = SystemClock.elapsedRealtime();

        // clearUserData runs on its own thread because it makes blocking calls, the geocoder
        // lookup and the Firebase instance ID deletion; it posts back to the main thread for UI
        // work.
        Runnable myRunnable = () -> clearUserData(dialog, onLogoutCompleted);

        Thread myThread = new Thread(myRunnable); // Create a new Thread with this runnable task.
        myThread.start();

        // Task for unsubscribe user topic
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // With the literal topic "pigi-notify", the "/topics/" branch is not taken and the pattern
        // matches, so no exception is thrown and the unsubscribe is requested; the completion
        // listener ignores the result.
        String topic = "pigi-notify";
        if ("pigi-notify".startsWith("/topics/")) {
            Log.w("FirebaseMessaging",
                "Format /topics/topic-name is deprecated. Only 'topic-name' should be used in unsubscribeFromTopic.");
            topic = "pigi-notify".substring(8);
        }
        if (topic == null || !java.util.regex.Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}").matcher(topic).matches()) {
            int capacity = String.valueOf(topic).length() + 78;
            String message = new StringBuilder(capacity).append("Invalid topic name: ").append(topic)
                .append(" does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}").toString();
            throw new IllegalArgumentException(message);
        }
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        String prefix = String.valueOf("U!");
        String topicName = String.valueOf(topic);
        messaging.unsubscribeFromTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
            }
        });
    }

    /**
     * Runs on the worker thread started by logout. The postal code is refreshed first, then the
     * instance ID is deleted, the "updatinglocation" broadcast is sent, local tables and
     * preferences are cleared, and only then is the main thread asked to finish navigation.
     */
    private void clearUserData(DialogInterface dialog, CompletionCallback onLogoutCompleted) {
        // Shows the progress indicator from the main thread while the work below runs;
        // onLogoutComplete hides it.
        runOnUiThread(() -> clearDialogs());
        // Hands the stored "pushNotificationToken" preference to LocalStore.registerPushToken with
        // true as the second argument, from this worker thread.
        LocalStore.registerPushToken(PrefsHelper.getString(this, "pushNotificationToken"),
            true, this);

        // Geocoder.getFromLocation blocks while the lookup runs, so this call also depends on
        // being off the main thread. It has to finish before onLogoutComplete, which uses
        // PigiApp.locatedPincode to choose between the register screen and the pincode screen.
        fetchPostalCodeFromLocation(); // get postal code based on the new location
        try {
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            // deleteInstanceId blocks and must not be called on the main thread, so this check
            // throws first in that case; from logout's thread it passes and the instance ID is
            // deleted. Any failure is printed and logout goes on.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                throw new IOException("MAIN_THREAD");
            }
            Bundle deleteBundle = new Bundle();
            deleteBundle.putString("iid-operation", "delete");
            deleteBundle.putString("delete", "1");
            instanceId.deleteInstanceId();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Firebase", "firebase deletion of instance id");
        }
        // This is sent only after PigiApp.locatedPincode has been refreshed, so locationReceiver shows the
        // new postal code when it finds no user token. The same receiver also resets both cart
        // badges.
        sendBroadcast(new Intent("updatinglocation"));
        // These tables are emptied in one deleteTables call; the user table is not listed because
        // logout has already deleted its rows.
        ArrayList<String> tableList = new ArrayList<>();
        tableList.add("Faq");
        tableList.add("cms");
        tableList.add("address");
        tableList.add("notification");
        tableList.add("Mycart");
        tableList.add("Myorder");
        tableList.add("segment");
        tableList.add("category");
        tableList.add("vendor");
        tableList.add("vendor_timestamp");
        tableList.add("vendor_category");
        tableList.add("vendorrating");
        tableList.add("product");
        tableList.add("product_image");
        tableList.add("product_rating");
        tableList.add("product_specifications");
        tableList.add("product_offer");
        tableList.add("product_stock");
        tableList.add("product_stock_detail");
        AppDatabase.getInstance(getApplicationContext()).deleteTables(tableList);
        // Resets the stored flags for a logged-out state: "isLocation" becomes "true",
        // "isregister" "false", no discount and an empty token. The referral, wallet and
        // update-popup keys are removed from the same preferences file with apply, which writes in
        // the background.
        PigiApp.defaultCode = "0";
        PrefsHelper.putString(this, "isLocation", "true");
        PrefsHelper.putString(this, "isregister", "false");
        PrefsHelper.putString(this, "is_discount_Available", "false");
        PrefsHelper.putString(this, "userToken", "");
        getApplicationContext().getSharedPreferences(PrefsHelper.prefsName, Context.MODE_PRIVATE)
            .edit()
            .remove("isReferDialogShown")
            .remove("referralCode")
            .remove("userWalletCash")
            .remove("app_update_popup_visible_count")
            .apply();
        // Navigation has to run on the main thread, so it is posted there as the final step.
        runOnUiThread(() -> onLogoutComplete(dialog, onLogoutCompleted));
    }

    /**
     * Shows the progress indicator; onLogoutComplete hides it again.
     */
    private static void clearDialogs() {
        UiHelper.showProgress();
    }

    /**
     * Runs on the main thread after the worker's cleanup: it hides progress, cancels the
     * confirmation dialog when one was given, clears the back stack and opens the next screen, and
     * only then calls the optional callback, so a caller learns when navigation has started.
     */
    private void onLogoutComplete(DialogInterface dialog,
                                  CompletionCallback onLogoutCompleted) {
        UiHelper.hideProgress();
        if (dialog != null) {
            dialog.cancel();
        }
        FragmentNavigator.clearBackStack();

        // locatedPincode is refreshed by fetchPostalCodeFromLocation during logout. With a postal code the
        // user goes through openPinCodeScreen; without one, straight to the pincode screen.
        if (PigiApp.locatedPincode != null && !PigiApp.locatedPincode.equals("")) {
            openPinCodeScreen();
        } else {
            fragmentNavigator.navigate(null, new PincodeFragment(), false, true, true);
        }
        if (onLogoutCompleted != null) {
            onLogoutCompleted.onComplete();
        }
    }

    /**
     * Looks up the postal code for pigiApp.latitude and longitude, keeps it in PigiApp.locatedPincode and
     * the "address" preference, and returns it. It blocks while the geocoder runs.
     */
    private String fetchPostalCodeFromLocation() {
        String result = "";
        Geocoder geocoder;
        List<Address> addresses;
        try {
            geocoder = new Geocoder(this, Locale.getDefault());
            // Asks for at most one result for the coordinates held in pigiApp; only that first
            // address's postal code is used.
            addresses = geocoder.getFromLocation(pigiApp.latitude, pigiApp.longitude, 1);
            // An empty address list throws here. The catch then leaves PigiApp.locatedPincode and the
            // "address" preference unchanged, and "" is returned. A null postal code is copied
            // into locatedPincode as null.
            String postalCode = addresses.get(0).getPostalCode();
            result = postalCode;
            PigiApp.locatedPincode = result;
            PrefsHelper.putString(this, "address", PigiApp.locatedPincode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Clears the activated state on each drawer row field and sets it on the given view, so
     * exactly one row is highlighted when the view is one of them. The click handlers read this
     * state to skip reopening the screen already shown.
     */
    public void setactivated(View view) {
        try {
            locationLayout.setActivated(false);
            homeButton.setActivated(false);
            myCartLayout.setActivated(false);
            offerLayout.setActivated(false);
            addressLayout.setActivated(false);
            orderLayout.setActivated(false);
            notificationsLayout.setActivated(false);
            faqLayout.setActivated(false);
            callLayout.setActivated(false);
            rateLayout.setActivated(false);
            shareLayout.setActivated(false);
            aboutLayout.setActivated(false);
            logoutLayout.setActivated(false);
            membershipLayout.setActivated(false);
            referEarnLayout.setActivated(false);
            savingsLayout.setActivated(false);
            view.setActivated(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back first hides the suggestion overlay and keyboard and closes an open drawer. With an
     * empty back stack on one of the listed drawer screens it returns to CategoryFragment or
     * finishes; otherwise it pops normally and resets the search field's text and hint.
     */
    @Override
    public void onBackPressed() {
        try {
            searchFrame.setVisibility(View.GONE);
            if (searchFrame != null) {
                searchFrame.setVisibility(View.GONE);
            }
            UiHelper.hideKeyboard();
            final View drawerView = leftDrawer;
            // An open drawer consumes the back press; the screen underneath stays as it is.
            final boolean isDrawerOpen = drawerView != null && drawerLayout.isDrawerOpen(drawerView);
            if (isDrawerOpen) {
                final View openDrawerView = leftDrawer;
                if (openDrawerView == null) {
                    throw new IllegalArgumentException("No drawer view found with gravity "
                        + "LEFT");
                }
                drawerLayout.closeDrawer(openDrawerView);
                return;
            }
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            // With no back stack entries the current screen is the root, so for the listed drawer
            // screens back leads home or closes the activity instead of popping.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                if (fragment.getClass().getName().equalsIgnoreCase(new MyCartFragment().getClass().getName())
                    || fragment.getClass().getName().equalsIgnoreCase(new OffersFragment().getClass().getName())
                    || fragment.getClass().getName().equalsIgnoreCase(new AddressFragment().getClass().getName())
                    || fragment.getClass().getName().equalsIgnoreCase(new MyOrdersFragment().getClass().getName())
                    || fragment.getClass().getName().equalsIgnoreCase(new NotificationsFragment().getClass().getName())
                    || fragment.getClass().getName().equalsIgnoreCase(new FaqFragment().getClass().getName())
                    || fragment.getClass().getName().equalsIgnoreCase(new AboutUsFragment().getClass().getName())
                    || fragment.getClass().getName().equalsIgnoreCase(new PincodeFragment().getClass().getName())
                    || fragment.getClass().getName().equalsIgnoreCase(new MembershipFragment().getClass().getName())
                    || fragment.getClass().getName().equalsIgnoreCase(new ReferEarnFragment().getClass().getName())
                    || fragment.getClass().getName().equalsIgnoreCase(new MySavingsFragment().getClass().getName())) {
                    drawerLayout.closeDrawers();
                    setactivated(homeButton);
                    FragmentNavigator.clearBackStack();
                    // A registered user with a stored pincode returns to CategoryFragment, while a
                    // pincode of "0" or an unregistered user finishes the activity; for example
                    // "isregister" = "true" with pincode "560001" goes home.
                    if (PrefsHelper.getString(this, "isregister").equals("true")) {
                        String pinCode = AppDatabase.getPincode(BaseFragment.activity);
                        if (Integer.parseInt(pinCode) == 0) {
                            finish();
                        } else {
                            fragmentNavigator.navigateTo(null, new CategoryFragment(), 1);
                        }
                    } else {
                        finish();
                    }
                } else if (fragment.getClass().getName().equalsIgnoreCase(new MyCartFragment().getClass().getName())) {
                    SearchFragment.source = "";
                    SearchFragment.vendorId = "";
                    super.onBackPressed();
                    searchEdit.setText("");
                    searchEdit.setHint("Products / Stores / Compare Prices");
                    UiHelper.hideKeyboard();
                } else {
                    super.onBackPressed();
                    searchEdit.setText("");
                    searchEdit.setHint("Products / Stores / Compare Prices");
                    UiHelper.hideKeyboard();
                }
            } else {
                super.onBackPressed();
                searchEdit.setText("");
                searchEdit.setHint("Products / Stores / Compare Prices");
                UiHelper.hideKeyboard();
            }
            if (fragment.equals(new FilterFragment())) {
                PigiApp.reloadAfterFilter = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every activity result, whatever its request or result code, is announced as
     * "BR_TO_LOAD_AFTER_GPS"; this activity does not listen for that action itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sendBroadcast(new Intent("BR_TO_LOAD_AFTER_GPS"));
    }

    /**
     * Unregisters the receivers from onCreate in one try block; an exception on one call, such as
     * a receiver that was never registered, skips the ones after it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(notificationReceiver);
            unregisterReceiver(cartCountReceiver);
            unregisterReceiver(locationReceiver);
            unregisterReceiver(deleteCountReceiver);
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles a tap in the overlay list: logs a search event to AppsFlyer with the product name,
     * hides the overlay and opens ProductDetailFragment with the product's title, id and stock
     * detail id. The position indexes searchResults, so the list shown must match the one stored
     * there.
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView,
                            final View view,
                            final int i,
                            final long l) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.SEARCH_STRING, searchResults.get(i).getProduct_name());
        AppsFlyerLib.getInstance().logEvent(this, AFInAppEventType.SEARCH, eventValue);

        searchFrame.setVisibility(View.GONE);
        Bundle args = new Bundle();
        args.putString("title", searchResults.get(i).getProduct_name());
        args.putString("productid", searchResults.get(i).getProduct_id());
        args.putString("stockdetailid", searchResults.get(i).getStock_detail_id());
        fragmentNavigator.navigateTo(args, new ProductDetailFragment(), 3);
    }

    /**
     * Last header offset, used only by the zero-length animation path in the drawer listener.
     */
    float drawerOffset = 0.0f;
    /**
     * Asks before clearing the cart on a location change. "Ok" empties the Mycart table on a
     * background thread and opens PincodeFragment with the given bundle right away, without
     * waiting for the delete; "No" highlights the home row again and dismisses the dialog.
     */
    public void showClearCartDialog(final Bundle location) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.clear_cart_alert));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                setToolbarVisible(true);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppDatabase.getInstance(BaseFragment.activity).deleteAllRows("Mycart");
                    }
                });
                thread.start();
                FragmentNavigator.clearBackStack();
                setactivated(locationLayout);
                fragmentNavigator.navigateTo(location, new PincodeFragment(), 1);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                setactivated(homeButton);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Only logs the failure message from Google Play services; nothing is retried.
     */
    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {
        Log.d("connectionFailed",result.getErrorMessage());
    }

    /**
     * Creates the shared BaseFragment navigator if it is missing, then clears the back stack and
     * opens PincodeFragment through it.
     */
    public void openLocationFragment() {
        if (BaseFragment.navigator == null) {
            BaseFragment.navigator = new FragmentNavigator(this, MainActivity.this);
        }
        BaseFragment.navigator.clearBackStack();
        BaseFragment.navigator.navigateToWithoutBundle(new PincodeFragment(), 1);
    }


    /**
     * Reads the "address" preference, which fetchPostalCodeFromLocation fills; a numeric value
     * such as "560001" opens RegisterFragment with pinCode 560001 as a long, and anything else
     * goes to openLocationFragment.
     */
    private void openPinCodeScreen() {
        String pinValue = PrefsHelper.getString(MainActivity.this, "address");
        if (StringUtils.isNumeric(pinValue)) {
            Bundle bundle = new Bundle();
            bundle.putLong("pinCode", Long.parseLong(pinValue));
            fragmentNavigator.navigateTo(bundle, new RegisterFragment(), 1);
        } else {
            openLocationFragment();
        }
    }

    /**
     * Suggestions behind both the overlay list and the field's own dropdown; positions in either
     * one index into this list.
     */
    public List<SearchApiAutoCompleteResponseModel.Data> searchResults = new ArrayList<>();
    /**
     * Set by touching the search field and cleared when a search is submitted; suggestions are
     * requested only while it is true.
     */
    public boolean searchTriggered = false;

    /**
     * Keeps the given list by reference, so a later clear() here also empties the caller's list.
     */
    @Override
    public void onDataLoaded(final List<SearchApiAutoCompleteResponseModel.Data> result) {
        searchResults = result;
    }

    /**
     * Wires the suggestion flow: each non-blank change to the field asks LocalStore for
     * suggestions when a network is available and the field has been touched, and blank text hides
     * and empties the suggestions.
     */
    private void initSearchSuggestions() {
        // A threshold of 1 lets the field's dropdown filter from the first character.
        searchEdit.setThreshold(1);
        try {
            searchEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Suggestions are cleared here only when the text before the change was empty;
                    // onTextChanged below handles text that becomes blank.
                    if (s.length() <= 0) {
                        searchFrame.setVisibility(View.GONE);
                        searchResults.clear();
                        SearchSuggestionsBaseAdapter adapter = new SearchSuggestionsBaseAdapter(MainActivity.this, searchResults);
                        autoCompleteList.setAdapter(adapter);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The text is trimmed before the check, so "  " counts as blank and clears the
                    // suggestions, while " tea " sends the keyword "tea".
                    if (s.toString().trim().length() > 0) {
                        searchFrame.setVisibility(View.GONE);
                        // Refreshed on each non-blank keystroke; notificationReceiver reads the
                        // same field when deciding whether to ask for the badge count.
                        userToken = AppDatabase.getUserToken(getApplicationContext());
                        if (networkChecker.isNetworkAvailable()) {
                            if (searchTriggered) {
                                String searchKeyword = s.toString().trim();
                                // The overlay, list and field are handed to LocalStore with this
                                // activity as the DataLoadListener, whose onDataLoaded stores the
                                // results the click handlers index into.
                                localStore.makeAutoCompleteApi(MainActivity.this,
                                    searchFrame,
                                    autoCompleteList,
                                    searchEdit,
                                    searchKeyword,
                                    MainActivity.this);
                            }
                        } else {
                            // Without a network only a message is shown and no request is made.
                            UiHelper.showCrouton("No Internet Connection.");
                        }
                    } else {
                        searchFrame.setVisibility(View.GONE);
                        searchResults.clear();
                        SearchSuggestionsBaseAdapter adapter = new SearchSuggestionsBaseAdapter(MainActivity.this, searchResults);
                        autoCompleteList.setAdapter(adapter);
                    }
                }
            });
            // Taps on the field's own dropdown open ProductDetailFragment with the same arguments
            // as onItemClick, but without the AppsFlyer event and without hiding the overlay.
            searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle=new Bundle();
                    bundle.putString("title", searchResults.get(position).getProduct_name());
                    bundle.putString("productid", searchResults.get(position).getProduct_id());
                    bundle.putString("stockdetailid", searchResults.get(position).getStock_detail_id());
                    fragmentNavigator.navigateTo(bundle, new ProductDetailFragment(), 3);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
