/*
 * Handles the server's reply to the OTP check that OtpFragment.verifyOtp sends. It reads fields
 * that the fragment filled from its arguments: email, pinCode, pinCodeCase, location, isMember and
 * localStore. On a successful HTTP reply with status "1", it stores the user locally and in
 * preferences, broadcasts the location, registers the push token and starts the CMS and general
 * data syncs. It then resets the home screen, logs a login event and opens CategoryFragment. Other
 * statuses show the server's message, and HTTP errors or failed calls show an error.
 */
package com.lanrizo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lanrizo.apimodel.OtpResponseModel;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.LocalStore;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.FragmentNavigator;
import com.lanrizo.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Hashtable;

final class OtpCheckCallback implements retrofit2.Callback<OtpResponseModel> {

   private final OtpFragment otpFragment;

   OtpCheckCallback(OtpFragment otpFragment) {

      this.otpFragment = otpFragment;
   }

   @Override public void onResponse(retrofit2.Call<OtpResponseModel> call, retrofit2.Response<OtpResponseModel> response) {
      // The progress indicator shown in verifyOtp is hidden first, before any branching, so every
      // outcome clears it.
      UiHelper.hideProgress();

      if (response.isSuccessful()) {

         OtpResponseModel otpModel = response.body();

         // Status is compared to "1" ignoring case. Any other value falls through to showing the
         // server message.
         if (otpModel.getStatus().equalsIgnoreCase("1")) {

            // Every "user" row is deleted before the insert below, so the table ends up holding
            // only this login's single row.
            AppDatabase.getInstance(otpFragment.getAppContext()).deleteAllRows("user");
            AppDatabase.queryRows(otpFragment.getAppContext(), "user", null);

            OtpResponseModel.Data data = otpModel.getData();

            // insertRows takes a list of rows, so the one user row is wrapped in a one-element
            // list.
            ArrayList<Hashtable<String, String>> arrayList = new ArrayList<Hashtable<String, String>>();

            Hashtable<String, String> temphash = new Hashtable<String, String>();

            // Hashtable throws NullPointerException on a null value, so each response field put
            // here must be non-null.
            temphash.put("user_token", data.getToken());
            temphash.put("cust_id", data.getCustId());
            temphash.put("address", data.getAddress());
            temphash.put("lat", data.getLat());
            temphash.put("long", data.getLog());
            temphash.put("mobileno", data.getMobile());
            temphash.put("email", otpFragment.email);
            // A missing pinCode argument is turned into the text "null" by String.valueOf, and a
            // missing pincode case becomes "0".
            temphash.put("pincode", String.valueOf(otpFragment.pinCode));
            temphash.put("user_current_pincode_case", String.valueOf(otpFragment.pinCodeCase));

            PrefsHelper.putString(BaseFragment.activity, "userToken", data.getToken());
            arrayList.add(temphash);

            AppDatabase.insertRows(otpFragment.getAppContext(), arrayList, "user");

            // Marks the device as registered, alongside the "userToken" preference saved above.
            PrefsHelper.putString(otpFragment.getAppContext(), "isregister", "true");
            Intent broadcastIntent = new Intent("updatinglocation");
            broadcastIntent.putExtra("location", otpFragment.location);
            otpFragment.getAppContext().sendBroadcast(broadcastIntent);

            FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();

            String cachedToken = firebaseInstanceId.getToken();


            LocalStore.registerPushToken(cachedToken, false, BaseFragment.activity);
            otpFragment.localStore.syncCms(BaseFragment.activity, BaseFragment.networkUtils);
            otpFragment.localStore.syncGeneralData(BaseFragment.activity, BaseFragment.networkUtils);

            BaseFragment.activity.myCartCountText.setVisibility(View.GONE);
            BaseFragment.activity.setactivated(BaseFragment.activity.homeButton);
            // The back stack is cleared before navigating, so Back from the category screen cannot
            // return to the OTP screen.
            FragmentNavigator.clearBackStack();

            AppsFlyerLib.getInstance().logEvent(BaseFragment.activity, "af_login", null);

            Bundle b1 = new Bundle();
            b1.putString("is_member", otpFragment.isMember);

            // CategoryFragment receives the member flag from the fragment's arguments, plus
            // checkout set to "true".
            b1.putString("checkout","true");
            BaseFragment.navigator.navigateTo(b1, new CategoryFragment(), 1);

         } else {
            UiHelper.showCrouton(otpModel.getMessage().toString());
         }
      } else {
         UiHelper.showResponseError(response.errorBody());
      }
   }

   @Override public void onFailure(retrofit2.Call<OtpResponseModel> call, Throwable t) {
      UiHelper.hideProgress();
      // A cancelled call shows no error. Only real failures reach the user.
      if (!call.isCanceled()) UiHelper.showThrowableError(t);
   }
}
