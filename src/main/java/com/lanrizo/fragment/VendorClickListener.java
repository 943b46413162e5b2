/*
 * Opens ProductFragment for the vendor row it was bound to. Two guards run first: a tap within
 * 1000 ms of the fragment's last accepted click is dropped, and the clickLocked flag blocks a
 * second navigation until ClickUnlockRunnable clears it 500 ms later.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.lanrizo.apimodel.VendorResponseModel;

final class VendorClickListener
        implements View.OnClickListener
{
    final VendorFragment fragment;
    final VendorResponseModel.Data vendor;

    VendorClickListener(VendorFragment vendorFragment, VendorResponseModel.Data data)
    {
        fragment = vendorFragment;
        vendor = data;
    }

    @Override
    public final void onClick(View view)
    {
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 1000L) {
            return;
        }
        fragment.lastClickTime = SystemClock.elapsedRealtime();
        // lastClickTime is updated before this check, so a tap rejected here still restarts the
        // 1000 ms window.
        if (fragment.clickLocked) {
            return;
        }
        fragment.clickLocked = true;
        view.postDelayed(new ClickUnlockRunnable(this), 500L);
        Bundle bundle = new Bundle();
        bundle.putString("fromvendorcategoryid", VendorFragment.categoryId);
        bundle.putString("segement_id", VendorFragment.segmentId);
        // A rating of "4" is passed as "4.0".
        bundle.putString("dealerrating", vendor.getRating() + ".0");
        bundle.putString("dealertitle", vendor.getStorename());
        bundle.putString("vendorid", vendor.getVendorid());
        BaseFragment.navigator.navigateTo(bundle, new ProductFragment(), 3);
    }
}
