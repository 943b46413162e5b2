/*
 * Sets up an assist overlay for a page shown in a WebView and starts it on demand. One shared
 * instance from getInstance holds the state. configure must run first: it stores the context,
 * flags, container id, order id and mid, and exposes this object to page JavaScript as "Android".
 * enablePaytmAssist then posts the mid on a background thread and, once a response body arrives,
 * moves to the UI thread to start the loader service and add EasypayBrowserFragment to the
 * container. sendEvent rebroadcasts page events as Intents, and failures along the way are dropped
 * without a report.
 */
package com.paytm.pgsdk.easypay.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.GsonBuilder;
import com.paytm.pgsdk.easypay.actions.EasypayBrowserFragment;
import com.paytm.pgsdk.easypay.actions.d;
import com.paytm.pgsdk.easypay.clients.EasypayWebViewClient;
import com.paytm.pgsdk.easypay.utils.EasypayLoaderService;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class EasypayManager implements EasypayLoaderService.a {
    /**
     * Created lazily by getInstance and never replaced; each configure call overwrites the shared
     * fields.
     */
    private static EasypayManager instance;
    private static Context appContext;
    /**
     * Both flags default to true and are static, so the values from the last configure call apply
     * to every later use.
     */
    private static boolean easyPayAllowed = true;
    private static boolean smsAllowed = true;
    public WebView webView = null;
    private String className;
    public EasypayBrowserFragment fragment;
    private Integer containerId;
    public d tracker;
    public EasypayWebViewClient webHelper;
    private String mid;
    private String orderId;
    protected Activity activity;

    public static EasypayManager getInstance() {
        if (null == instance) {
            instance = new EasypayManager();
        }
        return instance;
    }

    @SuppressLint("JavascriptInterface")
    public final boolean configure(Context context, Boolean isSmsAllowed, Boolean isEasyPayAllowed, Integer inContainerId, WebView inWebView,
                                   Activity inActivity, String inOrderId, String mid) {
        EasypayManager.appContext = context;
        smsAllowed = isSmsAllowed;
        easyPayAllowed = isEasyPayAllowed;
        this.webView = inWebView;
        EasypayManager.appContext = context;
        this.containerId = inContainerId;
        this.orderId = inOrderId;
        this.tracker = new d();
        this.containerId = inContainerId;
        this.activity = inActivity;
        this.mid = mid;
        className = this.getClass().getName();
        // Exposes this object to the page's JavaScript under the name Android; only methods marked
        // @JavascriptInterface, here sendEvent, can be called from the page.
        this.webView.addJavascriptInterface(this, "Android");
        if (activity != null) {
            webHelper = new EasypayWebViewClient(activity);
        }
        return true;
    }

    public final void enablePaytmAssist() {
        // The OkHttp call below blocks, so it runs on a new thread to keep network work off the
        // main thread; nothing happens when mid is null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mid != null) {
                    try {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("mid", mid);
                        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                        OkHttpClient okHttpClient = new OkHttpClient();
                        GsonBuilder jsonBuilder = new GsonBuilder();
                        RequestBody body = RequestBody.create(mediaType, jsonBuilder.create().toJson(hashMap));
                        Request request = new Request.Builder()
                                .url("https://securegw.paytm.in/merchant-settlement-service/paytmAssist/enable")
                                .post(body).build();
                        // Any exception from the call, such as a missing network, ends the thread
                        // silently without touching the UI.
                        Response response = okHttpClient.newCall(request).execute();
                        // Goes on whenever a response body exists, whatever its status code or
                        // content, but only if an activity was configured.
                        if (response.body() != null && activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With easyPayAllowed true, this branch and the next run the
                                    // same steps whether READ_SMS is granted or not; only when
                                    // easyPayAllowed is false does the last branch skip the
                                    // service and the fragment.
                                    if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) ==
                                            PackageManager.PERMISSION_GRANTED && easyPayAllowed) {
                                        startLoaderService();
                                        tracker.a(true);
                                        showEasypayFragment();
                                        try {
                                            String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                                            tracker.b(true);
                                            tracker.a(activity.getPackageName(), orderId, version);
                                        } catch (Exception e) {

                                        }
                                    } else if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) !=
                                            PackageManager.PERMISSION_GRANTED && easyPayAllowed) {
                                        startLoaderService();
                                        tracker.a(true);
                                        showEasypayFragment();
                                        try {
                                            String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                                            tracker.b(true);
                                            tracker.a(activity.getPackageName(), orderId, version);
                                        } catch (Exception e) {

                                        }
                                    } else {
                                        // If the package info lookup throws, the tracker calls
                                        // after it are skipped.
                                        try {
                                            String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                                            tracker.b(false);
                                            tracker.a(activity.getPackageName(), orderId, version);
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    return;
                }
            }
        }).start();
    }

    private void startLoaderService() {
        EasypayLoaderService easypayLoaderService = new EasypayLoaderService(this);
        if (appContext != null) {
            // Skipped when appContext is null, which is the case before configure runs. The extra
            // is smsAllowed && easyPayAllowed, so smsAllowed false with easyPayAllowed true sends
            // false.
            Intent i = new Intent(activity, EasypayLoaderService.class);
            i.putExtra("enableEasyPay", smsAllowed && easyPayAllowed);
            appContext.startService(i);
        }

        easypayLoaderService.a(new EasypayLoaderService.a() {
        });
    }

    private void showEasypayFragment() {
        try {
            // Nothing is added once the activity is finishing, and this early return also skips
            // the tracker calls at the end.
            if (activity.isFinishing()) return;
            fragment = EasypayBrowserFragment.a();
            this.fragment = fragment;
            FragmentTransaction transition = activity.getFragmentManager().beginTransaction();
            // containerId is unboxed here, so it must hold a non-null view id; otherwise the
            // exception is caught and the method ends before the tracker calls.
            transition.add(containerId, fragment);
            // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
            // after the activity has saved its state.
            transition.commitAllowingStateLoss();
        } catch (Exception e) {
            return;
        }
        try {
            String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            tracker.b(true);
            tracker.a(activity.getPackageName(), orderId, version);
            tracker.a(mid);
        } catch (Exception e) {

        }
    }

    /**
     * Invoked from page JavaScript on a WebView background thread, not the UI thread. It needs a
     * configured activity and broadcasts the three strings unchanged as extras under a fixed
     * action.
     */
    @JavascriptInterface
    public final void sendEvent(String eventName, String data0, String data1) {
        Intent localIntent = new Intent();
        localIntent.setAction("com.paytm.com.paytm.pgsdk.easypay.CUSTOM_EVENT");
        localIntent.putExtra("eventName", eventName);
        localIntent.putExtra("data0", data0);
        localIntent.putExtra("data1", data1);
        activity.sendBroadcast(localIntent);
    }
}
