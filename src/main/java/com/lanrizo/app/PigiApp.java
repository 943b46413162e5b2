/*
 * Sets up process-wide services once at app start: the Facebook SDK, the AppsFlyer attribution
 * listener, a log of signing-key hashes, a Google Play services security provider update, a
 * Calligraphy font interceptor for ViewPump, and a one-time read of whether the GPS and network
 * location providers are on. The public static flags and strings are shared state that any
 * component of the process can read and write. A lifecycle callback tracks the current activity;
 * when a MainActivity is created while a user token is stored, it starts the CMS and general-data
 * syncs through LocalStore, passing the NetworkChecker built in onCreate.
 */
package com.lanrizo.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.LocalStore;
import com.lanrizo.util.NetworkChecker;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class PigiApp extends Application implements LocationListener {

    private final String className = getClass().getSimpleName().toString();

    /**
     * Static fields live as long as the process and are shared by every screen; nothing here
     * resets them, so a value set on one screen is still there on the next until the process
     * restarts.
     */
    public static String locatedPincode = "";
    public static String cartCount = "";

    public static boolean reloadAfterFilter = false;
    public static boolean resetHome = false;
    public static boolean showThankYouTitle = false;
    public static boolean searchOpened = false;
    public static boolean filterApplied = false;
    public static boolean refreshMembershipToolbar = false;
    public static boolean refreshNotificationsToolbar = false;
    public static boolean refreshAddressHeader = false;
    public static boolean refreshOffersToolbar = false;
    public static boolean refreshFaqToolbar = false;
    public static boolean filterPending = false;
    public static boolean reloadCategories = false;
    public static boolean flagQ = false;
    public static boolean launchFlag, cartChanged, skipCartRefresh, openedFromOtherScreen, hasNewNotification;


    /**
     * Built in onCreate and handed to every LocalStore sync; it stays null if an earlier step
     * inside onCreate's outer try throws, and syncs would then get null.
     */
    NetworkChecker helper;

    public static String defaultCode = "0";


    /**
     * Cleared in onActivityDestroyed so the Application does not keep holding an activity after it
     * is gone.
     */
    Activity currentActivity = null;

    /**
     * Keeps a reference to the most recently created activity until that activity is destroyed.
     */
    Application.ActivityLifecycleCallbacks activityCallbacks  = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
            // Syncs run only for MainActivity and only with a non-empty stored token; a new
            // LocalStore is made each time, so a recreated MainActivity (for example after
            // rotation) starts both syncs again.
            if (currentActivity instanceof MainActivity && !AppDatabase.getUserToken(getApplicationContext()).isEmpty() ) {
                LocalStore store = new LocalStore();
                store.syncCms((MainActivity) currentActivity, helper);
                store.syncGeneralData((MainActivity) currentActivity, helper);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Compared by identity so that destroying an older activity after a newer one was
            // created leaves the newer reference in place.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    };

    private LocationManager locationManager;
    /**
     * Coordinates start at 0 and onCreate sets them from lastLocation, falling back to (0, 0).
     */
    public double latitude=0;
    public double longitude=0;
    public double lastLatitude=0;
    public double lastLongitude=0;
    private android.location.Location lastLocation;


    /**
     * Read once in onCreate; nothing in this class updates these values later.
     */
    public static boolean gpsEnabled=false;//getting GPS status
    public static boolean networkEnabled=false;//getting network status


    @Override
    public void onCreate() {

        super.onCreate();
        // sdkInitialize comes first because activateApp, fullyInitialize and the logging setting
        // all work on the initialized SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        FacebookSdk.fullyInitialize();
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);


        // Logs a Base64 SHA digest of each signing certificate of this package under the tag
        // "KeyHash:"; a missing package or algorithm is swallowed so startup continues.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.lanrizo.app",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A fresh digest per signature keeps each logged hash to a single certificate
                // instead of accumulating bytes across certificates.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }



        AppLinkData.fetchDeferredAppLinkData(this,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {

                    }
                });


        // Any exception that escapes the inner handlers skips every later step (network helper,
        // fonts, location status, lifecycle callbacks, AppsFlyer) but is only printed, so the app
        // still starts.
        try {
            try {
                // The returned context is not kept; this only checks that TLSv1.2 exists, and a
                // missing algorithm just prints a stack trace.
                SSLContext.getInstance("TLSv1.2");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                // installIfNeeded updates the security provider through Google Play services and
                // blocks the calling thread, here the main thread; a repairable or unavailable
                // result is printed and setup carries on.
                ProviderInstaller.installIfNeeded(this);
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            }

            helper = new NetworkChecker(getApplicationContext());

            // ViewPump.init must run before any view inflation it should affect, which is why it
            // is done here; views whose XML sets the fontPath attribute get that font.
            ViewPump.Builder initialBuilder = ViewPump.builder();
            CalligraphyInterceptor interceptor = new CalligraphyInterceptor(
                    new CalligraphyConfig.Builder()
                            .setFontAttrId(R.attr.fontPath)
                            .build());
            initialBuilder.addInterceptor(interceptor);
            ViewPump.init(initialBuilder.build());


            locationManager= (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);//getting GPS status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);//getting network status

            try{
                // With no lastLocation both coordinates are 0, and the same pair is copied into
                // lastLatitude and lastLongitude as the starting reference.
                if (lastLocation != null) {
                    longitude = lastLocation.getLongitude();
                    latitude = lastLocation.getLatitude();
                } else {
                    latitude = 0;
                    longitude = 0;
                }

                lastLatitude=latitude;
                lastLongitude=longitude;


            } catch (Exception e)    {
                e.printStackTrace();
            }

            // Registered only after helper exists, so the MainActivity sync in the callback
            // receives a built NetworkChecker.
            registerActivityLifecycleCallbacks(this.activityCallbacks);


            // The listener only logs each key and value of conversion or app-open data, or the
            // error message; it stores nothing.
            AppsFlyerConversionListener conversionDataListener =new AppsFlyerConversionListener(){
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    for (String attrName :
                            conversionData.keySet()) {
                        Log.d("AppsFlyer_6.1.0", "attribute: " + attrName + " = " +
                                conversionData.get(attrName));
                    }
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.d("AppsFlyer_6.1.0", "error getting conversion data: " +
                            errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    for (String attrName :
                            attributionData.keySet()) {
                        Log.d("AppsFlyer_6.1.0", "attribute: " + attrName +
                                " = " + attributionData.get(attrName));
                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.d("AppsFlyer_6.1.0", "error onAttributionFailure : "  +
                            errorMessage);
                }
            };


            // init registers the conversion listener and must come before start, which begins
            // tracking for this application.
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, this);
            AppsFlyerLib.getInstance().start(this, "YOUR_APPSFLYER_DEV_KEY");
            AppsFlyerLib.getInstance().setDebugLog(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

}
