/*
 * Shows the OTP entry screen and drives both verifying and resending the code. onCreateView copies
 * its arguments into fields, wires the submit button and the resend link, and starts a 30-second
 * countdown that keeps resend disabled. A code is submitted either by the button or by a local
 * "getotp" broadcast. verifyOtp posts it with customerName and hands the reply to
 * OtpCheckCallback. Resend posts a request whose reply goes to ResendOtpCallback, which restarts
 * the countdown. Fields left package-private are read or written by those two callbacks.
 */
package com.lanrizo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrizo.app.R;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.StringUtils;

public final class OtpFragment extends BaseFragment implements View.OnClickListener {
   private EditText otpEditText;
   private String otp = "";
   TextView txtResend;
   String location = "";
   private String lat = "";
   private String lng = "";
   private String customerName = "";

   String isMember = "";
   String email;
   /**
    * Set when the screen is created and again by ResendOtpCallback after a successful resend.
    */
   long lastOtpTime;
   /**
    * Countdown length in seconds. Each tick overwrites it with the seconds left, and
    * ResendOtpCallback resets it to 30.
    */
   long resendSeconds = 30;
   private int retryCount = 0;


   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {

      try {



         rootView = inflater.inflate(R.layout.fragment_otp, container, false);

         // The navigation drawer stays locked while the OTP screen is shown.
         activity.setDrawerLocked(true);

         activity.setHeaderState(true, View.GONE, View.GONE, "OTP", View.GONE,
             View.GONE, View.GONE);

         UiHelper.showMaxCartItemsMessage(getAppContext());


         try {
            Bundle args = getArguments();
            // Each key is read only when present, so an absent key leaves the field's default: ""
            // for most fields, null for email and pinCode, and 0 for pinCodeCase.
            if (args != null) {
               if (args.containsKey("is_member")) {
                  isMember = args.getString("is_member");
               }
               if (args.containsKey("email")) {
                  email = args.getString("email");
               }
               if (args.containsKey("otp")) {
                  otp = args.getString("otp");
               }
               if (args.containsKey("lat")) {
                  lat = args.getString("lat");
               }
               if (args.containsKey("long")) {
                  lng = args.getString("long");
               }

               if (args.containsKey("location")) {
                  location = args.getString("location");
               }
               if (args.containsKey("customer_name")) {
                  customerName = args.getString("customer_name");
               }
               if (args.containsKey("pinCode")) {
                  pinCode = args.getString("pinCode");
               }
               if (args.containsKey("user_current_pincode_case")) {
                  pinCodeCase = args.getInt("user_current_pincode_case",0);
               }

            }
         } catch (Exception e) {
            e.printStackTrace();
         }


         try {

            txtResend = (TextView) rootView.findViewById(R.id.txt_resend);

            countDownText = (TextView) rootView.findViewById(R.id.tvCountDown);

            txtResend.setOnClickListener(this);
            otpEditText = (EditText) rootView.findViewById(R.id.edit_otp);

            rootView.findViewById(R.id.btn_otp).setOnClickListener(this);

         } catch (Exception e) {
            e.printStackTrace();
         }

         // At creation resendSeconds is 30, so the timer runs for 30000 ms.
         lastOtpTime = System.currentTimeMillis();
         startCountDown(resendSeconds * 1000);

      } catch (Exception e) {
         e.printStackTrace();
      }


      return rootView;
   }

   @Override public void setUserVisibleHint(final boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);

      try {

         UiHelper.showMaxCartItemsMessage(getAppContext());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void verifyOtp() {

      try {
         // An empty field stops here with a message, and no request is made.
         if ((StringUtils.isEmpty(otpEditText.getText().toString()))) {
            UiHelper.showCrouton("Please enter OTP number.");
            return;
         }
         String otpcode = otpEditText.getText().toString();

         try {
            // The request is only sent while connected.
            if (networkUtils.isConnected()) {
               UiHelper.showProgress();
               // Posts the "otpcheck" action with the typed code and customerName.
               // OtpCheckCallback keeps this fragment so it can read its fields when the reply
               // arrives.
               ApiClient.getInstance(activity).createApiService()
                   .verifyOtp("otpcheck", otpcode, customerName)
                   .enqueue(new OtpCheckCallback(this));
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }


   @Override public void onClick(View view) {
      try {
         switch (view.getId()) {
            case R.id.btn_otp:
               try {

                  UiHelper.hideKeyboard();
                  verifyOtp();
               } catch (Exception e) {
                  e.printStackTrace();
               }
               break;

            case R.id.txt_resend:
               // The old code is cleared before a new one is requested.
               otpEditText.setText("");

               if (networkUtils.isConnected()) {

                  try {
                     if (networkUtils.isConnected()) {
                        UiHelper.showProgress();
                        ApiClient.getInstance(activity).createApiService()
                            .resendOtp("resend_otp", customerName).enqueue(new ResendOtpCallback(this));
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               } else {
                  UiHelper.showCrouton("No Internet Connection.");
               }

               break;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override public void onStart() {
      super.onStart();

      // Registered each time the screen starts so a code broadcast under the "getotp" action
      // can fill the field. It is unregistered in onStop.
      LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(otpReceiver, new IntentFilter("getotp"));
   }

   @Override public void onStop() {
      super.onStop();

      // Pairs with the registration in onStart, so the receiver is active only while the screen is
      // started.
      LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(otpReceiver);
   }


   BroadcastReceiver otpReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
         // If the broadcast has no "otp" extra, receivedOtp keeps its previous value.
         if (intent.getExtras().containsKey("otp")) {
            receivedOtp = intent.getStringExtra("otp");
         }

         // An OTP containing a dot is shown without its last character and not submitted
         if (receivedOtp.contains(".")) {
            otpEditText.setText(removeLastChar(receivedOtp));
         } else {
            otpEditText.setText(receivedOtp);
            // A code without a dot is submitted immediately, without the button being pressed.
            verifyOtp();
         }
      }
   };

   /**
    * Returns null or an empty string unchanged. Otherwise it drops the final character, for
    * example "4821." becomes "4821".
    */
   public static String removeLastChar(String s) {
      if (s == null || s.length() == 0) {
         return s;
      }
      return s.substring(0, s.length() - 1);
   }

   /**
    * The context is the hosting activity held by BaseFragment.
    */
   Context getAppContext() {
      return activity;
   }

   String receivedOtp = "";
   String pinCode;
   int pinCodeCase;

   private CountDownTimer countDownTimer;
   private TextView countDownText;

   /**
    * Disables and greys the resend link for the given duration in milliseconds. Any running timer
    * is cancelled first, so only one countdown updates the views at a time.
    */
   void startCountDown(long duration) {

      timerRunning = true;
      countDownText.setVisibility(View.VISIBLE);
      txtResend.setEnabled(false);
      txtResend.setTextColor(ContextCompat.getColor(activity, R.color.gray));

      if (countDownTimer != null) {
         countDownTimer.cancel();
      }
      countDownTimer = new CountDownTimer(duration, 1000) {
         @Override public void onTick(long millisUntilFinished) {
            // Integer division drops partial seconds, so 9500 ms left gives 9 and shows "00:09",
            // while 29998 ms gives 29 and shows "00:29". The format assumes less than a minute is
            // left.
            long seconds = millisUntilFinished / 1000;
            String timeLeft = seconds < 10 ? "00:0" + seconds : "00:" + seconds;
            countDownText.setText(String.format(getString(R.string.resend_otp_in), timeLeft));
            resendSeconds = seconds;
         }

         // When the time runs out, the resend link is re-enabled and turned blue, and the
         // countdown text is hidden.
         @Override public void onFinish() {
            timerRunning = false;
            txtResend.setEnabled(true);
            countDownText.setVisibility(View.GONE);
            txtResend.setTextColor(ContextCompat.getColor(activity, R.color.blue));
         }
      };

      countDownTimer.start();
   }

   /**
    * True from startCountDown until the timer finishes.
    */
   private boolean timerRunning = false;

   @Override public void onDestroy() {
      super.onDestroy();
      // Cancelling stops ticks from touching the views after the fragment is destroyed.
      if (countDownTimer != null) {
         countDownTimer.cancel();
      }
   }
}
