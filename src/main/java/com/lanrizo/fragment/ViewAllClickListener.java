/*
 * Opens SameCategoryFragment with the ids of every vendor currently listed, joined by commas, or
 * shows a short "No Store Available" toast when the list is empty. It shares the fragment's
 * lastClickTime with VendorClickListener, so a tap within 1000 ms of either listener's accepted
 * click is ignored.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.lanrizo.apimodel.VendorResponseModel;

final class ViewAllClickListener
        implements View.OnClickListener
{
    final VendorFragment fragment;

    ViewAllClickListener(VendorFragment vendorFragment)
    {
        fragment = vendorFragment;
    }

    @Override
    public final void onClick(View view)
    {
        if (fragment.vendors.size() > 0)
        {
            if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 1000L) {
                return;
            }
            // Ids "12" and "7" give "12,7"; the comma goes in only before the second and later
            // ids.
            String vendorids = "";
            for (VendorResponseModel.Data vendor : fragment.vendors)
            {
                if (vendorids.length() > 0) {
                    vendorids = vendorids.concat(",");
                }
                vendorids = vendorids.concat(vendor.getVendorid());
            }
            fragment.lastClickTime = SystemClock.elapsedRealtime();
            Bundle bundle = new Bundle();
            bundle.putString("segement_id", VendorFragment.segmentId);
            bundle.putString("samecategoryid", VendorFragment.categoryId);
            bundle.putString("vendorid", vendorids);
            BaseFragment.navigator.navigateTo(bundle, new SameCategoryFragment(), 3);
        }
        else
        {
            Toast.makeText(fragment.getActivity(), "No Store Available", 0).show();
        }
    }
}
