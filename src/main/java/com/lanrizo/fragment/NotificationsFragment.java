/*
 * Shows the user's notifications in a list backed by a local "notification" table that is
 * refreshed from the server. When the view is created, an empty table triggers a network fetch
 * with a blocking dialog. Otherwise the cached rows are shown first through LoadNotificationsTask,
 * and a silent network refresh follows. A successful fetch replaces every cached row and reloads
 * the table through the same task, which rebuilds the adapter from the shared notifications field.
 * Opening the screen also clears the stored unread count and broadcasts a "notification" intent.
 */
package com.lanrizo.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.apimodel.NotificationResponseModel;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.customize.DividerDecoration;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.network.ApiClient;
import com.lanrizo.util.PrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Hashtable;

public final class NotificationsFragment extends BaseFragment {
    TextView emptyText;

    String userId = "";
    NotificationAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Reassigned by fetchNotifications on the background thread and read in onPostExecute on the
     * main thread; each adapter keeps the list reference it was built with.
     */
    ArrayList<NotificationResponseModel.Data> notifications = new ArrayList<>();

    @Override
    public final View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle) {
        try {
            rootView = layoutInflater.inflate(R.layout.fragment_notifications, viewGroup, false);

            // Opening this screen counts as seeing the notifications: the new-notification flag is
            // cleared, "notificount" is stored as the string "0", and a broadcast with action
            // "notification" lets receivers registered for it react.
            activity.isHomeScreen = false;
            PigiApp.refreshNotificationsToolbar = true;
            PigiApp.hasNewNotification = false;

            UiHelper.hideKeyboard();
            setupToolbar();
            UiHelper.showMaxCartItemsMessage(getActivity());
            PrefsHelper.putString(getActivity(), "notificount", "0");
            Intent intent = new Intent("notification");
            getActivity().sendBroadcast(intent);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // If inflation threw, the exception is only printed and rootView keeps whatever value it
        // had before.
        return rootView;
    }

    /**
     * A fragment shown again through a hide/show transaction does not rerun onCreateView, so the
     * toolbar and the cart message are reapplied here.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            UiHelper.showMaxCartItemsMessage(getActivity());
            setupToolbar();
        }
    }

    /**
     * Static, so it can only reach the static activity field; it unlocks the drawer and passes the
     * title "Notifications" and the numeric header arguments to setHeaderState unchanged.
     */
    public static void setupToolbar() {
        activity.setDrawerLocked(false);
        activity.setHeaderState(true, 0, 8, "Notifications", 8, 4, 8);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            userId = AppDatabase.getUserToken(getActivity());
            // rootView is the same view that onCreateView returned, so lookups through it match
            // the view parameter.
            emptyText = rootView.findViewById(R.id.txt_nodata);
            recyclerView = rootView.findViewById(R.id.rv_notifications);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            // 1 is the value of RecyclerView.VERTICAL, so rows stack top to bottom.
            layoutManager.setOrientation(1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerDecoration(activity));
            try {
                // Passing true to the task makes it call loadNotifications(false) after the cached
                // rows are displayed, so that refresh shows no dialog.
                AppDatabase dbHelper = AppDatabase.getInstance(getActivity());
                // Nothing cached yet: fetch from the server, else show the cached list and refresh afterwards
                if (dbHelper.countRows(getActivity(), "notification", null) == 0)
                    loadNotifications(true);
                else new LoadNotificationsTask(true).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no network is available, leaving any displayed list as it is. The dialog
     * is created in every case, so both callbacks can dismiss it unconditionally; showLoader only
     * decides whether it appears.
     */
    private void loadNotifications(final boolean showLoader) {
        try {
            if (NetworkUtil.isNetworkAvailable()) {
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Please wait");
                progressDialog.setCancelable(false);
                if (showLoader)
                    progressDialog.show();
                ApiClient.getInstance(activity).createApiService().getNotifications("notificationlist").enqueue(new Callback<NotificationResponseModel>() {
                    @Override
                    public final void onResponse(Call<NotificationResponseModel> call, Response<NotificationResponseModel> response) {
                        try {
                            progressDialog.hide();
                            progressDialog.dismiss();
                            // On a non-successful HTTP response the error body is shown, and the
                            // cache is neither changed nor reloaded.
                            if (response.isSuccessful()) {
                                NotificationResponseModel notificationResponseModel = response.body();
                                // Only status "1" replaces the cache; any other status keeps the
                                // old rows, which are still reloaded below. The rows are deleted
                                // before inserting so the table mirrors the server, and an empty
                                // data array leaves the table empty.
                                if (notificationResponseModel.getStatus().equalsIgnoreCase("1")) {
                                    AppDatabase dbHelper = AppDatabase.getInstance(getActivity());
                                    dbHelper.deleteAllRows("notification");
                                    NotificationResponseModel.Data[] dataArray = notificationResponseModel.getData();
                                    ArrayList<Hashtable<String, String>> arrayListData = new ArrayList<>();
                                    // Each item is flattened into a Hashtable with six columns.
                                    // Hashtable rejects null values, so a null field in any item
                                    // throws here; the catch below then skips both the insert and
                                    // the reload, after the old rows were already deleted.
                                    for (int i = 0; i < dataArray.length; i++) {
                                        Hashtable<String, String> data = new Hashtable<>();
                                        data.put("notification_type", dataArray[i].getNotification_type());
                                        data.put("notification_title", dataArray[i].getNotification_title());
                                        data.put("notification_message", dataArray[i].getNotification_message());
                                        data.put("notification_id", dataArray[i].getNotification_id());
                                        data.put("promo_code", dataArray[i].getPromo_code());
                                        data.put("read", dataArray[i].getRead());
                                        arrayListData.add(data);
                                    }
                                    if (arrayListData.size() > 0)
                                        dbHelper.insertRows(getActivity(), arrayListData, "notification");
                                }
                                // Passing false keeps the task from calling loadNotifications
                                // again, which would otherwise repeat fetch and reload without
                                // end.
                                new LoadNotificationsTask(false).execute();
                            } else {
                                UiHelper.showResponseError(response.errorBody());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public final void onFailure(Call<NotificationResponseModel> call, Throwable t) {
                        // hideProgress also clears any progress indicator UiHelper itself shows; a
                        // call cancelled on purpose reports no error.
                        progressDialog.hide();
                        progressDialog.dismiss();
                        UiHelper.hideProgress();
                        if (!call.isCanceled()) {
                            UiHelper.showThrowableError(t);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached notifications off the main thread, then rebinds the list on the main
     * thread. The flag does not show any progress; it only decides whether a silent network
     * refresh follows the display.
     */
    final class LoadNotificationsTask extends AsyncTask {

        boolean showProgress = false;

        public LoadNotificationsTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // fetchNotifications always returns null, so the result carries no data; the list
            // travels through the notifications field.
            return fetchNotifications();
        }

        @Override
        protected final void onPostExecute(Object o) {
            super.onPostExecute((Void) o);
            try {
                // A new adapter is built on the current field value, because fetchNotifications
                // may have replaced the list the old adapter holds.
                adapter = new NotificationAdapter(notifications);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                dialogHelper.hideKeyboard();
                // Chooses between emptyText and the list from the item count, so an empty table
                // shows the empty view.
                dialogHelper.toggleEmptyView(emptyText, recyclerView, notifications.size());
                if (showProgress)
                    loadNotifications(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private Void fetchNotifications() {
            try {
                // If the read throws, notifications keeps its previous list and that list is
                // displayed again.
                notifications = AppDatabase.getNotifications(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Binds one of three row styles by notification_type: "simple" as plain text, "expired" as
     * plain text that opens the membership screen when tapped, and any other type as a promotion
     * with a code and a copy button.
     */
    final class NotificationAdapter extends RecyclerView.Adapter {

        ArrayList<NotificationResponseModel.Data> notifications;

        public NotificationAdapter(ArrayList<NotificationResponseModel.Data> notifications) {
            this.notifications = notifications;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notifications, parent, false);
            NotificationViewHolder vh = new NotificationViewHolder(view);
            return vh;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
            try {
                NotificationResponseModel.Data data = notifications.get(i);
                // Holders are recycled, so the click listener is cleared first; otherwise a row
                // reused from an "expired" item would still navigate.
                holder.parentLayout.setOnClickListener(null);
                // A null type throws here and is caught below, leaving the recycled row showing
                // its previous content.
                if (data.getNotification_type().equalsIgnoreCase("simple")) {
                    holder.promoLayout.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.GONE);
                    holder.normalText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(UiHelper.capitalize(data.getNotification_title()));
                    holder.detailsText.setText(data.getNotification_message());
                } else if (data.getNotification_type().equalsIgnoreCase("expired")) {
                    holder.promoLayout.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.GONE);
                    holder.normalText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(UiHelper.capitalize(data.getNotification_title()));
                    holder.detailsText.setText(data.getNotification_message());
                    holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("from", "notification");
                                // Opens MembershipFragment with "from" set to "notification"; the
                                // 3 is passed to navigateTo as is.
                                BaseFragment.navigator.navigateTo(bundle, new MembershipFragment(), 3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    holder.normalText.setVisibility(View.GONE);
                    holder.promoLayout.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.titleText.setText(UiHelper.capitalize(data.getNotification_title()));
                    holder.detailsText.setText(data.getNotification_message());
                    holder.codeText.setText(data.getPromo_code());
                    // The listener reads codeText when clicked, so it copies the code the holder
                    // shows at that moment, even after rebinding.
                    holder.copyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            try {
                                UiHelper.copyToClipboard(getActivity(), holder.codeText.getText().toString());
                                Toast.makeText(getActivity(), "Code Copied", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final int getItemCount() {
            // Counts the list this adapter was built with, not the fragment's current field.
            return notifications.size();
        }

        /**
         * Looks up each row's child views once per inflated row so binding does not search the
         * layout again.
         */
        public final class NotificationViewHolder extends RecyclerView.ViewHolder {

            LinearLayout parentLayout;
            TextView normalText;
            RelativeLayout promoLayout;
            ImageView icon;
            TextView titleText;
            TextView detailsText;
            TextView codeText;
            com.rey.material.widget.TextView copyButton;

            /**
             * If a lookup throws, the remaining fields stay null; a later bind that touches them
             * throws, and onBindViewHolder catches that.
             */
            public NotificationViewHolder(View view) {

                super(view);
                try {
                    parentLayout = view.findViewById(R.id.ll_parent);
                    normalText = view.findViewById(R.id.txt_normal_notification);
                    promoLayout = view.findViewById(R.id.rl_promotional);
                    icon = view.findViewById(R.id.iv_notification);
                    titleText = view.findViewById(R.id.tv_notification);
                    detailsText = view.findViewById(R.id.tv_notification_details);
                    codeText = view.findViewById(R.id.tv_code);
                    copyButton = view.findViewById(R.id.tv_copy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
