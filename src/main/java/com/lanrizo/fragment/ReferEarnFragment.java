/*
 * Shows the user's referral code, main cash wallet and second "red science" wallet, and offers
 * actions to invite friends, watch a video and move to a transfer screen. onCreateView first fills
 * the code and cash from cached preferences, then asynchronously requests the wallet and
 * overwrites the views and cache with the response. The response also computes transfer figures
 * into static strings that the transfer button later parses and passes on. The video link blurs a
 * screenshot of the drawer and saves it before opening the player.
 */
package com.lanrizo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrizo.app.PlayerViewDemoActivity;
import com.lanrizo.app.R;
import com.lanrizo.apimodel.UserWalletResponseModel;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.CircleTransform;
import com.lanrizo.util.PrefsHelper;
import com.lanrizo.util.RenderScriptBlur;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public final class ReferEarnFragment extends BaseFragment {
    ImageView pigiCashImage;
    TextView referralCodeText, availableCashText, availableRedCashText;
    Button inviteButton;
    /**
     * Static, so shared by every instance and kept after the view is destroyed; the three texts
     * are written only by the wallet response and parsed by the transfer button.
     */
    public static String redScienceValueText = "";
    public static String transferChargeText = "";
    public static String totalAmountText = "";
    TextView btnTransfer, transactionStatusText, pigiBankDescriptionText, pigiBankNoteText, pigiBankCashTitleText, pigiTitleText, pigiDescriptionText, pigiNoteText;
    /**
     * Holds the server description so its length can mark where the clickable "watch video" suffix
     * begins.
     */
    String pigiBankDescription = "";
    String watchVideoText = "";
    /**
     * Fee for a wallet transfer, never below 15.0 after a successful response; see the calculation
     * in onResponse.
     */
    public static double transferCharge = 0;

    public ReferEarnFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refer_earn, container, false);
        UiHelper.setLightStatusBar(getActivity());
        activity.setHeaderState(true, 0, ImageView.GONE, "Refer & Earn", View.GONE, View.INVISIBLE, View.GONE);
        pigiCashImage = (ImageView) rootView.findViewById(R.id.pigicash_img);
        referralCodeText = (TextView) rootView.findViewById(R.id.referral_code_text);
        availableCashText = (TextView) rootView.findViewById(R.id.available_pigicash_text);
        availableRedCashText = (TextView) rootView.findViewById(R.id.available_redsciencecash_text);
        inviteButton = (Button) rootView.findViewById(R.id.invite_btn);
        btnTransfer = (TextView) rootView.findViewById(R.id.btn_transfer);
        transactionStatusText = (TextView) rootView.findViewById(R.id.tv_transaction_status);
        pigiBankDescriptionText = (TextView) rootView.findViewById(R.id.pigi_bank_description);
        pigiBankNoteText = (TextView) rootView.findViewById(R.id.pigi_bank_note);
        pigiBankCashTitleText = (TextView) rootView.findViewById(R.id.pigi_bank_cash_title);
        pigiTitleText = (TextView) rootView.findViewById(R.id.pigi_title);
        pigiDescriptionText = (TextView) rootView.findViewById(R.id.pigi_description);
        pigiNoteText = (TextView) rootView.findViewById(R.id.pigi_note);
        
        // Lets the note text scroll on its own when it is longer than its view.
        pigiNoteText.setMovementMethod(new ScrollingMovementMethod());

        // Loads the bundled image through Picasso and crops it to a circle before it is shown.
        Picasso.get().load(R.drawable.pigi_cash).transform(new CircleTransform()).into(pigiCashImage, null);

        //retrieve referral code and cash from prefs
        final SharedPreferences preferences = activity.getSharedPreferences(PrefsHelper.prefsName, Context.MODE_PRIVATE);
        // The cached values are shown first so the screen has content before or without the
        // network reply; a missing key leaves the view as the layout defined it.
        if (preferences.contains("referralCode")) {
            final String referralCode = PrefsHelper.getString(activity, "referralCode");
            referralCodeText.setVisibility(View.VISIBLE);
            referralCodeText.setText(referralCode);
        }
        if (preferences.contains("userWalletCash")) {
            final String cash = PrefsHelper.getString(activity, "userWalletCash");
            availableCashText.setVisibility(View.VISIBLE);
            availableCashText.setText("₹ " + cash);
        }

        //fetch wallet details when network is available
        if (NetworkUtil.isNetworkAvailable()) {
            UiHelper.showProgress();
            final retrofit2.Call<UserWalletResponseModel> userWalletResponseModel = ApiClient.getInstance(activity).createApiService().getWallet("get_user_wallet");
            userWalletResponseModel.enqueue(new retrofit2.Callback<UserWalletResponseModel>() {
                @Override
                public void onResponse(retrofit2.Call<UserWalletResponseModel> call, retrofit2.Response<UserWalletResponseModel> response) {
                    UiHelper.hideProgress();
                    if (response.isSuccessful()) {
                        final UserWalletResponseModel body = response.body();
                        if (body != null) {
                            // The views are made visible here because the cached branch above may
                            // not have run.
                            referralCodeText.setVisibility(View.VISIBLE);
                            availableCashText.setVisibility(View.VISIBLE);
                            availableRedCashText.setVisibility(View.VISIBLE);

                            referralCodeText.setText(body.getData().getReferral_code());
                            // Refreshes the cached code so the next visit can show it before the
                            // request returns.
                            PrefsHelper.putString(activity, "referralCode", body.getData().getReferral_code());

                            // intValue truncates toward zero, so a wallet string of "149.9"
                            // displays as "₹ 149".
                            final Double cash = Double.parseDouble(body.getData().getWallet());
                            final int intCash = cash.intValue();
                            availableCashText.setText("₹ " + String.valueOf(intCash));

                            //calculate transfer charge
                            final Double redScienceValue = Double.parseDouble(body.getData().getRs_wallet());

                            // The fee is 1.5 percent of the red science balance, e.g. 2000 gives
                            // 30.0 and 500 gives 7.5.
                            transferCharge = redScienceValue / 100.0 * 1.5;

                            final int intRedScience = redScienceValue.intValue();
                            availableRedCashText.setText("₹ " + String.valueOf(intRedScience));

                            // Stores the untruncated balance, which is what the transfer screen
                            // receives.
                            redScienceValueText = String.valueOf(redScienceValue);
                            // Compares the raw string, so only the exact text "0" leaves the
                            // button untouched; "0.0" would still make it visible.
                            if (!body.getData().getRs_wallet().equals("0"))
                                btnTransfer.setVisibility(View.VISIBLE);

                            //show transaction status message
                            if (!body.getData().getTransaction_message().equals("")) {
                                transactionStatusText.setVisibility(View.VISIBLE);
                                transactionStatusText.setText(body.getData().getTransaction_message());
                            }

                            // Applies a minimum fee: 30.0 is kept as "30.0", while 7.5 (and
                            // exactly 15.0) becomes "15.0" and the static fee is raised to 15.0.
                            if (transferCharge > 15) {
                                transferChargeText = String.valueOf(transferCharge);
                            } else {
                                transferChargeText = "15.0";
                                transferCharge = 15.0;
                            }

                            //subtract transferCharge from RedSience value
                            final double totalAmount = intRedScience - transferCharge;
                            totalAmountText = String.valueOf(totalAmount);

                            // Caches the truncated cash figure that the preference branch above
                            // reads on the next visit.
                            PrefsHelper.putString(activity, "userWalletCash", String.valueOf(intCash));

                            //pigi cash details
                            pigiBankCashTitleText.setText(body.getData().getPigi_bank_title());

                            pigiBankDescription = body.getData().getPigi_bank_description();
                            // Appends the link text to the server description so one TextView
                            // holds both the plain part and the clickable part.
                            final SpannableString spannableString = new SpannableString(
                                    pigiBankDescription + "Watch Video.");
                            final ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View textView) {
                                    try {
                                        //blur background image on click
                                        Bitmap b = captureScreenshot(activity.drawerLayout);  // view is the view hierarchy you want to blur.
                                        b = RenderScriptBlur.blur(b, getContext()); // context is the activity or fragment context
                                        // The blurred image is written to private storage before
                                        // the player activity opens.
                                        saveBitmap(b);
                                        startActivity(PlayerViewDemoActivity.newIntent(activity, "C4z0pSwYPD0"));
                                        // Replaces the default activity animation with a fade in
                                        // and out.
                                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void updateDrawState(TextPaint ds)// override updateDrawState
                                {
                                    // Keeps the default link styling and forces the underline on.
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(true); // set to false to remove underline
                                }
                            };
                            watchVideoText = pigiBankDescription + activity.getString(R.string.watch_video);
                            // Both spans start right after the description and run to the end of
                            // the link text, so only the appended words are clickable and blue.
                            spannableString.setSpan(clickableSpan, pigiBankDescription.length(), watchVideoText.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), pigiBankDescription.length()
                                    , watchVideoText.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // LinkMovementMethod is what passes taps to the ClickableSpan; without
                            // it the link would not respond.
                            pigiBankDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());
                            // Hides the selection highlight that would otherwise flash over the
                            // link when tapped.
                            pigiBankDescriptionText.setHighlightColor(Color.TRANSPARENT);
                            pigiBankDescriptionText.setText(spannableString);
                            pigiBankNoteText.setText(body.getData().getPigi_bank_note());

                            //pigi details
                            pigiTitleText.setText(body.getData().getPigi_title());
                            pigiDescriptionText.setText(body.getData().getPigi_description());
                            pigiNoteText.setText(body.getData().getPigi_note());

                        } else {
                            // Reached when the call succeeded but the body is null; the error body
                            // is shown instead.
                            UiHelper.showResponseError(response.errorBody());
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<UserWalletResponseModel> call, Throwable t) {
                    // The spinner is hidden on every failure, but the error is shown only when the
                    // call was not cancelled.
                    UiHelper.hideProgress();
                    if (!call.isCanceled())
                        UiHelper.showThrowableError(t);
                }
            });
        }

        //share referral code on click of invite button
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Sharing needs a code, which comes from the cache or the wallet response;
                    // otherwise a toast is shown.
                    if (referralCodeText.getText().length() > 0) {
                        final Intent inviteIntent = new Intent();
                        inviteIntent.setAction(Intent.ACTION_SEND);
                        // The string resource is used as a format pattern, filled with the
                        // referral code and the download lines.
                        inviteIntent.putExtra(Intent.EXTRA_TEXT, String.format(activity.getString(R.string.invite_friend_share_text), referralCodeText.getText(), "Android: http://download.example/android \niOS: http://download.example/ios"));
                        inviteIntent.setType("text/plain");
                        // A chooser lets the user pick any app that accepts plain text.
                        startActivity(Intent.createChooser(inviteIntent, "Share Via.."));
                    } else
                        Toast.makeText(activity, "Unable to read referral code", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    // Any exception while building or starting the share intent ends here with a
                    // toast.
                    Toast.makeText(activity, "No app found to send message", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        // Parses the three static strings from the last wallet response and hands them to the
        // transfer screen under fixed bundle keys.
        btnTransfer.setOnClickListener(view -> {
            Bundle data = new Bundle();
            data.putDouble("redScienceValue", Double.parseDouble(redScienceValueText));
            data.putDouble("transferCharge", Double.parseDouble(transferChargeText));
            data.putDouble("totalAmount", Double.parseDouble(totalAmountText));
            navigator.navigateTo(data, new TransferCashFragment(), 3);
        });
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the header again once the activity is ready, with the same values used in
        // onCreateView.
        activity.setHeaderState(true, 0, ImageView.GONE, "Refer & Earn", View.GONE, View.INVISIBLE, View.GONE);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores the header when the fragment is shown again after being hidden by another
        // fragment.
        if (!hidden)
            try {
                activity.setHeaderState(true, 0, ImageView.GONE, "Refer & Earn", View.GONE, View.INVISIBLE, View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to the app's private file "myImage", replacing
     * any earlier file, and returns that name, or null if compressing or writing threw.
     */
    private String saveBitmap(Bitmap bmp) {
        String outFileName = "myImage";
        try {
            // The image is compressed fully in memory first, then written to the file in a single
            // call.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            final FileOutputStream fo = getActivity().openFileOutput(outFileName, Context.MODE_PRIVATE);

            fo.write(bytes.toByteArray());

            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
            outFileName = null;
        }
        return outFileName;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its measured size; returns null for a null
     * view, or when creating the bitmap throws, as with a zero width or height before layout.
     */
    public static Bitmap captureScreenshot(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            try {

                bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                        view.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);

                view.draw(canvas);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" +
                        e.getMessage());
            }
        }
        return bitmap;
    }

}
