/*
 * Drives a Paytm payment in two steps, plus a status check. requestChecksum sends the order, the
 * amount and the first user's id, email and mobile number to the app's server, then hands the
 * returned checksum hash and order id to a StatusCallback; it uses a separate endpoint when that
 * callback is a MembershipFragment. The caller then builds a PaytmHelper from a map holding those
 * values and calls startTransaction. That method rebuilds the same fixed parameters, adds the
 * checksum and opens the Paytm SDK payment flow, whose result goes to the callback given to the
 * constructor. fetchTransactionStatus asks the server for the order's outcome while a
 * non-cancellable progress dialog is shown.
 */
package com.lanrizo.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lanrizo.apimodel.PayTmChecksumResponseModel;
import com.lanrizo.apimodel.PaytmTransactionStatusResponseModel;
import com.lanrizo.apimodel.Userdata;
import com.lanrizo.app.MainActivity;
import com.lanrizo.callback.StatusCallback;
import com.lanrizo.callback.TransactionStatusListener;
import com.lanrizo.fragment.MembershipFragment;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class PaytmHelper {

    private String txnAmount;
    private String email;
    private String mobileNo;
    private String orderId;
    private String checksumHash;
    /**
     * Parameter map for the SDK order; because it is a field, repeated startTransaction calls
     * overwrite the same keys.
     */
    private HashMap<String,String> params = new HashMap<>();
    private com.paytm.pgsdk.PaytmPGService paytmService;
    private com.paytm.pgsdk.PaytmOrder paytmOrder;
    private static String stagingCallbackUrl = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=";
    private static String callbackUrl="https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    private String custId;
    private static final String MID = "YOUR_PAYTM_MID";

    /**
     * The constructor sets this to false, and while it is false, startTransaction uses the
     * production website name and callback URL.
     */
    boolean staging;
    private Context context;
    private com.paytm.pgsdk.PaytmPaymentTransactionCallback callback;

    /**
     * Reads values under the same keys that requestChecksum sends; a missing key leaves its field
     * null.
     */
    public PaytmHelper(Context context, HashMap<String, String> hashMap, com.paytm.pgsdk.PaytmPaymentTransactionCallback callback) {
        //Transaction details
        custId = hashMap.get("CUST_ID");
        txnAmount = hashMap.get("TXN_AMOUNT");
        email = hashMap.get("EMAIL");
        mobileNo = hashMap.get("MOBILE_NO");
        orderId = hashMap.get("ORDER_ID");
        checksumHash = hashMap.get("CHECKSUMHASH");
        this.context = context;
        this.staging = false;
        this.callback = callback;
    }

    /*Api call to retrive check sum hash value using orderid, amount, input counter*/
    public static void requestChecksum(final MainActivity activity, String orderId,  ArrayList<Userdata> list, String price, final StatusCallback callback){
        HashMap<String,String> map = new HashMap<>();
        map.put("REQUEST_TYPE", "DEFAULT");
        map.put("ORDER_ID", orderId);
        map.put("MID", MID);
        // The list must not be empty, since all user details come from its first element.
        map.put("CUST_ID", list.get(0).getCustId());
        map.put("CHANNEL_ID", "WAP");
        map.put("INDUSTRY_TYPE_ID", "Retail110");
        map.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        map.put("TXN_AMOUNT", price);
        map.put("THEME","merchant");
        map.put("EMAIL",list.get(0).getUseremail());
        map.put("MOBILE_NO", list.get(0).getUsermobile());
        String ecallbackUrl=callbackUrl+orderId;
        map.put("CALLBACK_URL",ecallbackUrl);
        retrofit2.Call<PayTmChecksumResponseModel> getCall;
        // Membership purchases get their checksum from a different endpoint with the same request
        // body.
        if(callback instanceof MembershipFragment){
            getCall=ApiClient.getInstance(activity).createApiService().getMembershipChecksum(map);
        }else{
            getCall=ApiClient.getInstance(activity).createApiService().getPaytmChecksum(map);
        }
        getCall.enqueue(new retrofit2.Callback<PayTmChecksumResponseModel>() {
            @Override
            public   void onResponse(retrofit2.Call<PayTmChecksumResponseModel> call, retrofit2.Response<PayTmChecksumResponseModel> response) {
                if (response.isSuccessful()) {
                    PayTmChecksumResponseModel model = response.body();
                    // isSuccessful accepts any 2xx status, but the callback fires only on exactly
                    // 200, so a 204, for example, ends with no callback at all.
                    if(response.code() == 200) {
                        callback.onMessage(model.getChecksumHash(), model.getOrderId());
                    }
                } else
                    UiHelper.showResponseError(response.errorBody());
            }

            @Override
            public void onFailure(retrofit2.Call<PayTmChecksumResponseModel> call, Throwable t) {
                t.printStackTrace();
                Log.d("acme", "Checksum failure");
                callback.onFailure(t);
            }
        });
    }


    public void startTransaction() {
        // The production service is used regardless of the staging flag.
        paytmService = com.paytm.pgsdk.PaytmPGService.getProductionService();
        // These keys and fixed values mirror requestChecksum's map, so the order sent to the SDK
        // matches the one the checksum was requested for.
        params.put("REQUEST_TYPE", "DEFAULT");
        params.put("ORDER_ID", orderId);
        params.put("MID", MID);
        params.put("CUST_ID", custId);
        params.put("CHANNEL_ID", "WAP");
        params.put("INDUSTRY_TYPE_ID", "Retail110");
        params.put("WEBSITE", (staging)?"WEBSTAGING":"YOUR_PAYTM_WEBSITE");
        params.put("TXN_AMOUNT",txnAmount);
        params.put("THEME","merchant");
        params.put("EMAIL",email);
        params.put("MOBILE_NO", mobileNo);
        String ecallbackUrl=(staging)?stagingCallbackUrl:callbackUrl+orderId;
        params.put("CALLBACK_URL", ecallbackUrl);
        params.put("CHECKSUMHASH", checksumHash);
        paytmOrder = new com.paytm.pgsdk.PaytmOrder(params);
        paytmService.initialize(paytmOrder, null);
        // The two true flags are passed straight to the SDK, and the outcome arrives later on
        // callback.
        paytmService.startPaymentTransaction(context, true, true, callback);
    }

    public static void fetchTransactionStatus(final MainActivity activity, String oId, @NonNull final TransactionStatusListener listener){
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage("Processing on your order...");
        pd.setCancelable(false);
        // The user cannot dismiss the dialog, so each branch of the callback below dismisses it.
        pd.show();

        final String orderId=oId;
        HashMap<String,String> map = new HashMap<>();
        map.put("ORDER_ID", orderId);
        map.put("MID", MID);

        ApiClient.getInstance(activity).createApiService().getPaytmTransactionStatus(map).enqueue(new retrofit2.Callback<PaytmTransactionStatusResponseModel>() {
            @Override
            public void onResponse(retrofit2.Call<PaytmTransactionStatusResponseModel> call, retrofit2.Response<PaytmTransactionStatusResponseModel> response) {
                if(response.isSuccessful()) {
                    PaytmTransactionStatusResponseModel model = response.body();
                    if (listener != null) {
                        listener.onStatusReceived(model);
                    }
                    assert model != null;
                    // Records the amount reported by the server in a tracking event for this
                    // order.
                    UiHelper.trackProductEvent("", "", model.getTransactionAmount(), activity, orderId, 3);
                    pd.dismiss();
                } else {
                    UiHelper.showResponseError(response.errorBody());
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<PaytmTransactionStatusResponseModel> call, Throwable t) {
                listener.onStatusError(t);
                pd.dismiss();
            }
        });
    }
}
