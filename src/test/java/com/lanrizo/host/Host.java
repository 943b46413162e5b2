package com.lanrizo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.ShopBackend;

import com.lanrizo.apimodel.OtpResponseModel;
import com.lanrizo.app.MainActivity;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiService;
import com.lanrizo.util.PrefsHelper;
import com.lanrizo.network.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of running the app under Robolectric, as a phone's runtime does it: Retrofit
 * answers on the main thread, the manifest's content providers start with the app, and there is
 * no Custom Tabs browser. It also starts the backend stand-in and points ApiClient at it.
 */
public final class Host {
    static {
        // Retrofit delivers callbacks on the main looper only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private Host() {
    }

    /** Starts the backend stand-in on 127.0.0.1, points the app at it and installs the providers. */
    public static ShopBackend start() throws Exception {
        ShopBackend backend = ShopBackend.start(0);
        ApiClient.baseUrl = backend.baseUrl();
        ApiClient.instance = null;
        java.lang.reflect.Field database = AppDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null); // each test's app has its own data folder
        Context app = RuntimeEnvironment.getApplication();
        // The crouton queue is static: a crouton still showing when the last app stopped blocks new ones.
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        return backend;
    }

    /**
     * Registers the mobile number with the backend, answers its OTP and stores the user the way
     * OtpCheckCallback does after a login.
     */
    public static String logIn(ShopBackend backend, String mobile, String pincode, String pincodeCase) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApiService api = ApiClient.getInstance(app).createApiService();
        api.register("login", "user@example.com", mobile, "", "0", "0", "", pincode).execute();
        OtpResponseModel.Data data = api.verifyOtp("otpcheck", backend.lastOtp(mobile), mobile).execute().body().getData();
        Hashtable<String, String> user = new Hashtable<>();
        user.put("user_token", data.getToken());
        user.put("cust_id", data.getCustId());
        user.put("address", data.getAddress());
        user.put("lat", data.getLat());
        user.put("long", data.getLog());
        user.put("mobileno", data.getMobile());
        user.put("email", "user@example.com");
        user.put("pincode", pincode);
        user.put("user_current_pincode_case", pincodeCase);
        ArrayList<Hashtable<String, String>> rows = new ArrayList<>();
        rows.add(user);
        AppDatabase.insertRows(app, rows, "user");
        PrefsHelper.putString(app, "userToken", data.getToken());
        PrefsHelper.putString(app, "isregister", "true");
        return data.getToken();
    }

    /** Launches MainActivity and runs the main looper past the splash while the backend answers. */
    public static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(4);
        return activity;
    }

    /**
     * Lets the given seconds pass on the main looper. Time spent while a request to the backend or
     * a background task is still running doesn't count, so a slow machine waits for the answers.
     */
    public static void settle(int seconds) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60000;
        for (int i = 0; i < seconds * 4; ) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            if (!busy() || System.currentTimeMillis() > deadline) {
                i++;
            }
        }
    }

    /** OkHttp names a thread after the URL it is calling; an AsyncTask thread runs only while busy. */
    private static boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (name.startsWith("OkHttp http")
                    || (name.startsWith("AsyncTask") && thread.getState() == Thread.State.RUNNABLE)) {
                return true;
            }
        }
        return false;
    }

    /** The fragment on top: the last one added that is shown. */
    public static Fragment top(FragmentActivity activity) {
        Fragment top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                top = f;
            }
        }
        return top;
    }

    /** The visible texts of the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
