/*
 * Keeps the app's local copies of server data up to date and starts the search suggestion request.
 * registerPushToken sends the device token to the server and saves it in preferences on login.
 * syncCms rewrites the cms table, and syncGeneralData copies delivery, charge and wallet settings
 * into preferences. Each sync runs only when NetworkChecker reports a connection.
 * makeAutoCompleteApi hands the response to SearchCallback, which writes the results back into
 * this instance's searchResults and baseAdapter fields.
 */
package com.lanrizo.network;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanrizo.apimodel.CheckStockResponseModel;
import com.lanrizo.apimodel.CmsResponseModel;
import com.lanrizo.apimodel.GeneralApiResponseModel;
import com.lanrizo.apimodel.SearchApiAutoCompleteResponseModel;
import com.lanrizo.apimodel.TokenRegistrationResponseModel;
import com.lanrizo.adapter.DataLoadListener;
import com.lanrizo.adapter.SearchSuggestionAdapter;
import com.lanrizo.adapter.SearchSuggestionsBaseAdapter;
import com.lanrizo.app.MainActivity;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.NetworkChecker;
import com.lanrizo.util.PrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

final public class LocalStore {
    static ArrayList<CheckStockResponseModel.Data> stockDetails = new ArrayList<>();
    SearchSuggestionAdapter suggestionAdapter;
    SearchSuggestionsBaseAdapter baseAdapter;
    /**
     * Starts empty and is replaced, not appended to, by SearchCallback or SuggestionCallback each
     * time a suggestion response with status "1" arrives.
     */
    List<SearchApiAutoCompleteResponseModel.Data> searchResults = new ArrayList<>();

    /**
     * Sends is_login "0" when logging out and "1" otherwise, together with the token and a fixed
     * type "1". The request is queued and the method returns at once, so the result is known only
     * inside the callback.
     */
    final static public void registerPushToken(final String token, boolean logout, final Context context) {
        String is_login = "0";
        // Only a login stores the token in preferences; a logout sends it to the server but leaves
        // the saved value unchanged.
        if (!logout) {
            is_login = "1";
            PrefsHelper.putString(context, "pushNotificationToken", token);
        }
        Map<String, String> query = new HashMap<>();
        query.put("is_login", is_login);
        query.put("device_token", token);
        query.put("type", "1");
        System.out.println("######token---->" + token);
        ApiClient.getInstance(context).createApiService()
                .registerToken("add_customer_token", query)
                .enqueue(new Callback<TokenRegistrationResponseModel>() {
                    @Override
                    public void onResponse(Call<TokenRegistrationResponseModel> call, Response<TokenRegistrationResponseModel> response) {
                        System.out.println("######response---->" + response.isSuccessful());

                        // A successful reply changes no state; its message is only printed and
                        // logged, and only when the body is non-null.
                        if (response.isSuccessful()) {
                            TokenRegistrationResponseModel tokenRegistrationResponseModel = response.body();

                            if (tokenRegistrationResponseModel != null) {
                                System.out.println("######tokenRegistrationResponseModel---->" + tokenRegistrationResponseModel.getMessage());
                                Log.d("firebase token", tokenRegistrationResponseModel.getMessage());
                            }
                        } else {
                            System.out.println("######handleUnsuccessfulResponse---->");
                            // A non-2xx reply's error body is handed to UiHelper for display.
                            UiHelper.showResponseError(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenRegistrationResponseModel> call, Throwable t) {
                        // A network or parsing failure is only printed, with no message shown to
                        // the user.
                        t.printStackTrace();
                    }
                });
    }


    /**
     * Replaces the contents of the cms table with the server's list. Without a connection nothing
     * is sent and the table keeps its old rows.
     */
    public void syncCms(final MainActivity activity, NetworkChecker networkChecker) {
        try {
            if (networkChecker.isNetworkAvailable()) {
                ApiClient.getInstance(activity)
                        .createApiService()
                        .getCms("cms")
                        .enqueue(new Callback<CmsResponseModel>() {
                            @Override
                            public void onResponse(Call<CmsResponseModel> call, Response<CmsResponseModel> response) {
                                if (response.isSuccessful()) {
                                    CmsResponseModel cmsResponseModel = response.body();
                                    // Status "1" means the data array holds the current entries;
                                    // any other status empties the table (see the else branch).
                                    if (cmsResponseModel.getStatus().equalsIgnoreCase("1")) {
                                        CmsResponseModel.Data[] cmsContents = cmsResponseModel.getData();
                                        // Old rows are cleared before the loop, and new rows are
                                        // inserted only after it, so each per-id count reads the
                                        // table as this call left it.
                                        AppDatabase.getInstance(activity).deleteAllRows("cms"); //cleaning old values

                                        ArrayList<Hashtable<String, String>> values = new ArrayList<>();
                                        for (int i = 0; i < cmsContents.length; i++) {
                                            Hashtable<String, String> v = new Hashtable<>();
                                            v.put("id", cmsContents[i].getId());
                                            v.put("type", cmsContents[i].getType());
                                            v.put("data", cmsContents[i].getData());

                                            // sqlEscapeString wraps the id in single quotes and
                                            // doubles any quotes inside, so id 7 becomes '7' in
                                            // the where clause.
                                            HashMap<String, String> where = new HashMap<>();
                                            where.put("id", DatabaseUtils.sqlEscapeString(String.valueOf(cmsContents[i].getId())));

                                            // A count of 0 queues the row for the batch insert
                                            // after the loop; otherwise the existing row with that
                                            // id is updated in place.
                                            int count = AppDatabase.getInstance(activity).countRows(activity, "cms", where);
                                            if (count == 0) {
                                                values.add(v);
                                            } else {
                                                AppDatabase.updateRow(activity, "cms", v, where);
                                            }
                                        }
                                        // The batch insert is skipped when nothing was queued, for
                                        // example when the server sent an empty array.
                                        if (values.size() > 0) {
                                            AppDatabase.insertRows(activity, values, "cms");
                                        }
                                    } else {
                                        // A status other than "1" clears the cms table, so screens
                                        // reading it then find no entries.
                                        AppDatabase.deleteFromTable("cms");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<CmsResponseModel> call, Throwable t) {
                                // The progress indicator is hidden on every failure; the error is
                                // shown only when the call was not cancelled.
                                UiHelper.hideProgress();
                                if (!call.isCanceled())
                                    UiHelper.showThrowableError(t);
                            }
                        });
            }
        } catch (Exception e) {
            // Only exceptions thrown while checking the network or queueing the call land here;
            // the callbacks run later, outside this try block.
            e.printStackTrace();
        }
    }

    /**
     * Copies the server's general settings into preferences, one key per field, so other code can
     * read them offline.
     */
    public void syncGeneralData(final MainActivity activity, NetworkChecker networkChecker) {
        try {
            if (networkChecker.isNetworkAvailable()) {
                ApiClient.getInstance(activity)
                        .createApiService()
                        .getGeneralInfo("general_data")
                        .enqueue(new Callback<GeneralApiResponseModel>() {
                            @Override
                            public void onResponse(Call<GeneralApiResponseModel> call, Response<GeneralApiResponseModel> response) {
                                if (response.isSuccessful()) {
                                    GeneralApiResponseModel generalApiResponseModel = response.body();
                                    // With a status other than "1" every preference keeps its
                                    // previous value.
                                    if (generalApiResponseModel.getStatus().equalsIgnoreCase("1")) {
                                        GeneralApiResponseModel.Data data = generalApiResponseModel.getData();
                                        PrefsHelper.putString(activity, "contact_us", data.getContact_us());
                                        PrefsHelper.putString(activity, "free_delivery_amount", data.getFree_delivery_amount());
                                        // This value is stored as an int under
                                        // chargeable_delivery_amount, from getFree_charge; code
                                        // reading it must use the int getter.
                                        PrefsHelper.putInt(activity, "chargeable_delivery_amount", data.getFree_charge());
                                        PrefsHelper.putString(activity, "charge1", data.getCharge1());
                                        PrefsHelper.putString(activity, "charge2", data.getCharge2());
                                        PrefsHelper.putString(activity, "sender_price", data.getSender_price());
                                        PrefsHelper.putString(activity, "receiver_price", data.getReceiver_price());
                                        PrefsHelper.putString(activity, "max_wallet_price", data.getMax_wallet_price());
                                        PrefsHelper.putString(activity, "order_price", data.getOrder_price());
                                        // These two values go through String.valueOf, so they are
                                        // stored as strings like the other keys.
                                        PrefsHelper.putString(activity, "bulk_discount", String.valueOf(data.getBulk_discount()));
                                        PrefsHelper.putString(activity, "case_one_upi_charges", String.valueOf(data.getCase1_upi_delivery_charge()));
                                    }
                                } else {
                                    //Handling error
                                    UiHelper.showResponseError(response.errorBody());
                                }
                            }

                            @Override
                            public void onFailure(Call<GeneralApiResponseModel> call, Throwable t) {
                                UiHelper.hideProgress();
                                if (!call.isCanceled())
                                    UiHelper.showThrowableError(t);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the suggestions of the keyword; SearchCallback fills the list panel with them.
     */
    public void makeAutoCompleteApi(MainActivity activity, FrameLayout resultsLayout, ListView listView, AutoCompleteTextView searchInput, String keyword, DataLoadListener listener) {
        // Unlike the sync methods there is no connectivity check here. Passing this lets the
        // callback update this instance's searchResults and baseAdapter.
        ApiClient.getInstance(activity).createApiService()
                .getSearchAutoComplete("auto_suggestion", keyword)
                .enqueue(new SearchCallback(this, activity, searchInput, resultsLayout, listView, keyword, listener));
    }
}
