package com.lanrizo.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.apimodel.AddressListResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The user's delivery addresses, opened from the drawer. The list is read from the local "address"
 * table and then refreshed from the server; add and edit open AddAddressFragment, delete asks
 * first (AddressFragment$AddressAdapter$5/$6/$7).
 */
public final class AddressFragment extends BaseFragment {
    long lastClickTime = 0;
    View addAddressButton;
    String userToken = "";
    RecyclerView addressList;
    TextView emptyText;
    ArrayList<AddressListResponseModel.Data> addresses = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_address, container, false);
            activity.setDrawerLocked(false);
            refresh();
            userToken = AppDatabase.getUserToken(getActivity());
            addressList = rootView.findViewById(R.id.rv_address);
            addressList.setLayoutManager(new LinearLayoutManager(activity));
            emptyText = rootView.findViewById(R.id.txt_nodata);
            addAddressButton = rootView.findViewById(R.id.btn_add_address);
            addAddressButton.setOnClickListener(new AddressFragment$1(this));
            emptyText.setOnClickListener(new AddressFragment$2(this));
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
            new AddressLoadTask(false).execute();
        }
    }

    public static void refresh() {
        activity.setHeaderState(true, 0, View.GONE, "My Address", View.GONE, View.INVISIBLE, View.GONE);
    }

    /**
     * Replaces the local address table with the server's list, then re-reads it.
     */
    void loadAddresses() {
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
                        if (rows.size() > 0) AppDatabase.insertRows(activity, rows, "address");
                    }
                    new AddressLoadTask(false).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<AddressListResponseModel> call, Throwable t) {
                if (!call.isCanceled()) UiHelper.showThrowableError(t);
            }
        });
    }

    /**
     * Reads the local address table off the main thread and rebinds the list; with reload true
     * it then asks the server (whose reply runs this task with false).
     */
    final class AddressLoadTask extends AsyncTask<Void, Void, ArrayList<AddressListResponseModel.Data>> {
        final boolean reload;

        AddressLoadTask(boolean reload) {
            this.reload = reload;
        }

        @Override
        protected ArrayList<AddressListResponseModel.Data> doInBackground(Void... params) {
            return AppDatabase.getAddresses(activity);
        }

        @Override
        protected void onPostExecute(ArrayList<AddressListResponseModel.Data> result) {
            addresses = result;
            addressList.setAdapter(new AddressAdapter());
            UiHelper.toggleEmptyView(emptyText, addressList, addresses.size());
            if (reload) loadAddresses();
        }
    }

    final class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {
        final AddressFragment fragment = AddressFragment.this;

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_address, parent, false));
        }

        @Override
        public void onBindViewHolder(AddressViewHolder holder, int position) {
            final AddressListResponseModel.Data address = addresses.get(position);
            holder.nameText.setText(address.getName());
            holder.addressText.setText(address.getAddress1() + " " + address.getAddress2());
            holder.cityText.setText(address.getCity());
            holder.stateText.setText(address.getState() + " " + address.getZip());
            holder.editButton.setOnClickListener(new AddressFragment$AddressAdapter$3(this, address));
            holder.itemView.setOnClickListener(new AddressFragment$AddressAdapter$4(this, address));
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(activity)
                            .setMessage(R.string.address_delete_message)
                            .setPositiveButton("Yes", new AddressFragment$AddressAdapter$6(AddressAdapter.this, address))
                            .setNegativeButton("No", new AddressFragment$AddressAdapter$5(AddressAdapter.this))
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
}
