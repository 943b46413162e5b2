/*
 * A membership screen that shows three plan prices, the plan text as HTML and the expiry date, and
 * lets the user buy a plan through the Paytm SDK. Plans come from a local "membership" table and
 * two preference keys, and a network call refreshes them. For a paid plan, a click requests a
 * checksum with an order id that starts with the plan id, and the fragment passes itself as the
 * listener. onMessage then starts the Paytm transaction, and onTransactionResponse asks for the
 * transaction status by order id. When onStatusReceived gets response code 1, it calls
 * submitPlanTransaction, which records the plan on the server and opens the thank-you screen. A
 * free plan skips Paytm and calls submitPlanTransaction directly.
 */
package com.lanrizo.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.lanrizo.apimodel.PaytmTransactionStatusResponseModel;
import com.lanrizo.apimodel.PlanDisplayApiResponseModel;
import com.lanrizo.apimodel.PlanTransactionApiResponse;
import com.lanrizo.apimodel.Userdata;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.callback.StatusCallback;
import com.lanrizo.callback.TransactionStatusListener;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.PaytmHelper;
import com.lanrizo.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the three pay buttons and as the callback for Paytm results,
 * the checksum request and the status lookup, so the purchase steps all report back to this one
 * object.
 */
public final class MembershipFragment extends BaseFragment implements View.OnClickListener, PaytmPaymentTransactionCallback, StatusCallback, TransactionStatusListener {

    /**
     * Action name sent as the only argument of getPlans in loadPlans.
     */
    String method = "check_plan_information";
    String cust_id = "";
    /**
     * Plans read from the local membership table; onViewCreated and FetchPlansTask replace it, and
     * FetchPlansTask's onPostExecute reads it on the main thread.
     */
    ArrayList<PlanDisplayApiResponseModel.Data.Plandata> list = new ArrayList<>();
    String plancontent = "";
    String expirydate = "";
    WebView webView;
    ScrollView scrollView;
    RelativeLayout web_container;
    ArrayList<Userdata> userList;
    TextView payFirstButton;
    TextView payThreeButton;
    TextView paySecondButton;
    /**
     * Set by the second and third pay buttons before a checksum is requested; the first button
     * sets neither field.
     */
    public int selected_plan_id = -1;
    /**
     * Parsed from the price label on click; onMessage sends it as TXN_AMOUNT, for example 499.0f
     * becomes "499.0".
     */
    public float selected_amount = 0;
    TextView txtperiodfirst, txtpricefirst,
            txtperiodsecond, txtpricesecond,
            txtperiodthree, txtpricethree, txtexpire;
    /**
     * Static, so the last "from" argument is shared by every instance and by the static
     * setupToolbar; "drawer" and "mycart" are the values the code compares against.
     */
    static String src = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in a field so that onViewCreated can look up the child views from it.
        rootView = inflater.inflate(R.layout.fragment_membership, container, false);

        try {
            PigiApp.refreshMembershipToolbar = true;
            try {
                if (getArguments() != null) {
                    Bundle bundle = this.getArguments();
                    if (bundle != null) {
                        // The source must be read before setupToolbar runs, because the header
                        // layout there depends on src.
                        if (bundle.containsKey("from")) {
                            src = bundle.getString("from");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called here and again whenever the fragment is shown after being hidden, so the
            // header matches this screen each time.
            setupToolbar();
            UiHelper.showMaxCartItemsMessage(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The stored user token doubles as the customer id for looking up user rows; onMessage
            // later reads the first of those rows.
            cust_id = AppDatabase.getUserToken(getActivity());
            userList = AppDatabase.getUserByToken(getActivity(), cust_id);
            web_container = (RelativeLayout) rootView.findViewById(R.id.rl_web);
            webView = (WebView) rootView.findViewById(R.id.web_membership);
            scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
            payFirstButton = (TextView) rootView.findViewById(R.id.txt_pay_first);
            payFirstButton.setOnClickListener(this);
            paySecondButton = (TextView) rootView.findViewById(R.id.txt_pay_second);
            paySecondButton.setOnClickListener(this);
            payThreeButton = (TextView) rootView.findViewById(R.id.txt_pay_three);
            payThreeButton.setOnClickListener(this);
            txtperiodfirst = (TextView) rootView.findViewById(R.id.txt_period_first);
            txtperiodsecond = (TextView) rootView.findViewById(R.id.txt_period_second);
            txtperiodthree = (TextView) rootView.findViewById(R.id.txt_period_three);
            txtpricefirst = (TextView) rootView.findViewById(R.id.txt_price_first);
            txtpricesecond = (TextView) rootView.findViewById(R.id.txt_price_second);
            txtpricethree = (TextView) rootView.findViewById(R.id.txt_price_three);
            txtexpire = (TextView) rootView.findViewById(R.id.txt_expiredata);
            // Lets the ScrollView take focus ahead of its children, such as the WebView, when the
            // plan HTML loads.
            scrollView.setFocusableInTouchMode(true);
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");
            // JavaScript is enabled for the plan content HTML that FetchPlansTask loads into this
            // WebView.
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The first load decides the path: an empty cache goes straight to the network with a
            // progress bar, and a filled cache is shown first.
            list = AppDatabase.getMemberships(getActivity());
            if (list.size() == 0) {
                loadPlans(true);
            } else {
                // Shows the cached plans, then reloadAfterFetch=true makes the task call
                // loadPlans(false) for a refresh without a progress bar.
                new FetchPlansTask(true).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches plans from the server, replaces the cached membership rows, stores the expiry date
     * and plan HTML in preferences, then repaints through FetchPlansTask(false). When no network
     * is available it does nothing, and no progress bar is shown.
     */
    private void loadPlans(final boolean showProgressBar) {
        try {
            if (networkUtils.isNetworkAvailable()) {
                if (showProgressBar) {
                    UiHelper.showProgress();
                }

                try {
                    // Retrofit's enqueue runs the request in the background and calls onResponse
                    // or onFailure with the result.
                    ApiClient.getInstance(activity)
                            .createApiService()
                            .getPlans(method)
                            .enqueue(new Callback<PlanDisplayApiResponseModel>() {
                                @Override
                                public final void onResponse(Call<PlanDisplayApiResponseModel> call, Response<PlanDisplayApiResponseModel> apiResponse) {
                                    UiHelper.hideProgress();
                                    if (apiResponse.isSuccessful()) {
                                        PlanDisplayApiResponseModel responseModel = apiResponse.body();
                                        // Only status "1" updates the cache; any other status
                                        // leaves the stored rows and preferences unchanged and
                                        // shows no message.
                                        if (responseModel.getStatus().equalsIgnoreCase("1")) {
                                            // All cached plans are cleared first, so plans the
                                            // server no longer returns disappear from the screen.
                                            AppDatabase.getInstance(getActivity()).deleteAllRows("membership");

                                            ArrayList<Hashtable<String, String>> dataList = new ArrayList<>();
                                            // Each plan becomes a row keyed by plan_id, plan_name
                                            // and plan_price, and the rows are collected for one
                                            // insert after the loop.
                                            for (int i = 0; i < responseModel.getData().getPlandata().size(); i++) {
                                                Hashtable<String, String> hashtable = new Hashtable<>();
                                                hashtable.put("plan_id", responseModel.getData().getPlandata().get(i).getPlan_id());
                                                hashtable.put("plan_name", responseModel.getData().getPlandata().get(i).getPlan_name());
                                                hashtable.put("plan_price", responseModel.getData().getPlandata().get(i).getPlan_price());

                                                //check for duplicate
                                                HashMap<String, String> conditionMap = new HashMap<>();
                                                conditionMap.put("plan_id", responseModel.getData().getPlandata().get(i).getPlan_id());
                                                // A row is only queued if the table holds no row
                                                // with the same plan_id.
                                                if (AppDatabase.countRows(getActivity(), "membership", conditionMap) == 0) {
                                                    dataList.add(hashtable);
                                                }
                                            }

                                            // Skips the insert when the server returned no new
                                            // plans.
                                            if (dataList.size() > 0) {
                                                AppDatabase.insertRows(getActivity(), dataList, "membership");
                                            }

                                            // Both values are saved before FetchPlansTask runs,
                                            // because its doInBackground reads them back from
                                            // preferences.
                                            PrefsHelper.putString(getActivity(), "plan_expired_date", responseModel.getData().getPlan_expired_date());
                                            PrefsHelper.putString(getActivity(), "plan_content", responseModel.getData().getPlan_content());

                                            // Passes false so that the repaint does not start
                                            // another network load, which ends the cycle started
                                            // from onViewCreated.
                                            new FetchPlansTask(false).execute();
                                        }

                                    } else {
                                        UiHelper.showResponseError(apiResponse.errorBody());
                                    }
                                }

                                @Override
                                public final void onFailure(Call<PlanDisplayApiResponseModel> apiCall, Throwable throwable) {
                                    try {
                                        UiHelper.hideProgress();
                                        // A cancelled call is not reported to the user; any other
                                        // failure is.
                                        if (!apiCall.isCanceled()) {
                                            UiHelper.showThrowableError(throwable);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the fragment becomes visible again, it restores the header and reloads plans quietly,
     * without a progress bar.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            try {
                setupToolbar();
                loadPlans(false);
                UiHelper.showMaxCartItemsMessage(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it can only use static state: the shared activity field and src. The second and
     * third header visibilities swap depending on whether the screen was opened from the drawer.
     */
    public static void setupToolbar() {

        try {
            UiHelper.setLightStatusBar(activity);
            // Any src other than "drawer", including the initial empty string, takes the else
            // branch.
            if (src.equals("drawer")) {
                activity.setDrawerLocked(false);
                activity.setHeaderState(true, View.VISIBLE, View.GONE, "Membership", View.GONE,
                        View.INVISIBLE, View.GONE);
            } else {
                activity.setDrawerLocked(false);
                activity.setHeaderState(true, View.GONE, View.VISIBLE, "Membership", View.GONE,
                        View.INVISIBLE, View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows Paytm's RESPMSG, then checks the outcome with a separate status lookup by ORDERID;
     * that lookup reports to onStatusReceived or onStatusError.
     */
    @Override
    public final void onTransactionResponse(Bundle returnBundle) {
        int responseCode = returnBundle.getInt("RESPCODE");
        String responseMessage = returnBundle.getString("RESPMSG");
        Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_SHORT).show();
        // The returned bundle's result is not used to grant the plan; only the status lookup leads
        // to submitPlanTransaction.
        PaytmHelper.fetchTransactionStatus(activity, returnBundle.getString("ORDERID"), this);
        Log.d("PAYTM_CALLBACK_RESULT", returnBundle.toString());
    }

    @Override
    public final void networkNotAvailable() {
        Log.d("PAYTM_CALLBACK_RESULT", "Network not available");
    }

    @Override
    public final void clientAuthenticationFailed(String inErrorMessage) {
        Log.d("PAYTM_CALLBACK_RESULT", "Client Authentication Failed");
    }

    @Override
    public final void someUIErrorOccurred(String inErrorMessage) {
        Log.d("PAYTM_CALLBACK_RESULT", "Some UI Error occured");
    }

    @Override
    public final void onErrorLoadingWebPage(int errorCode, String description, String failingUrl) {
        Log.d("PAYTM_CALLBACK_RESULT", "Error Loading WebPage" + errorCode + description + failingUrl);
    }

    @Override
    public final void onBackPressedCancelTransaction() {
        Toast.makeText(activity, "Transaction cancelled", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onTransactionCancel(String error, Bundle inResponse) {

        Toast.makeText(activity, "Transaction declined", Toast.LENGTH_SHORT).show();
        Log.d("PAYTM_CALLBACK_RESULT", "Transaction declined" + error);
    }

    /**
     * Receives the checksum and order number for the order requested in onClick, builds the Paytm
     * parameters from the first stored user and selected_amount, and starts the transaction with
     * this fragment as its callback.
     */
    @Override
    public final void onMessage(String message, String orderNo) {
        ArrayList<Userdata> registerData = userList;
        String amount = String.valueOf(selected_amount);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Expects userList to hold at least one user, because every field here comes from index 0.
        paramMap.put("CUST_ID", registerData.get(0).getCustId());
        paramMap.put("TXN_AMOUNT", amount.trim());
        paramMap.put("EMAIL", registerData.get(0).getUseremail());
        paramMap.put("MOBILE_NO", registerData.get(0).getUsermobile());
        paramMap.put("ORDER_ID", orderNo);
        paramMap.put("CHECKSUMHASH", message);
        final PaytmHelper paytmHelper = new PaytmHelper(activity, paramMap, this);
        paytmHelper.startTransaction();
    }

    @Override
    public final void onFailure(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Dispatches the three pay buttons; each branch catches its own exceptions, so a bad price
     * label only aborts that click.
     */
    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                // The first plan always goes straight to the server, with no price check and no
                // payment.
                case R.id.txt_pay_first:
                    try {
                        submitPlanTransaction("1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.txt_pay_three:
                    try {
                        // The label is shown as "₹ " plus the price, so "₹ 499" becomes "  499",
                        // which trim turns into "499" and Float.parseFloat turns into 499.0f.
                        String pricevalue = txtpricethree.getText().toString().replace("₹", " ").trim();
                        selected_plan_id = 3;
                        selected_amount = Float.parseFloat(pricevalue);
                        // Only the exact text "0" counts as free and skips Paytm.
                        if (!pricevalue.equals("0")) {
                            // Order id is the plan id, the millisecond clock and a random suffix
                            // joined as text, for example "3" followed by those digits;
                            // onStatusReceived reads its first character back as the plan id.
                            PaytmHelper.requestChecksum(activity,
                                    String.valueOf(selected_plan_id) + String.valueOf(System.currentTimeMillis()) + String.valueOf(generateOrderSuffix()),
                                    userList, String.valueOf(selected_amount), this);
                        } else {
                            submitPlanTransaction("3");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.txt_pay_second:
                    try {
                        String pricevalue = txtpricesecond.getText().toString().replace("₹", " ").trim();
                        selected_plan_id = 2;
                        selected_amount = Float.parseFloat(pricevalue);
                        if (!pricevalue.equals("0")) {
                            PaytmHelper.requestChecksum(activity,
                                    String.valueOf(selected_plan_id) + String.valueOf(System.currentTimeMillis()) + String.valueOf(generateOrderSuffix()),
                                    userList, String.valueOf(selected_amount), this);
                        } else {
                            submitPlanTransaction("2");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the chosen plan on the server. On status "1" it opens ThankYouFragment with the
     * begin and end dates; any other status shows the server message.
     */
    private void submitPlanTransaction(String plan_id) {
        try {
            // The progress bar is shown before the network check.
            UiHelper.showProgress();
            if (networkUtils.isNetworkAvailable()) {
                ApiClient.getInstance(activity)
                        .createApiService()
                        .getPlanTransaction("plan_transaction", plan_id)
                        .enqueue(new Callback<PlanTransactionApiResponse>() {
                            @Override
                            public final void onResponse(Call<PlanTransactionApiResponse> call, Response<PlanTransactionApiResponse> apiResponse) {
                                UiHelper.hideProgress();
                                if (apiResponse.isSuccessful()) {
                                    PlanTransactionApiResponse responseModel = apiResponse.body();
                                    // The member flag is stored as soon as the HTTP call succeeds,
                                    // before the response status is checked.
                                    PrefsHelper.putString(getActivity(), "is_member", "yes");
                                    if (responseModel.getStatus().equalsIgnoreCase("1")) {
                                        Bundle bundle = new Bundle();
                                        // When the screen was opened from the cart, the thank-you
                                        // screen is told so and the "terms" preference is set to
                                        // "yes".
                                        if (src.equalsIgnoreCase("mycart")) {
                                            bundle.putString("from", "mycart");
                                            PrefsHelper.putString(getActivity(), "terms", "yes");
                                        }
                                        bundle.putString("begindate", responseModel.getData().getBegining_date());
                                        bundle.putString("enddate", responseModel.getData().getEnd_date());
                                        navigator.navigateTo(bundle, new ThankYouFragment(), 3);
                                    } else {
                                        UiHelper.showCrouton(responseModel.getMessage().toString());
                                    }
                                } else {
                                    UiHelper.showResponseError(apiResponse.errorBody());
                                }
                            }

                            @Override
                            public final void onFailure(Call<PlanTransactionApiResponse> apiCall, Throwable throwable) {
                                UiHelper.hideProgress();
                                if (!apiCall.isCanceled()) {
                                    UiHelper.showThrowableError(throwable);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null model is ignored. A null code shows a generic error, code 1 records the plan, and any
     * other code shows the gateway's message.
     */
    @Override
    public final void onStatusReceived(PaytmTransactionStatusResponseModel paytmStatusResponseModel) {
        if (paytmStatusResponseModel != null) {
            String resCode = paytmStatusResponseModel.getResponseCode();
            if (resCode != null) {
                // charAt(0) only yields the plan id because plan ids are single digits and are
                // placed first in the order id built in onClick.
                if (Integer.parseInt(resCode) == 1) {
                    // the order id starts with the selected plan id
                    submitPlanTransaction(String.valueOf(paytmStatusResponseModel.getOrderId().charAt(0)));
                } else {
                    Toast.makeText(activity, paytmStatusResponseModel.getResponseMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "An error occurred with transaction status api", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onStatusError(Throwable error) {
        Toast.makeText(activity, "An error occurred with transaction status api", Toast.LENGTH_SHORT).show();
        error.printStackTrace();
    }

    /**
     * Returns 0 to 999,999,999, so the suffix adds up to nine digits and lowers the chance that
     * two orders in the same millisecond share an id.
     */
    private static int generateOrderSuffix() {
        Random rnd = new Random();
        // A new Random is created on each call, seeded by the runtime, so no state is kept between
        // orders.
        int number = rnd.nextInt(1000000000);
        return number;
    }

    /**
     * Loads the cached plans and the two preference values off the main thread, then fills the
     * price labels, the expiry line and the WebView in onPostExecute. It is an inner class, so it
     * writes straight into the fragment's fields.
     */
    final class FetchPlansTask extends AsyncTask<Void, Void, Void> {
        /**
         * True only on the first display of cached data, so a network refresh follows; loadPlans
         * passes false to avoid a repeat.
         */
        boolean reloadAfterFetch;

        public FetchPlansTask(boolean reloadAfterFetch) {
            super();
            this.reloadAfterFetch = reloadAfterFetch;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Only reads data here; all view updates wait for onPostExecute, which runs on the main
         * thread.
         */
        @Override
        protected final Void doInBackground(Void... params) {
            try {
                list = AppDatabase.getMemberships(getActivity());

                plancontent = PrefsHelper.getString(getActivity(), "plan_content");
                expirydate = PrefsHelper.getString(getActivity(), "plan_expired_date");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread, after doInBackground, so views can be updated.
         */
        @Override
        protected final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Prices are only filled when at most three plans are cached; plan ids 1, 2 and 3
                // map to the three labels, and any other id is skipped.
                if (list.size() < 4) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getPlan_id().equalsIgnoreCase("1")) {
                            txtpricefirst.setText("₹ " + list.get(i).getPlan_price());
                        } else if (list.get(i).getPlan_id().equalsIgnoreCase("2")) {
                            txtpricesecond.setText("₹ " + list.get(i).getPlan_price());
                        } else if (list.get(i).getPlan_id().equalsIgnoreCase("3")) {
                            txtpricethree.setText("₹ " + list.get(i).getPlan_price());
                        }
                    }
                }
                // With no expiry date, the line is made INVISIBLE, so it still takes space, and a
                // -10 pixel top margin pulls the plan content up over it.
                if (expirydate.equalsIgnoreCase("")) {
                    txtexpire.setVisibility(View.INVISIBLE);
                    // The margin is only changed when the container's layout params support
                    // margins, and requestLayout applies the new value.
                    if (web_container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) web_container.getLayoutParams()).setMargins(0, -10, 0, 0);
                        web_container.requestLayout();
                    }
                    txtexpire.setText("Your membership expires on " + expirydate + "*");
                } else {
                    if (web_container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) web_container.getLayoutParams()).setMargins(0, 0, 0, 0);
                        web_container.requestLayout();
                    }
                    txtexpire.setVisibility(View.VISIBLE);
                    txtexpire.setText("Your membership expires on " + expirydate + "*");
                }

                // An empty plan_content leaves whatever the WebView already shows; otherwise the
                // HTML is loaded as UTF-8 with no base URL.
                if (!plancontent.equalsIgnoreCase("")) {
                    webView.loadDataWithBaseURL(null, plancontent, "text/html; charset=utf-8", "utf-8", null);
                }
                // Starts the quiet network refresh only after cached data is on screen, so the
                // user sees plans at once.
                if (reloadAfterFetch) {
                    loadPlans(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
