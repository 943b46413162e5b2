package com.lanrizo.fragment;

import android.content.DialogInterface;

final class AddressFragment$AddressAdapter$5 implements DialogInterface.OnClickListener {
    final AddressFragment.AddressAdapter adapter;

    AddressFragment$AddressAdapter$5(AddressFragment.AddressAdapter outer) {
        this.adapter = outer;
    }


    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
