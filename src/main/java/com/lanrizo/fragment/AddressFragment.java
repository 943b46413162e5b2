/*
 * Shows the user's saved addresses in a RecyclerView, first from the local "address" table and
 * then again after a server refresh. onCreateView starts AddressLoadTask(true), which binds the
 * local rows and then calls loadAddresses. That call's reply rewrites the table and runs
 * AddressLoadTask(false), so the chain ends after one server round. The static listener classes
 * reach the fragment through their constructor arguments or the adapter's fragment field, and use
 * activity, networkUtils and navigator from BaseFragment. DeleteCallback removes the local row on
 * success and starts a new load with reload true.
 */
package com.lanrizo.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.apimodel.AddressListResponseModel;
import com.lanrizo.apimodel.DeleteAddressResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The user's delivery addresses, opened from the drawer. The list is read from the local "address"
 * table and then refreshed from the server; add and edit open AddAddressFragment, delete asks
 * first (DeleteCancelListener, DeleteConfirmListener, DeleteCallback).
 */
public final class AddressFragment extends BaseFragment {
    /**
     * Time of the last accepted add-address tap, from SystemClock.elapsedRealtime;
     * AddAddressClickListener ignores taps within 1000 ms of it.
     */
    long lastClickTime = 0;
    View addAddressButton;
    /**
     * Read once in onCreateView and passed to AppDatabase.deleteAddress after the server confirms
     * a delete.
     */
    String userToken = "";
    RecyclerView addressList;
    TextView emptyText;
    /**
     * Replaced as a whole by each AddressLoadTask result; AddressAdapter reads it at bind time,
     * which is why a new adapter is set after each replacement.
     */
    ArrayList<AddressListResponseModel.Data> addresses = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception during setup is only logged, and whatever rootView holds is still
        // returned.
        try {
            rootView = inflater.inflate(R.layout.fragment_address, container, false);
            activity.setDrawerLocked(false);
            refresh();
            userToken = AppDatabase.getUserToken(getActivity());
            addressList = rootView.findViewById(R.id.rv_address);
            addressList.setLayoutManager(new LinearLayoutManager(activity));
            emptyText = rootView.findViewById(R.id.txt_nodata);
            addAddressButton = rootView.findViewById(R.id.btn_add_address);
            addAddressButton.setOnClickListener(new AddAddressClickListener(this));
            emptyText.setOnClickListener(new EmptyTextClickListener(this));
            // With reload true, the local rows appear first and onPostExecute then asks the
            // server; that reply runs a second task with false, so no further request follows.
            new AddressLoadTask(true).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Back from AddAddressFragment: the header is set again and the list re-read, as the
        // add or edit already wrote the local row.
        if (!hidden) {
            activity.setDrawerLocked(false);
            refresh();
            // False here means only the local table is re-read, with no server request.
            new AddressLoadTask(false).execute();
        }
    }

    /**
     * Static, so it only touches the shared activity: sets the header title to "My Address" and
     * passes the other arguments unchanged.
     */
    public static void refresh() {
        activity.setHeaderState(true, 0, View.GONE, "My Address", View.GONE, View.INVISIBLE, View.GONE);
    }

    /**
     * Replaces the local address table with the server's list, then re-reads it.
     */
    void loadAddresses() {
        // Without a connection, nothing is requested and the list keeps the local rows already
        // bound.
        if (!networkUtils.isConnected()) return;
        ApiClient.getInstance(activity).createApiService().getAddressList("customeraddresslist").enqueue(new retrofit2.Callback<AddressListResponseModel>() {
            @Override
            public void onResponse(retrofit2.Call<AddressListResponseModel> call, retrofit2.Response<AddressListResponseModel> response) {
                try {
                    if (!response.isSuccessful()) {
                        UiHelper.showResponseError(response.errorBody());
                        return;
                    }
                    AddressListResponseModel body = response.body();
                    // The table is emptied before the status check, so a reply whose status is not
                    // "1" leaves it empty, and the re-read below then shows the empty view.
                    AppDatabase.getInstance(activity).deleteAllRows("address");
                    if (body.getStatus().equalsIgnoreCase("1")) {
                        ArrayList<Hashtable<String, String>> rows = new ArrayList<>();
                        for (AddressListResponseModel.Data data : body.getData()) {
                            Hashtable<String, String> row = new Hashtable<>();
                            row.put("id", data.getId());
                            row.put("address1", data.getAddress1());
                            row.put("address2", data.getAddress2());
                            row.put("city", data.getCity());
                            row.put("state", data.getState());
                            row.put("zip", data.getZip());
                            row.put("name", data.getName());
                            row.put("latitude", data.getLatitude());
                            row.put("longitude", data.getLongitude());
                            rows.add(row);
                        }
                        // An empty data list inserts nothing, leaving the table empty.
                        if (rows.size() > 0) AppDatabase.insertRows(activity, rows, "address");
                    }
                    // Runs whatever the status, so the list always matches the table as it now
                    // stands; false keeps this from calling loadAddresses again.
                    new AddressLoadTask(false).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<AddressListResponseModel> call, Throwable t) {
                // A cancelled call is dropped silently; any other failure is shown to the user.
                if (!call.isCanceled()) UiHelper.showThrowableError(t);
            }
        });
    }

    /**
     * Reads the local address table off the main thread and rebinds the list; with reload true
     * it then asks the server (whose reply runs this task with false).
     */
    final class AddressLoadTask extends AsyncTask<Void, Void, ArrayList<AddressListResponseModel.Data>> {
        /**
         * Whether onPostExecute goes on to fetch from the server after binding the local rows.
         */
        final boolean reload;

        AddressLoadTask(boolean reload) {
            this.reload = reload;
        }

        @Override
        protected ArrayList<AddressListResponseModel.Data> doInBackground(Void... params) {
            // Runs off the main thread, so the database read does not block the UI.
            return AppDatabase.getAddresses(activity);
        }

        @Override
        protected void onPostExecute(ArrayList<AddressListResponseModel.Data> result) {
            addresses = result;
            // A fresh adapter makes the RecyclerView rebind every row from the new list rather
            // than from the old one.
            addressList.setAdapter(new AddressAdapter());
            // The current count is passed so the helper can choose between emptyText and the list.
            UiHelper.toggleEmptyView(emptyText, addressList, addresses.size());
            if (reload) loadAddresses();
        }
    }

    final class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {
        /**
         * Gives the static listener classes a route to the fragment's userToken and to
         * AddressLoadTask.
         */
        final AddressFragment fragment = AddressFragment.this;

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_address, parent, false));
        }

        @Override
        public void onBindViewHolder(AddressViewHolder holder, int position) {
            final AddressListResponseModel.Data address = addresses.get(position);
            holder.nameText.setText(address.getName());
            // For example, "12 Main St" and "Apt 4" show as "12 Main St Apt 4"; a null part prints
            // as "null".
            holder.addressText.setText(address.getAddress1() + " " + address.getAddress2());
            holder.cityText.setText(address.getCity());
            holder.stateText.setText(address.getState() + " " + address.getZip());
            // Listeners are made on every bind with this position's address, so a recycled holder
            // never acts on a row it showed earlier.
            holder.editButton.setOnClickListener(new EditClickListener(this, address));
            holder.itemView.setOnClickListener(new RowClickListener(this, address));
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(activity)
                            .setMessage(R.string.address_delete_message)
                            .setPositiveButton("Yes", new DeleteConfirmListener(AddressAdapter.this, address))
                            .setNegativeButton("No", new DeleteCancelListener(AddressAdapter.this))
                            .show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }
    }

    final class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView addressText;
        TextView cityText;
        TextView stateText;
        View editButton;
        View deleteButton;

        AddressViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.name);
            addressText = v.findViewById(R.id.tv_address);
            cityText = v.findViewById(R.id.city);
            stateText = v.findViewById(R.id.state);
            editButton = v.findViewById(R.id.tv_edit);
            deleteButton = v.findViewById(R.id.tv_delete);
        }
    }

    static final class AddAddressClickListener implements View.OnClickListener {
        AddAddressClickListener(AddressFragment fragment) {
            this.fragment = fragment;
        }


        final AddressFragment fragment;

        @Override
        public final void onClick(View v) {
            // For example, a tap at 5000 ms after one at 4400 ms is 600 ms apart and is ignored; a
            // tap at 5500 ms is 1100 ms apart and goes through.
            if(SystemClock.elapsedRealtime() - this.fragment.lastClickTime < (long)1000) {
                return;
            }

            this.fragment.lastClickTime = SystemClock.elapsedRealtime();
            // No bundle, so AddAddressFragment gets no "id" and opens for a new address.
            BaseFragment.navigator.navigateToWithoutBundle(new AddAddressFragment(), 3);
        }
    }

    static final class EmptyTextClickListener implements View.OnClickListener {
        EmptyTextClickListener(AddressFragment fragment) {
            this.fragment = fragment;
        }


        final AddressFragment fragment;

        @Override
        public final void onClick(View view) {
            // Reuses the add button's listener, so the 1000 ms tap guard applies here too.
            this.fragment.addAddressButton.performClick();
        }

    }

    static final class EditClickListener implements View.OnClickListener {
        final AddressFragment.AddressAdapter adapter;
        final AddressListResponseModel.Data address;
        EditClickListener(AddressFragment.AddressAdapter outer, AddressListResponseModel.Data address) {
            this.adapter = outer;
            this.address = address;
        }


        @Override
        public final void onClick(View view) {
            Bundle bundle = new Bundle();
            // The id and "from" = "edit" tell AddAddressFragment which address to load;
            // RowClickListener sends the same bundle, so a row tap and the edit button lead to the
            // same screen.
            bundle.putString("id", this.address.getId());
            bundle.putString("from", "edit");
            BaseFragment.navigator.navigateTo(bundle, new AddAddressFragment(), 3);
        }
    }

    static final class RowClickListener implements View.OnClickListener {
        final AddressFragment.AddressAdapter adapter;
        final AddressListResponseModel.Data address;

        RowClickListener(AddressFragment.AddressAdapter outer, AddressListResponseModel.Data address) {
            this.adapter = outer;
            this.address = address;
        }

        @Override
        public final void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("id", this.address.getId());
            bundle.putString("from", "edit");
            BaseFragment.navigator.navigateTo(bundle, new AddAddressFragment(), 3);
        }
    }

    static final class DeleteCancelListener implements DialogInterface.OnClickListener {
        final AddressFragment.AddressAdapter adapter;

        DeleteCancelListener(AddressFragment.AddressAdapter outer) {
            this.adapter = outer;
        }


        @Override
        public final void onClick(DialogInterface dialog, int id) {
            // Only closes the dialog; nothing is sent.
            dialog.cancel();
        }
    }

    static final class DeleteConfirmListener implements DialogInterface.OnClickListener {
        final AddressFragment.AddressAdapter adapter;

        DeleteConfirmListener(AddressFragment.AddressAdapter outer, AddressListResponseModel.Data address) {
            this.adapter = outer;
            this.address = address;
        }


        final AddressListResponseModel.Data address;

        @Override
        public final void onClick(DialogInterface dialog, int id) {
            // The dialog is closed before the network check, so it is gone in every outcome.
            dialog.cancel();
            final AddressFragment.AddressAdapter outerAdapter = this.adapter;
            String addressId = this.address.getId();
            try {
                // Without a network, a message is shown and nothing is sent; with one, the
                // progress indicator stays until DeleteCallback hides it in onResponse or
                // onFailure.
                if (BaseFragment.networkUtils.isNetworkAvailable()) {
                    if (BaseFragment.networkUtils.isNetworkAvailable()) {
                        UiHelper.showProgress();
                        ApiClient.getInstance(BaseFragment.activity)
                                .createApiService()
                                .deleteAddress("delete_customer_address", addressId)
                                .enqueue(new DeleteCallback(outerAdapter, addressId));
                        return;
                    }
                } else {
                    UiHelper.showCrouton("No Internet Connection.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static final class DeleteCallback implements retrofit2.Callback<DeleteAddressResponseModel> {
        DeleteCallback(AddressFragment.AddressAdapter outer, String id) {
            this.adapter = outer;
            this.addressId = id;
        }


        final AddressFragment.AddressAdapter adapter;
        final String addressId;

        @Override
        public final void onResponse(retrofit2.Call<DeleteAddressResponseModel> call, retrofit2.Response<DeleteAddressResponseModel> apiResponse) {
            try {
                // Hidden first, so the indicator cannot stay on screen if a later step throws.
                UiHelper.hideProgress();
                if (apiResponse.isSuccessful()) {
                    DeleteAddressResponseModel responseModel = apiResponse.body();
                    // Status "1" means the server deleted the address: its message is shown, the
                    // local row is removed, and a reload task re-reads the table and fetches the
                    // list again. Any other status only shows the message and leaves the table
                    // untouched.
                    if(responseModel.getStatus().equalsIgnoreCase("1")) {
                        Toast.makeText(this.adapter.fragment.getActivity(), "" + responseModel.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        AppDatabase.deleteAddress(this.adapter.fragment.getActivity(), this.addressId, this.adapter.fragment.userToken);
                        // AddressLoadTask is an inner class, so it is created through the fragment
                        // the adapter holds.
                        this.adapter.fragment.new AddressLoadTask(true).execute(new Void[0]);
                    } else {
                        UiHelper.showCrouton(responseModel.getMessage().toString());
                    }
                } else {
                    UiHelper.showResponseError(apiResponse.errorBody());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public final void onFailure(retrofit2.Call<DeleteAddressResponseModel> call, Throwable e) {
            UiHelper.hideProgress();
            // A cancelled call shows no error; the progress indicator is hidden either way.
            if(!call.isCanceled()) {
                UiHelper.showThrowableError(e);
            }

        }
    }
}
