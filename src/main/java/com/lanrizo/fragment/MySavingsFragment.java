/*
 * Shows the customer's total savings and the date the savings count from. When the view is
 * created, any start date saved in shared preferences is shown at once, and then the savings are
 * requested from the server. A successful response fills in the amount with a rupee sign. It also
 * hides the date title and text when the server sends an empty date, or shows the date and saves
 * it for the next visit. The header title is set once the activity exists, in onActivityCreated.
 */
package com.lanrizo.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrizo.apimodel.MySavingsResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.PrefsHelper;

public final class MySavingsFragment extends BaseFragment
{
    TextView savingsText, savingDateText, savingDateTitle;

    @Override
    public final View onCreateView(
    LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_my_savings, container, false);
        savingsText = view.findViewById(R.id.totalSaving);
        savingDateTitle = view.findViewById(R.id.savingDateTitle);
        savingDateText = view.findViewById(R.id.savingStartDateText);

        SharedPreferences pref = activity.getSharedPreferences(PrefsHelper.prefsName, Context.MODE_PRIVATE);
        // The cached date is shown only when the key exists, so the layout's default text remains
        // on a first visit.
        if (pref.contains("savingStartDate")) {
            savingDateText.setText(PrefsHelper.getString(activity, "savingStartDate"));
        }

        ApiClient.getInstance(activity).createApiService().getSavings("customer_saving").enqueue(new retrofit2.Callback<MySavingsResponseModel>() {
            @Override
            public void onResponse(retrofit2.Call<MySavingsResponseModel> call, retrofit2.Response<MySavingsResponseModel> response) {
                if (response.isSuccessful()) {
                    MySavingsResponseModel data = response.body();
                    savingsText.setText("\u20b9 " + data.getData().getSavings());
                    // An empty date hides both the title and the value but keeps their space,
                    // because INVISIBLE is used. The previously saved date is not cleared from
                    // preferences.
                    if (data.getData().getDate().equals(""))
                    {
                        savingDateTitle.setVisibility(View.INVISIBLE);
                        savingDateText.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        savingDateText.setVisibility(View.VISIBLE);
                        savingDateText.setText(data.getData().getDate());
                        savingDateTitle.setVisibility(View.VISIBLE);
                        // Saving the date lets the next visit show it before the network reply
                        // arrives.
                        PrefsHelper.putString(activity, "savingStartDate", data.getData().getDate());
                    }
                } else {
                    UiHelper.showResponseError(response.errorBody());
                }
            }

            // Failures are reported to the user; the screen keeps whatever the saved start date and
            // layout defaults show.
            @Override
            public void onFailure(retrofit2.Call<MySavingsResponseModel> call, Throwable t) {
                if (!call.isCanceled()) {
                    UiHelper.showThrowableError(t);
                }
            }
        });

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is set here rather than in onCreateView, after the activity has been created.
        activity.setHeaderState(true, 0, View.GONE, "My Savings", View.GONE, View.INVISIBLE, View.GONE);
     }
}
