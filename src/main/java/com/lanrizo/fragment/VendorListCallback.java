/*
 * Handles the server reply to the popularity sort request made by SortApplyClickListener. On a
 * successful reply with status "1" it replaces the fragment's vendors with the returned list,
 * drops entries whose own status is not "1", moves sponsored entries the same way LoadVendorsTask
 * does, and binds a new VendorAdapter. Nothing is written to the local database, so the popularity
 * order lasts only until the list is next reloaded from it.
 */
package com.lanrizo.fragment;

import com.lanrizo.apimodel.VendorResponseModel;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class VendorListCallback
        implements Callback<VendorResponseModel>
{
    final VendorFragment fragment;

    VendorListCallback(VendorFragment vendorFragment)
    {
        fragment = vendorFragment;
    }

    @Override
    public final void onResponse(Call<VendorResponseModel> call, Response<VendorResponseModel> response)
    {
        try
        {
            // Hidden before any check, so the progress indicator clears on error replies too.
            UiHelper.hideProgress();
            if (response.isSuccessful())
            {
                VendorResponseModel vendorsResponse = response.body();
                // A successful reply whose status is not "1" leaves the current list and shows
                // nothing.
                if (vendorsResponse.getStatus().equalsIgnoreCase("1"))
                {
                    // Empties the list object the current adapter was built on before the field is
                    // pointed at the response list.
                    fragment.vendors.clear();
                    fragment.vendors = vendorsResponse.getData();
                    // The i-- rechecks the index after a removal shifts the next entry into it:
                    // statuses [1,0,0,1] end as [1,1], and without it the second 0 would be
                    // skipped.
                    for (int i = 0; i < fragment.vendors.size(); i++) {
                        if (!((VendorResponseModel.Data)fragment.vendors.get(i)).getStatus().equalsIgnoreCase("1")) {
                            fragment.vendors.remove(i);
                            i--;
                        }
                    }
                    try
                    {
                        // Same sponsor placement as LoadVendorsTask.onPostExecute: position-1
                        // sponsors go to the top, a position-2 sponsor to the fourth row when more
                        // than three other rows remain.
                        ArrayList<VendorResponseModel.Data> sponsors = new ArrayList<>();
                        int topSponsor = 0;
                        int i;
                        for (i = 0; i < fragment.vendors.size(); i++) {
                            if (((VendorResponseModel.Data)fragment.vendors.get(i)).getSponsor_position().equalsIgnoreCase("1"))
                            {
                                sponsors.add(0, (VendorResponseModel.Data)fragment.vendors.get(i));
                                fragment.vendors.remove(i);
                                fragment.vendors.add(0, (VendorResponseModel.Data)sponsors.get(0));
                                topSponsor = 1;
                            }
                        }
                        for (i = 0; i < fragment.vendors.size(); i++) {
                            if (((VendorResponseModel.Data)fragment.vendors.get(i)).getSponsor_position().equalsIgnoreCase("2"))
                            {
                                VendorResponseModel.Data sponsor = (VendorResponseModel.Data)fragment.vendors.get(i);
                                if (topSponsor == 0) {
                                    sponsors.add(0, sponsor);
                                } else {
                                    sponsors.add(1, sponsor);
                                }
                                fragment.vendors.remove(i);
                                if (fragment.vendors.size() > 3)
                                {
                                    if (topSponsor == 0) {
                                        fragment.vendors.add(3, (VendorResponseModel.Data)sponsors.get(0));
                                    } else {
                                        fragment.vendors.add(3, (VendorResponseModel.Data)sponsors.get(1));
                                    }
                                }
                                else
                                {
                                    fragment.vendors.add(i, sponsor);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    
                    // A new adapter is built because the field now refers to a different list from
                    // the one the old adapter holds.
                    fragment.vendorAdapter = fragment.new VendorAdapter(fragment.vendors);
                    fragment.rvVendors.setAdapter(fragment.vendorAdapter);
                    UiHelper.toggleEmptyView(fragment.tvEmptyText, fragment.rvVendors, fragment.vendors.size());
                }
            }
            else
            {
                UiHelper.showResponseError(response.errorBody());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<VendorResponseModel> call, Throwable throwable)
    {
        UiHelper.hideProgress();
        // A cancelled call closes the progress indicator without an error message.
        if (!call.isCanceled()) {
            UiHelper.showThrowableError(throwable);
        }
    }
}
