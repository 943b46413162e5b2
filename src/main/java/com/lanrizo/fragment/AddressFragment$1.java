package com.lanrizo.fragment;

import android.os.SystemClock;
import android.view.View;

final  class AddressFragment$1 implements View.OnClickListener {
    AddressFragment$1(AddressFragment fragment) {
        this.fragment = fragment;
    }


    final AddressFragment fragment;

    @Override
    public final void onClick(View v) {
        if(SystemClock.elapsedRealtime() - this.fragment.lastClickTime < (long)1000) {
            return;
        }

        this.fragment.lastClickTime = SystemClock.elapsedRealtime();
        BaseFragment.navigator.navigateToWithoutBundle(new AddAddressFragment(), 3);
    }
}
