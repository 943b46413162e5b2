package com.lanrizo.fragment;

import android.content.DialogInterface;

import com.lanrizo.apimodel.AddressListResponseModel;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;

final class AddressFragment$AddressAdapter$6 implements DialogInterface.OnClickListener {
    final AddressFragment.AddressAdapter adapter;

    AddressFragment$AddressAdapter$6(AddressFragment.AddressAdapter outer, AddressListResponseModel.Data address) {
        this.adapter = outer;
        this.address = address;
    }


    final AddressListResponseModel.Data address;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        final AddressFragment.AddressAdapter outerAdapter = this.adapter;
        String addressId = this.address.getId();
        try {
            if (BaseFragment.networkUtils.isNetworkAvailable()) {
                if (BaseFragment.networkUtils.isNetworkAvailable()) {
                    UiHelper.showProgress();
                    ApiClient.getInstance(BaseFragment.activity)
                            .createApiService()
                            .deleteAddress("delete_customer_address", addressId)
                            .enqueue(new AddressFragment$AddressAdapter$7(outerAdapter, addressId));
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
