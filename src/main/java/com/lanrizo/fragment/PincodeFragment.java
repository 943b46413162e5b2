/*
 * Lets the user type a pincode or fill it from the device location, then checks it with the server
 * and moves on. gpsReceiver is registered in onCreateView and unregistered in onDestroyView, and
 * it copies each GPS fix into the string fields and onto the PigiApp instance. The location button
 * reverse-geocodes that stored fix on a background thread. The confirm button sends the typed
 * pincode to checkPincode: with a blank user token a valid pincode leads to RegisterFragment,
 * otherwise it is written to the user's database row and broadcast before the screen is left. The
 * "from" argument decides the drawer and header state and whether the field starts from the saved
 * user.
 */
package com.lanrizo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanrizo.apimodel.PincodeCaseResponse;
import com.lanrizo.apimodel.Userdata;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.customize.GpsTracker;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.FragmentNavigator;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**********************
 * PincodeFragment.java
 ******************************* *
 * <br>
 * Use to enter pincode by hand or from location
 *******************************/
public final class PincodeFragment extends BaseFragment implements View.OnClickListener {


    EditText pincodeEdit;
    /**
     * Location text for the current entry: the saved user's current location when opened from the
     * drawer, otherwise the text of the pincode field after each fill.
     */
    String location = "";
    /**
     * Value of the "from" argument. "drawer" unlocks the drawer and loads the saved user, while
     * anything else, including the default empty string, locks it.
     */
    String source = "";
    PigiApp app;
    long pincode = 0;
    /**
     * Coordinates as text, taken from PigiApp in onActivityCreated and overwritten by gpsReceiver
     * and by the location lookup.
     */
    String latitude = "", longitude = "";
    /**
     * Token of the stored user, read in onActivityCreated; whether it is blank decides which
     * success path the confirm button takes.
     */
    String userToken = "", lastPincode="";

    /**
     * Replaced, not filled, by getUserByToken in the drawer path, and only its first row is read.
     */
    ArrayList<Userdata> userDataList = new ArrayList<>();
    String savedPincode = "";
    InputStream inputStream = null;
    HttpURLConnection connection = null;
    
    
    boolean skipLocationUpdate = false;

    String[] apiKeys = {"YOUR_API_KEY_1", "YOUR_API_KEY_2", "YOUR_API_KEY_3"};

    /**
     * Each broadcast without a location sets this and prints the debug line at once;
     * onActivityCreated prints its own line only while it is still set.
     */
    boolean logPending = true;

    boolean locationReady = false;

    /**
     * Runs for each "BR_TO_LOAD_AFTER_GPS" broadcast and builds a new GpsTracker each time. When a
     * location is available it is stored both as text here and as numbers on PigiApp, which is
     * where the location button's lookup reads it.
     */
    BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
               GpsTracker gpsTracker = new GpsTracker(activity);

                if (gpsTracker.canGetLocation) {
                    longitude = String.valueOf(gpsTracker.getLongitude());
                    latitude = String.valueOf(gpsTracker.getLatitude());
                    app.latitude = gpsTracker.getLatitude();
                    app.longitude = gpsTracker.getLongitude();
                    // Returning skips the debug print below, so that print only happens when no
                    // location could be read.
                    return;
                }else{
                    logPending = true;
                }
                if (logPending) {
                    logPending = false;
                    System.out.println("!@#EnterPincodeFragment.onReceive");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registerReceiver call in onCreateView, so each created view registers and
        // unregisters the receiver once.
        activity.unregisterReceiver(gpsReceiver);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            // Registered while the view is built, so fixes that arrive while this screen exists
            // keep the coordinates current.
            activity.registerReceiver(gpsReceiver, new IntentFilter("BR_TO_LOAD_AFTER_GPS"));
            rootView = inflater.inflate(R.layout.fragment_enter_pincode, container, false);
            PigiApp.launchFlag = false;
            try {
                Bundle bundle = this.getArguments();
                if (bundle != null && bundle.containsKey("from")) {
                    source = bundle.getString("from");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The two paths differ in the drawer lock and in the second and fifth header
            // arguments; the title is the same.
            if (source.equalsIgnoreCase("drawer")) {
                activity.setDrawerLocked(false);
                activity.setHeaderState(true, 0, 8, getString(R.string.pincode_title), 4, 8, 8);
            } else {
                activity.setDrawerLocked(true);
                activity.setHeaderState(true, 8, 8, getString(R.string.pincode_title), 8, 8, 8);
            }
            UiHelper.showMaxCartItemsMessage(activity);
        }catch (Exception e){
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("!!!!!!!onActivityCreated");
        try {
            
             // The PigiApp instance is cached here; gpsReceiver and the geocoder lookup read and
             // write its coordinates through this field.
             app = (PigiApp) activity.getApplicationContext();
            pincodeEdit = (EditText) rootView.findViewById(R.id.edit_pincode);

            rootView.findViewById(R.id.img_location).setOnClickListener(this);
            rootView.findViewById(R.id.enter_pigi).setOnClickListener(this);

            // userToken is read before the branch because the confirm button uses it in both
            // paths.
            userToken = AppDatabase.getUserToken(activity);
            if(source.equalsIgnoreCase("drawer")) {
                userDataList.clear();
                // From the drawer, the field shows the pincode of the first user row stored for
                // this token. An empty result makes get(0) throw, and the catch leaves the field
                // as inflated.
                userDataList = AppDatabase.getUserByToken(activity, userToken);

                long pincode = userDataList.get(0).getPincode();
                pincodeEdit.setText(String.valueOf(pincode));
                location = userDataList.get(0).getUsercurrentlocation();
            } else {
                // Outside the drawer path, the text coordinates start from the last fix stored on
                // PigiApp, before any new broadcast arrives.
                latitude = String.valueOf(app.latitude);
                longitude = String.valueOf(app.longitude);
                pincodeEdit.setText("");

                location = pincodeEdit.getText().toString();
                skipLocationUpdate = false;

                if(PigiApp.locatedPincode.equalsIgnoreCase("")) {

                        if (!PigiApp.gpsEnabled) {
                            if(logPending){
                                logPending = false;
                                System.out.println("!@#EnterPincodeFragment.initcomponents");
                            }

                        }

                    pincodeEdit.setText(PigiApp.locatedPincode);
                    location = pincodeEdit.getText().toString();


                }else {
                    skipLocationUpdate = false;
                   }
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Android passes true when the fragment becomes hidden, so the drawer and header are restored
     * only when it is shown again, using the same "from" choice as onCreateView. Here the drawer
     * path passes 8 as the fifth header argument, where onCreateView passes 4.
     */
    @Override
    public final void onHiddenChanged(final boolean menuVisible) {

        super.onHiddenChanged(menuVisible);
        try{
            UiHelper.showMaxCartItemsMessage(activity);
            if(!menuVisible){
                if(source.equalsIgnoreCase("drawer")) {
                    activity.setDrawerLocked(false);
                    activity.setHeaderState(true, 0, 8, getString(R.string.pincode_title), 8, 8, 8);
                } else {
                    activity.setDrawerLocked(true);
                    activity.setHeaderState(true, 8, 8, getString(R.string.pincode_title), 8, 8, 8);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_pigi:
                final String pinCode = pincodeEdit.getText().toString();
                // A blank field does nothing. Otherwise both branches send the same checkPincode
                // request and differ only in what a successful reply does.
                if(!UiHelper.isBlank(pinCode)) {
                    if (UiHelper.isBlank(userToken)) {
                        ApiClient.getInstance(activity).createApiService().checkPincode("pincode_case", pinCode).enqueue(new retrofit2.Callback<PincodeCaseResponse>() {
                            @Override
                            public void onResponse(retrofit2.Call<PincodeCaseResponse> call, retrofit2.Response<PincodeCaseResponse> response) {
                                PincodeCaseResponse pincodeCaseResponse = response.body();
                                // Success needs a parsed body with status 1. A null body, as
                                // Retrofit returns for an unsuccessful HTTP reply, or any other
                                // status shows the unavailable-service message.
                                if (pincodeCaseResponse!=null && pincodeCaseResponse.getStatus() == 1) {
                                    Bundle args = new Bundle();
                                    args.putString("pinCode", pinCode);
                                    // Nothing is stored yet: the typed pincode and the case number
                                    // from the reply are only passed on to RegisterFragment.
                                    args.putInt("user_current_pincode_case", pincodeCaseResponse.getData().getCaseNumber());
                                    navigator.navigateIfDifferent(args, new RegisterFragment(), 1);
                                } else {
                                    UiHelper.showCrouton(activity.getResources().getString(R.string.unavailable_pincode_pigi_service));
                                }
                            }
                            @Override
                            public void onFailure(retrofit2.Call<PincodeCaseResponse> call, Throwable t) {
                                t.printStackTrace();
                                // A cancelled call stays silent; any other failure, such as no
                                // network, is reported to the user.
                                if (!call.isCanceled()) UiHelper.showThrowableError(t);
                            }
                        });
                    } else {
                        ApiClient.getInstance(activity).createApiService().checkPincode("pincode_case", pinCode).enqueue(new retrofit2.Callback<PincodeCaseResponse>() {
                            @Override
                            public void onResponse(retrofit2.Call<PincodeCaseResponse> call, retrofit2.Response<PincodeCaseResponse> response) {
                                PincodeCaseResponse pincodeCaseResponse = response.body();
                                if (pincodeCaseResponse != null && pincodeCaseResponse.getStatus() == 1) {
                                    // The user row whose token matches gets the new pincode and
                                    // case number, both as strings; the token is wrapped in single
                                    // quotes as the condition value.
                                    Hashtable<String, String> arr = new Hashtable<>();
                                    arr.put("pincode", String.valueOf(pinCode));
                                    arr.put("user_current_pincode_case", String.valueOf(pincodeCaseResponse.getData().getCaseNumber()));

                                    HashMap<String, String> arrCond = new HashMap<String, String>();
                                    arrCond.put("user_token", "'" + userToken + "'");
                                    AppDatabase.updateRow(activity, "user", arr, arrCond);

                                    // The pincode is also kept on PigiApp, and the
                                    // "updatinglocation" broadcast is sent so any receiver
                                    // registered for it can react to the change.
                                    PigiApp.locatedPincode = String.valueOf(pinCode);

                                    Intent intent = new Intent("updatinglocation");
                                    activity.sendBroadcast(intent);

                                    // With entries on the back stack, the user returns to the
                                    // previous screen. With none, the drawer closes, the home
                                    // button is marked active, the back stack is cleared and
                                    // CategoryFragment is opened.
                                    final int fragmentsCount = activity.getSupportFragmentManager().getBackStackEntryCount();
                                    if (fragmentsCount > 0) {
                                        activity.onBackPressed();
                                    } else {
                                        activity.drawerLayout.closeDrawers();
                                        activity.setactivated(activity.homeButton);

                                        FragmentNavigator.clearBackStack();
                                        navigator.navigateIfDifferent(null, new CategoryFragment(), 1);
                                    }
                                } else {
                                    UiHelper.showCrouton(PincodeFragment.this.getString(R.string.unavailable_pincode_pigi_service));
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<PincodeCaseResponse> call, Throwable t) {
                                t.printStackTrace();
                                if (!call.isCanceled()) UiHelper.showThrowableError(t);
                            }
                        });
                    }
                }
                break;

            case R.id.img_location:
                // The lookup may go to the network, so it runs off the main thread and the fields
                // are set back on it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                            // Looks up one address from latitude/longitude, the fix gpsReceiver stored.
                            // An empty result or an IOException lands in the
                            // catch, leaving the field unchanged.
                            List < Address > addresses = geocoder.getFromLocation(app.latitude, app.longitude, 1);
                            // Only the first address is read; the postal code is held in a final
                            // local so the runnable below can use it.
                            final String postalCode = addresses.get(0).getPostalCode();
                            // View changes must happen on the main thread, so the field, the
                            // located pincode and the location text are all updated inside
                            // runOnUiThread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PigiApp.locatedPincode = postalCode;
                                    pincodeEdit.setText(postalCode);
                                    location = pincodeEdit.getText().toString();
                                    skipLocationUpdate = false;

                                    System.out.println("location===>" + PigiApp.locatedPincode);
                                    System.out.println("lat===>" + PigiApp.locatedPincode);
                                    System.out.println("long===>" + PigiApp.locatedPincode);

                                    // The string fields take the current coordinates, the
                                    // pair used for the lookup.
                                    latitude = String.valueOf(app.latitude);
                                    longitude = String.valueOf(app.longitude);
                                }
                            });

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch(Exception ex){
                                try {
                                    ex.printStackTrace();
                                } catch(Exception exc){
                                    exc.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
    }

}
