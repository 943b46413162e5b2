package com.lanrizo.fragment;

import android.widget.Toast;

import com.lanrizo.apimodel.DeleteAddressResponseModel;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.ui.UiHelper;

final class AddressFragment$AddressAdapter$7 implements retrofit2.Callback<DeleteAddressResponseModel> {
    AddressFragment$AddressAdapter$7(AddressFragment.AddressAdapter outer, String id) {
        this.adapter = outer;
        this.addressId = id;
    }


    final AddressFragment.AddressAdapter adapter;
    final String addressId;

    @Override
    public final void onResponse(retrofit2.Call<DeleteAddressResponseModel> call, retrofit2.Response<DeleteAddressResponseModel> apiResponse) {
        try {
            UiHelper.hideProgress();
            if (apiResponse.isSuccessful()) {
                DeleteAddressResponseModel responseModel = apiResponse.body();
                if(responseModel.getStatus().equalsIgnoreCase("1")) {
                    Toast.makeText(this.adapter.fragment.getActivity(), "" + responseModel.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    AppDatabase.deleteAddress(this.adapter.fragment.getActivity(), this.addressId, this.adapter.fragment.userToken);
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
        if(!call.isCanceled()) {
            UiHelper.showThrowableError(e);
        }

    }
}
