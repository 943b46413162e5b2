package com.lanrizo.fragment;

import android.os.Bundle;
import android.view.View;

import com.lanrizo.apimodel.AddressListResponseModel;

final class AddressFragment$AddressAdapter$3 implements View.OnClickListener {
    final AddressFragment.AddressAdapter adapter;
    final AddressListResponseModel.Data address;
    AddressFragment$AddressAdapter$3(AddressFragment.AddressAdapter outer, AddressListResponseModel.Data address) {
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
