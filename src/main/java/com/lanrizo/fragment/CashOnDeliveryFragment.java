/*
 * Shows the last checkout screen for one payment type and places the order. onCreateView reads the
 * amount, payment type, order JSON and document flags from the arguments, then shows either a
 * confirmation text or a UPI section with a receipt upload. A confirm click goes through
 * placeOrder, which sends either a multipart request carrying the receipt or a plain JSON request.
 * When the server returns status "1", the order either finishes at once in onOrderSuccess or, when
 * useDiscount is set, goes through a payment-gateway round trip: checksum (onMessage), transaction
 * (onTransactionResponse), then status (onStatusReceived). isProcessing and the disabled confirm
 * button block a second submit until one of the callbacks calls resetConfirmButton or navigates
 * away.
 */
package com.lanrizo.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.lassi.presentation.cropper.CropImageView;
import com.lanrizo.apimodel.OrderGenerateResponseModel;
import com.lanrizo.apimodel.PaytmTransactionStatusResponseModel;
import com.lanrizo.apimodel.Uploaddocument;
import com.lanrizo.apimodel.Userdata;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.callback.StatusCallback;
import com.lanrizo.callback.TransactionStatusListener;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.FragmentNavigator;
import com.lanrizo.util.PaytmHelper;
import com.lanrizo.util.PicassoHolder;
import com.lanrizo.util.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements the click, image-chooser, payment-gateway, checksum and transaction-status listener
 * interfaces, so each asynchronous step reports back to this same instance and shares its fields.
 */
public final class CashOnDeliveryFragment extends BaseFragment implements View.OnClickListener, com.kbeanie.imagechooser.api.ImageChooserListener, com.paytm.pgsdk.PaytmPaymentTransactionCallback, StatusCallback, TransactionStatusListener {
    TextView confirmButton;
    TextView qrCodeText;
    /**
     * The amount as text, straight from the arguments. It is shown on screen, logged to analytics,
     * parsed with Double.parseDouble to choose the payment branch, and sent trimmed as TXN_AMOUNT.
     */
    String totalPrice = "";
    /**
     * The order body, sent to the "order" endpoint unchanged as a JSON or text part.
     */
    String orderJson = "";
    /**
     * File paths of the documents uploaded after the order is created. They are read only when the
     * matching isPrescription or isIdProof flag is true.
     */
    String prescriptionPath = "";
    String idProofPath = "";
    /**
     * These flags choose which documents onOrderSuccess uploads. When both are set, the ID proof
     * goes first and the prescription follows it.
     */
    boolean isPrescription;
    boolean isIdProof;
    /**
     * The type of the document whose upload is in flight, either "id_proof" or "prescription".
     */
    String documentType = "";
    /**
     * Static, so every instance shares it and the last onCreateView to read the arguments sets it.
     * The header title and all branch choices compare against this value.
     */
    static String paymentType = "";
    boolean hasDeliveryCharge = false;
    /**
     * When true, a created order goes through the gateway checksum and transaction before
     * onOrderSuccess. When false, onOrderSuccess runs as soon as the order response arrives.
     */
    boolean useDiscount = false;
    boolean isAwaitingPayment = false;
    /**
     * Set by the confirm click and cleared by resetConfirmButton and by the success paths, so only
     * one order request runs at a time.
     */
    boolean isProcessing = false;

    TextView totalAmountText;
    ImageView receiptImage;
    ImageView deleteButton;
    LinearLayout uploadLayout;
    TextView upiInstruction;
    TextView contentText;
    /**
     * Set together by the two picker callbacks and cleared together by the delete button. A
     * non-null receiptPath both allows a UPI confirm and makes placeOrder attach the image.
     */
    String receiptUrl;
    String receiptPath;
    /**
     * Looked up by the stored user token. onMessage reads only index 0 for the customer id, email
     * and mobile number, so the list must not be empty when the gateway runs.
     */
    ArrayList<Userdata> userData;
    ScrollView upiContentScroll;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_cash_on_delivery, container, false);
            // The drawer stays locked while this screen is open; onHiddenChanged locks it again
            // each time the screen reappears.
            activity.setDrawerLocked(true);
            try {
                // Each key is read only if it is present, so a missing key leaves the field's
                // default: "" for strings and false for booleans.
                Bundle data = getArguments();
                if (data != null) {
                    if (data.containsKey("totalprice")) {
                        totalPrice = data.getString("totalprice");
                    }
                    if (data.containsKey("paymenttype")) {
                        paymentType = data.getString("paymenttype");
                    }
                    if (data.containsKey("json")) {
                        orderJson = data.getString("json");
                    }
                    if (data.containsKey("imagepath_presciption")) {
                        prescriptionPath = data.getString("imagepath_presciption");
                    }
                    if (data.containsKey("imagepath_idproof")) {
                        idProofPath = data.getString("imagepath_idproof");
                    }
                    if (data.containsKey("is_idproof")) {
                        isIdProof = data.getBoolean("is_idproof");
                    }
                    if (data.containsKey("is_presction")) {
                        isPrescription = data.getBoolean("is_presction");
                    }
                    if (data.containsKey("isdeliverycharge")) {
                        hasDeliveryCharge = data.getBoolean("isdeliverycharge");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The header title is the payment type itself, for example "Cash On Delivery".
            activity.setHeaderState(true, View.GONE, 0, paymentType, View.GONE, View.INVISIBLE, View.GONE);
            UiHelper.setStatusBarColor(getActivity());

            try {
                totalAmountText = rootView.findViewById(R.id.tv_total_ammount_pay);
                upiContentScroll = rootView.findViewById(R.id.upi_content_scrollview);
                upiInstruction = rootView.findViewById(R.id.upi_second_instruction);
                receiptImage = rootView.findViewById(R.id.upi_receipt_image);
                deleteButton = rootView.findViewById(R.id.delete_button);
                uploadLayout = rootView.findViewById(R.id.uploadFileLayout);
                contentText = rootView.findViewById(R.id.txt_content);
                qrCodeText = rootView.findViewById(R.id.qrCodeText);
                userData = AppDatabase.getUserByToken(getActivity(), AppDatabase.getUserToken(getActivity()));
                // Both messages format totalPrice into a string resource. The cash-on-delivery
                // message is picked by a fixed English string, while the UPI check below compares
                // against a localized resource.
                if (paymentType.equalsIgnoreCase("Cash On Delivery")) {
                    contentText.setText(String.format(activity.getString(R.string.cash_on_delivery_confirmation_msg), totalPrice));
                } else {
                    contentText.setText(String.format(activity.getString(R.string.order_confirmation_msg), totalPrice));
                }
                // For UPI, the scroll view with the instructions and the receipt upload replaces
                // the plain confirmation text. Html.fromHtml lets the instruction resource carry
                // markup.
                if (paymentType.equalsIgnoreCase(this.getActivity().getResources().getString(R.string.upi_bank_transfer))) {
                    upiContentScroll.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);
                    upiInstruction.setText(Html.fromHtml(getString(R.string.upi_payment_second_instruction)));
                } else {
                    upiContentScroll.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                }
                if (hasDeliveryCharge) {
                    totalAmountText.setText("\u20B9 " + totalPrice);
                } else {
                    totalAmountText.setText("\u20B9 " + totalPrice);
                }
                // The fragment handles all five clickable views in onClick, switching on the view
                // id.
                confirmButton = rootView.findViewById(R.id.tv_confirm_pay);
                confirmButton.setOnClickListener(this);
                qrCodeText.setOnClickListener(this);
                uploadLayout.setOnClickListener(this);
                deleteButton.setOnClickListener(this);
                receiptImage.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // rootView is returned even when setup throws, because the outer catch only logs the
        // exception.
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_confirm_pay:
                try {
                    // The first tap sets the button to a waiting state and sets isProcessing.
                    // Later taps do nothing until a callback restores the button.
                    if (!isProcessing) {
                        confirmButton.setText("Please wait...");
                        confirmButton.setClickable(false);
                        confirmButton.setEnabled(false);
                        isProcessing = true;

                        // Cash on delivery places the order directly. UPI needs a receipt. Any
                        // other payment type is treated as an online payment and decided by the
                        // amount.
                        if (paymentType.equalsIgnoreCase("Cash On Delivery")) {
                            placeOrder(orderJson);
                            // placeOrder only enqueues the request, and Retrofit delivers the
                            // callback on the main thread after this click handler returns. So
                            // clearing the flag here still takes effect before the response is
                            // read.
                            useDiscount = false;
                        } else if (paymentType.equalsIgnoreCase(getActivity().getResources().getString(R.string.upi_bank_transfer))) {
                            // Without a chosen receipt, no request is sent and the button is
                            // restored, so the user can upload and tap again.
                            if (receiptPath != null) {
                                placeOrder(orderJson);
                                useDiscount = false;
                            } else {
                                Toast.makeText(activity, "Please upload the receipt first", Toast.LENGTH_SHORT).show();
                                resetConfirmButton();
                                isProcessing = false;
                            }

                        } else {
                            // A positive amount sets useDiscount before the call, so the response
                            // leads to a checksum request. For example, "249.00" parses to 249.0
                            // and goes to the gateway, while "0" places the order with useDiscount
                            // left as it is.
                            if (Double.parseDouble(totalPrice) > 0) {
                                useDiscount = true;
                                placeOrder(orderJson);
                            } else if (Double.parseDouble(totalPrice) == 0) {
                                placeOrder(orderJson);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Saves at once if storage permission is already granted. Otherwise the permission
            // request goes out with code 1214, and onRequestPermissionsResult saves after the user
            // grants it.
            case R.id.qrCodeText:
                if (checkStoragePermission(1214)) {
                    saveQrCodeImage();
                }
                break;

            case R.id.uploadFileLayout:
                try {
                    // Opens the media picker for a single image from camera or gallery, with a 1:1
                    // rectangle crop. The result comes back in onActivityResult under request code
                    // 1005.
                    startActivityForResult(new com.lassi.presentation.builder.Lassi(activity)
                            .with(com.lassi.domain.media.LassiOption.CAMERA_AND_GALLERY)
                            .setMaxCount(1)
                            .setGridSize(3)
                            .setMediaType(com.lassi.domain.media.MediaType.IMAGE)
                            .setCompressionRation(10)
                            .setStatusBarColor(R.color.colorPrimaryDark)
                            .setToolbarResourceColor(R.color.colorPrimary)
                            .setProgressBarColor(R.color.colorAccent)
                            .setToolbarColor(R.color.colorPrimary)
                            .setPlaceHolder(R.drawable.ic_launcher)
                            .setErrorDrawable(R.drawable.ic_launcher)
                            .setCropType(CropImageView.CropShape.RECTANGLE)
                            .setCropAspectRatio(1, 1)
                            .enableFlip()
                            .enableRotate()
                            .enableActualCircleCrop()
                            .build(), 1005);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // A full-screen preview opens only when a receipt has been chosen; receiptPath is
            // passed as "imagePath".
            case R.id.upi_receipt_image:
                if (receiptPath != null) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("imagePath", receiptPath);
                    navigator.navigateTo(bundle, new ImageFragment(), 3);
                }
                break;
            // Clears both receipt fields, so a UPI confirm again asks for an upload and placeOrder
            // sends no image.
            case R.id.delete_button:
                receiptUrl = null;
                receiptPath = null;
                receiptImage.setImageDrawable(null);
                deleteButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Takes the bundled QR drawable's bitmap and inserts it into the MediaStore images collection.
     * The drawable must be a BitmapDrawable, or the cast throws. qrCodeText must carry a tag,
     * which is used as both title and description. The toast shows the returned content URI
     * string.
     */
    private void saveQrCodeImage() {
        Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(activity, R.drawable.pigi_upi_qrcode)).getBitmap();
        String savedUrl = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, qrCodeText.getTag().toString(), qrCodeText.getTag().toString());
        Toast.makeText(activity, "Image successfully saved to " + savedUrl, Toast.LENGTH_SHORT).show();
    }

    /**
     * Undoes what the confirm click did: clears the guard and restores the button label and its
     * clickable state.
     */
    private void resetConfirmButton() {
        isProcessing = false;
        confirmButton.setClickable(true);
        confirmButton.setEnabled(true);
        confirmButton.setText("Confirm");
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            UiHelper.setStatusBarColor(getActivity());
            if (!hidden) {
                activity.setDrawerLocked(true);
                activity.setHeaderState(true, View.GONE, 0, paymentType, View.GONE, View.INVISIBLE, View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to hit api generate order
    private void placeOrder(String json) {
        try {
            // Nothing is sent when the device is offline; only a message is shown.
            if (networkUtils.isConnected()) {

                System.out.println("CashOnDeliveryFragment.success call");
                String mImagePath = null;
                // A chosen receipt is attached whatever the payment type. In practice only the UPI
                // branch requires it.
                if (receiptPath != null) {
                    mImagePath = receiptPath;
                }


                // The purchase event is logged with the amount before the order request is sent,
                // so it is logged whether or not the order later succeeds.
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_price", totalPrice);

                AppsFlyerLib.getInstance().logEvent(activity,
                        "af_purchase",
                        eventValue);


                // The receipt file becomes a form part named "upi_image". Whether that part exists
                // decides which endpoint is called.
                MultipartBody.Part upiImagePart = null;
                if (mImagePath != null) {
                    File file = new File(mImagePath);
                    RequestBody mFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    upiImagePart = MultipartBody.Part.createFormData("upi_image", file.getName(), mFile);
                }

                if (upiImagePart != null) {
                    placeOrderWithImage(json, upiImagePart);
                } else {
                    placeOrderWithoutUpload(json);
                }
            } else {
                UiHelper.showCrouton("No Internet Connection.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the image and the JSON (as application/json) in one multipart request. The progress
     * indicator shown here is hidden in both onResponse and onFailure.
     */
    private void placeOrderWithImage(String json, MultipartBody.Part upiImagePart) {
        UiHelper.showProgress();
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json);
        ApiClient.getInstance(activity).createApiService().generateOrderWithData("order", upiImagePart, jsonBody).enqueue(new retrofit2.Callback<OrderGenerateResponseModel>() {
            @Override
            public final void onResponse(retrofit2.Call<OrderGenerateResponseModel> call, retrofit2.Response<OrderGenerateResponseModel> apiResponse) {

                System.out.println("CashOnDeliveryFragment.success start");
                UiHelper.hideProgress();
                // Any 2xx response is read as a body. Other codes show the server's error body and
                // restore the button.
                if (apiResponse.isSuccessful()) {
                    try {
                        OrderGenerateResponseModel response = apiResponse.body();

                        // Status "1" is treated as success, and getData() is the new order id
                        // passed on to the next step.
                        if (response.getStatus().equalsIgnoreCase("1")) {
                            String orderId = response.getData();
                            // Without the gateway, the "is_discount_Available" preference is set
                            // to "false" and the order completes at once. With it, a checksum is
                            // requested for this order id, and the reply arrives in onMessage or
                            // onFailure.
                            if (!useDiscount) {
                                PrefsHelper.putString(activity, "is_discount_Available", "false");
                                Toast.makeText(activity, "" + apiResponse.body().getMessage(), Toast.LENGTH_SHORT).show();
                                onOrderSuccess(orderId);
                            } else {
                                PaytmHelper.requestChecksum(activity, orderId, userData, totalPrice, CashOnDeliveryFragment.this);
                            }
                        } else {
                            Toast.makeText(getActivity(), "" + apiResponse.body().getMessage(), Toast.LENGTH_SHORT).show();
                            resetPaymentState();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UiHelper.showResponseError(apiResponse.errorBody());
                    resetConfirmButton();
                }
                System.out.println("CashOnDeliveryFragment.success end");
            }

            @Override
            public final void onFailure(retrofit2.Call<OrderGenerateResponseModel> apiCall, Throwable th) {
                resetConfirmButton();
                isProcessing = false;
                UiHelper.hideProgress();
                // A cancelled call ends quietly; any other failure is shown to the user. The
                // button is restored in both cases.
                if (!apiCall.isCanceled()) {
                    UiHelper.showThrowableError(th);
                }
            }
        });
    }

    /**
     * Sends the JSON as a text/plain body with no image. No progress is shown here, and success is
     * tested by an exact code of 200 rather than by any 2xx code.
     */
    private void placeOrderWithoutUpload(String json) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("text/plain"), json);

        ApiClient.getInstance(activity).createApiService().generateOrder("order", jsonBody).enqueue(new retrofit2.Callback<OrderGenerateResponseModel>() {
            @Override
            public final void onResponse(retrofit2.Call<OrderGenerateResponseModel> call, retrofit2.Response<OrderGenerateResponseModel> apiResponse) {


                System.out.println("CashOnDeliveryFragment.success start");

                try {
                    if (apiResponse.code() == 200) {
                        OrderGenerateResponseModel response = apiResponse.body();

                        // Same status and useDiscount handling as the multipart path, so both
                        // requests end in the same next step.
                        if (response.getStatus().equalsIgnoreCase("1")) {
                            String orderId = response.getData();
                            if (!useDiscount) {
                                PrefsHelper.putString(activity, "is_discount_Available", "false");
                                Toast.makeText(activity, "" + apiResponse.body().getMessage(), Toast.LENGTH_SHORT).show();
                                onOrderSuccess(orderId);
                            } else {
                                PaytmHelper.requestChecksum(activity, orderId, userData, totalPrice, CashOnDeliveryFragment.this);
                            }
                        } else {
                            Toast.makeText(getActivity(), "" + apiResponse.body().getMessage(), Toast.LENGTH_SHORT).show();
                            resetPaymentState();
                        }
                    } else {
                        UiHelper.showResponseError(apiResponse.errorBody());
                        resetConfirmButton();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("CashOnDeliveryFragment.success end");

            }

            @Override
            public final void onFailure(retrofit2.Call<OrderGenerateResponseModel> apiCall, Throwable th) {
                // hideProgress is called here even though this path never showed the progress
                // indicator.
                resetConfirmButton();
                isProcessing = false;
                UiHelper.hideProgress();
                if (!apiCall.isCanceled()) {
                    UiHelper.showThrowableError(th);
                }
            }
        });
    }

    /**
     * Runs when an order is final: either no payment was needed or the payment status reported
     * success. It logs analytics, resets PigiApp.cartCount to "0", clears the cart and broadcasts
     * "deletecount". Then it either uploads the attached documents or goes home.
     */
    private void onOrderSuccess(String orderId) {

        // The order id and amount go to the app's own event tracker and to the
        // "completed_purchase" analytics event.
        UiHelper.trackProductEvent("", "", totalPrice, getContext(), orderId, 3);

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", totalPrice);
        eventValue.put("af_receipt_id", orderId);
        eventValue.put("af_order_id", orderId);

        AppsFlyerLib.getInstance().logEvent(activity,
                "completed_purchase",
                eventValue);

        // The in-memory cart count is reset first. The database delete runs on a new thread so it
        // stays off the main thread, and the "deletecount" broadcast follows without waiting for
        // it.
        PigiApp.cartCount = "0";

        Runnable runnable = new ClearCartTask(this);
        new Thread(runnable).start();


        Intent intent = new Intent("deletecount");
        activity.sendBroadcast(intent);
        // Only one upload starts here, and uploadDocument chains the next one. For example, with
        // both flags true: the id_proof upload finishes, then the prescription uploads, then the
        // screen moves home. With only isPrescription set, the prescription is the single upload.
        if (isIdProof || isPrescription) {
            if (isIdProof) {
                documentType = "id_proof";
                File file = new File(idProofPath);
                RequestBody mFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                uploadDocument(orderId, documentType, mFile);
            } else if (isPrescription) {
                documentType = "prescription";
                File file = new File(prescriptionPath);
                RequestBody mFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                uploadDocument(orderId, documentType, mFile);
            }
        } else {
            // With no documents to upload, the guard and button are released and the screen moves
            // home right away.
            confirmButton.setClickable(true);
            confirmButton.setEnabled(true);
            isProcessing = false;
            navigateAfterCheckout();
        }
        // An extra success toast is shown only for orders paid through the gateway.
        if (useDiscount) {
            Toast.makeText(activity, getString(R.string.order_success_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both steps are already done by resetConfirmButton, so this has the same effect.
     */
    private void resetPaymentState() {
        resetConfirmButton();
        isProcessing = false;
    }

    /**
     * Marks the home button as active and clears the back stack. After 140 ms it opens
     * CategoryFragment with "checkout" set to "true", so the user cannot go back into the finished
     * checkout.
     */
    private void navigateAfterCheckout() {
        Bundle bundle1 = new Bundle();
        bundle1.putString("checkout", "true");
        activity.setactivated(activity.homeButton);
        FragmentNavigator.clearBackStack();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                navigator.navigateIfDifferent(bundle1, new CategoryFragment(), 1);
            }
        }, 140L);
    }

    /**
     * Uploads one file for the given order under the given type and, on success, either chains to
     * the prescription or moves home. Offline, nothing is sent.
     */
    private void uploadDocument(final String orderId, final String documentType, RequestBody mImageUrl) {
        try {
            if (networkUtils.isConnected()) {

                ApiClient.getInstance(activity).createApiService().uploadDocument("upload_document", orderId, documentType, mImageUrl).enqueue(new retrofit2.Callback<Uploaddocument>() {
                    @Override
                    public final void onResponse(retrofit2.Call<Uploaddocument> call, retrofit2.Response<Uploaddocument> apiResponse) {
                        try {

                            // Only a 2xx response with status "1" moves on. Any other status
                            // inside a 2xx response is ignored.
                            if (apiResponse.isSuccessful()) {
                                Uploaddocument uploaddocument = apiResponse.body();
                                if (uploaddocument.getStatus().equalsIgnoreCase("1")) {
                                    // The prescription is always the last upload, so finishing it
                                    // releases the button and moves home. This navigation runs at
                                    // once, without the delay used in navigateAfterCheckout.
                                    if (documentType.equalsIgnoreCase("prescription")) {
                                        confirmButton.setClickable(true);
                                        confirmButton.setEnabled(true);
                                        isProcessing = false;
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("checkout", "true");
                                        activity.setactivated(activity.homeButton);
                                        FragmentNavigator.clearBackStack();
                                        navigator.navigateIfDifferent(bundle1, new CategoryFragment(), 1);
                                    } else {
                                        // The ID proof is uploaded first; the prescription follows if needed
                                        if (isPrescription) {
                                            // The field is updated before the recursive call, so
                                            // documentType tracks the upload now in flight. The
                                            // same orderId is passed along.
                                            CashOnDeliveryFragment.this.documentType = "prescription";
                                            File f = new File(prescriptionPath);
                                            RequestBody mFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                                            uploadDocument(orderId, CashOnDeliveryFragment.this.documentType, mFile);
                                        } else {
                                            confirmButton.setClickable(true);
                                            confirmButton.setEnabled(true);
                                            isProcessing = false;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("checkout", "true");
                                            activity.setactivated(activity.homeButton);
                                            FragmentNavigator.clearBackStack();
                                            navigator.navigateIfDifferent(bundle, new CategoryFragment(), 1);
                                        }
                                    }
                                }
                            } else {
                                // The order already exists by this point, so a failed upload is
                                // reported and the screen still moves home instead of returning to
                                // confirm.
                                UiHelper.showResponseError(apiResponse.errorBody());
                                navigateAfterCheckout();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public final void onFailure(retrofit2.Call<Uploaddocument> apiCall, Throwable th) {
                        // A network failure of the upload also ends at home; the error is shown
                        // unless the call was cancelled.
                        if (!apiCall.isCanceled()) {
                            UiHelper.showThrowableError(th);
                        }
                        confirmButton.setClickable(true);
                        confirmButton.setEnabled(true);
                        isProcessing = false;
                        navigateAfterCheckout();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Payment status callbacks
    @Override
    public final void onTransactionResponse(Bundle inResponse) {
        // RESPCODE must be a number, because it is passed to Integer.parseInt; for example, "01"
        // parses to 1 and counts as success here. On failure the button is restored and RESPMSG is
        // shown.
        String respCode = inResponse.getString("RESPCODE");
        String respMsg = inResponse.getString("RESPMSG");
        if (Integer.parseInt(respCode) == 1) {
            Log.d("PAYTM_CALLBACK_RESULT", respMsg);
        } else {
            Log.d("PAYTM_CALLBACK_RESULT", "Payment Transaction Failed " + inResponse.toString());
            resetConfirmButton();
            isProcessing = false;
            Toast.makeText(getActivity(), respMsg, Toast.LENGTH_SHORT).show();
        }

        // Whatever the result, the status of ORDERID is fetched. onStatusReceived or onStatusError
        // then decides the final outcome, not this callback.
        PaytmHelper.fetchTransactionStatus(activity, inResponse.getString("ORDERID"), this);

        Log.d("PAYTM_CALLBACK_RESULT", inResponse.toString());

    }

    @Override
    public final void networkNotAvailable() {
        // These gateway error callbacks only log; the button stays in its waiting state.
        Log.d("PAYTM_CALLBACK_RESULT", "Network not Available");
    }

    @Override
    public final void clientAuthenticationFailed(String inErrorMessage) {
        Log.d("PAYTM_CALLBACK_RESULT", "Client authenticate failed");
    }

    @Override
    public final void someUIErrorOccurred(String inErrorMessage) {
        Log.d("PAYTM_CALLBACK_RESULT", "some UI porblem ");
    }

    @Override
    public final void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl) {
        Log.d("PAYTM_CALLBACK_RESULT", "Error loading webpage" + errorCode + "," + errorMessage + "," + failingUrl);
    }

    @Override
    public final void onBackPressedCancelTransaction() {
        // A back press during the transaction releases the button without checking the status.
        resetPaymentState();
        Toast.makeText(activity, "Transaction cancelled due to back pressed", Toast.LENGTH_SHORT).show();

    }

    @Override
    public final void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        Bundle bundle = inResponse;
        Log.d("PAYTM_CALLBACK_RESULT", "Transaction cancel" + inErrorMessage + ", " + bundle.toString());
        // A cancelled transaction still has its status fetched, so onStatusReceived decides
        // whether the order completes.
        String orderId = bundle.getString("ORDERID");
        PaytmHelper.fetchTransactionStatus(activity, orderId, this);
    }

    // Paytm Checksum callbacks
    @Override
    public final void onMessage(String checksum, String orderId) {
        ArrayList<Userdata> userData = this.userData;
        String totalAmountPrice = this.totalPrice;

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("CUST_ID", userData.get(0).getCustId());
        paramMap.put("TXN_AMOUNT", totalAmountPrice.trim());
        paramMap.put("EMAIL", userData.get(0).getUseremail());
        paramMap.put("MOBILE_NO", userData.get(0).getUsermobile());
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CHECKSUMHASH", checksum);

        PaytmHelper paytmHelper = new PaytmHelper(activity, paramMap, this);
        paytmHelper.startTransaction();
    }

    @Override
    public final void onFailure(Throwable throwable) {
        Log.d("PAYTM_CALLBACK_RESULT", throwable.toString());
        Toast.makeText(activity, "Checksum failure", Toast.LENGTH_SHORT).show();
        resetPaymentState();

    }

    @Override
    public final void onStatusReceived(PaytmTransactionStatusResponseModel response) {
        // A null response is ignored. A null code shows an error. Code "1" completes the order
        // under the id returned by the status call.
        if (response != null) {
            String responseCode = response.getResponseCode();
            if (responseCode != null) {
                if (Integer.parseInt(responseCode) == 1) {
                    onOrderSuccess(response.getOrderId());
                } else {
                    // On a failed payment, the button is released and a dialog shows the order id,
                    // transaction id, status code with text, and reason. Pressing Ok then moves
                    // home.
                    resetPaymentState();

                    AlertDialog.Builder transactionStatusDialog = new AlertDialog.Builder(activity);
                    @SuppressLint("InflateParams") View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.transaction_staus_dialog, null);

                    TextView orderIdText = dialogLayout.findViewById(R.id.orderIdText);
                    TextView transactionIdText = dialogLayout.findViewById(R.id.transactionIdText);
                    TextView statusText = dialogLayout.findViewById(R.id.statusText);
                    TextView reasonText = dialogLayout.findViewById(R.id.reasonText);

                    orderIdText.setText(getString(R.string.order_id) + ": " + response.getOrderId());
                    transactionIdText.setText(getString(R.string.transaction_id) + ": " + response.getTransactionId());
                    statusText.setText(getString(R.string.transaction_status) + ": " + "(" + response.getResponseCode() + ") " + response.getTransactionStatus());
                    reasonText.setText(getString(R.string.transaction_reason) + ":\n" + response.getResponseMessage());

                    transactionStatusDialog.setView(dialogLayout);

                    transactionStatusDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            navigateAfterCheckout();
                        }
                    });

                    transactionStatusDialog.show();
                }
            } else {
                resetPaymentState();
                Toast.makeText(activity, "An error occured with transaction status api", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onStatusError(Throwable throwable) {
        // A failed status request only releases the button, and no message is shown.
        throwable.printStackTrace();
        resetPaymentState();
    }

    // Image picker callbacks
    // picked image result callback
    @Override
    public final void onImageChosen(final com.kbeanie.imagechooser.api.ChosenImage imageResult) {
        // The view updates run through runOnUiThread so they happen on the main thread. The
        // original file is shown in the preview, while receiptPath, the path placeOrder uploads,
        // holds the thumbnail.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                File file;
                receiptUrl = imageResult.getFilePathOriginal();
                receiptPath = imageResult.getFileThumbnail();
                com.kbeanie.imagechooser.api.ChosenImage image = imageResult;
                if (image != null) {
                    file = new File(image.getFilePathOriginal());
                    deleteButton.setVisibility(View.VISIBLE);
                    PicassoHolder.getPicasso().load(file).into(receiptImage, null);
                }
            }
        });
    }

    // picked image error callback
    @Override
    public final void onError(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The chooser's message is appended directly after the fixed text, with no
                // separator.
                Toast.makeText(activity, "Failed to get selected image" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // handling the selected image
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ArrayList<com.lassi.data.media.MiMedia> mImages;
        File receiptFile;
        // -1 is Activity.RESULT_OK. Cancelled picks, and results without data, leave the current
        // receipt unchanged.
        if (resultCode == -1 && intent != null) {
            switch (requestCode) {
                case 1005:
                    // Only the first picked item is used, because the picker was limited to one.
                    // Its path becomes receiptPath, which placeOrder uploads, and the same file is
                    // loaded into the preview.
                    mImages = (ArrayList<com.lassi.data.media.MiMedia>) intent.getSerializableExtra("selected_media");
                    receiptUrl = mImages.get(0).getName();
                    receiptPath = mImages.get(0).getPath();
                    if (mImages.get(0) != null) {
                        receiptFile = new File(mImages.get(0).getPath());
                        deleteButton.setVisibility(View.VISIBLE);
                        PicassoHolder.getPicasso().load(receiptFile).into(receiptImage, null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //Methods for storage permission and setting options dialog

    // Method to check for storage
    private boolean checkStoragePermission(int requestCode) {
        // Only the read permission is checked, but both read and write are requested. Returns true
        // only when read is already granted. False means the answer arrives later in
        // onRequestPermissionsResult under the same request code.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    requestCode);
            return false;
        } else {
            return true;
        }
    }

    // onRequestPermissionsResult for storage permission
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The two switches are independent. Code 1213 only handles a denial. Code 1214 saves the
        // QR image on grant or explains a denial.
        switch (requestCode) {
            case 1213:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // shouldShowRequestPermissionRationale returns false after the user has chosen
                    // not to be asked again. In that case only the app settings screen can grant
                    // the permission.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionRationale(requestCode);
                    } else {
                        showPermissionSettingsDialog(requestCode);
                    }
                }
                break;
        }

        switch (requestCode) {
            case 1214:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveQrCodeImage();
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionRationale(requestCode);
                    } else {
                        showPermissionSettingsDialog(requestCode);
                    }
                }
                break;
        }
    }

    // showPermissionRationale to show messages for storage
    private void showPermissionRationale(final int requestCode) {
        // The message is picked by request code. "Try again" calls checkStoragePermission with the
        // same code, so a new grant or denial comes back through onRequestPermissionsResult.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        switch (requestCode) {
            case 1213:
                alertDialog.setMessage(activity.getString(R.string.upi_external_storage_permission_message));
                break;
            case 1214:
                alertDialog.setMessage(activity.getString(R.string.qrcode_storage_permission_message));
                break;
        }
        alertDialog.setPositiveButton(activity.getString(R.string.try_again), (dialog, which) -> checkStoragePermission(requestCode));
        alertDialog.setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    // showPermissionSettingsDialog to navigate to the permission setting screen
    private void showPermissionSettingsDialog(final int requestCode) {
        // Opens this app's system details screen, where the permission can be turned on. The
        // result is not watched, so the user has to tap the QR text again afterwards.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        switch (requestCode) {
            case 1213:
                alertDialog.setMessage(activity.getString(R.string.upi_external_storage_setting_permission));
                break;
            case 1214:
                alertDialog.setMessage(activity.getString(R.string.qrcode_storage_setting_permission));
                break;
        }

        alertDialog.setPositiveButton(activity.getString(R.string.go_to_settings),
                (dialog, which) -> {
                    // Go to app settings
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                });

        alertDialog.setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }
}
