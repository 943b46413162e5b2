/*
 * Applies the choice made in the sort dialog when its done button is pressed. The dialog is closed
 * first, then the checked radio button sets the fragment's sortType. Distance reloads the rows
 * from the local database, while popularity requests a popularity-sorted list from the server and
 * hands the reply to VendorListCallback.
 */
package com.lanrizo.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;

final class SortApplyClickListener
        implements View.OnClickListener
{
    final VendorFragment fragment;
    final Dialog dialog;
    final RadioButton distanceButton;
    final RadioButton popularityButton;

    SortApplyClickListener(VendorFragment vendorFragment, Dialog sortDialog, RadioButton distanceRadioButton, RadioButton popularityRadioButton)
    {
        fragment = vendorFragment;
        dialog = sortDialog;
        distanceButton = distanceRadioButton;
        popularityButton = popularityRadioButton;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        if (distanceButton.isChecked())
        {
            fragment.sortType = 0;
            // false skips the server request that LoadVendorsTask would otherwise start after
            // showing the rows.
            fragment.new LoadVendorsTask(false).execute(new Void[0]);
        }
        if (popularityButton.isChecked())
        {
            fragment.sortType = 1;
            try
            {
                // When offline nothing is requested and no message is shown, though sortType has
                // already become 1.
                if (VendorFragment.networkUtils.isConnected())
                {
                    UiHelper.showProgress();
                    ApiClient.getInstance(VendorFragment.activity).createApiService().getVendorList("vendorlist", VendorFragment.categoryId, VendorFragment.savedParam, "popularity").enqueue(new VendorListCallback(fragment));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
