package com.lanrizo.fragment;

import android.view.View;

final class AddressFragment$2 implements View.OnClickListener {
    AddressFragment$2(AddressFragment fragment) {
        this.fragment = fragment;
    }


    final AddressFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.addAddressButton.performClick();
    }

}
