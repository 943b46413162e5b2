/*
 * Handles the reply to deleting one order row. On a successful reply the server message is always
 * toasted. With status "1" the row at position is removed from the adapter's list and the removal
 * is announced, and the fragment's empty text appears once no rows remain. Any other status shows
 * the message again through showCrouton, while HTTP errors and failures go to UiHelper after the
 * progress indicator is hidden.
 */
package com.lanrizo.fragment;

import android.view.View;
import android.widget.Toast;

import com.lanrizo.adapter.OrderItemAdapter;
import com.lanrizo.apimodel.OrderDeleteResponseModel;
import com.lanrizo.ui.UiHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class OrderDeleteCallback implements Callback<OrderDeleteResponseModel> {
    final OrdersFragment fragment;
    final int position;

    OrderDeleteCallback(OrdersFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public void onResponse(Call<OrderDeleteResponseModel> call, Response<OrderDeleteResponseModel> response) {
        UiHelper.hideProgress();
        if (response.isSuccessful()) {
            OrderDeleteResponseModel deleteResponseModel = response.body();
            try {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(fragment.getActivity(), "" + deleteResponseModel.getMessage().toString(), 0).show();
                if (deleteResponseModel.getStatus().equalsIgnoreCase("1")) {
                    OrderItemAdapter adapter = fragment.adapter;
                    // remove(int) moves every later row up by one; notifyItemRemoved with the same
                    // index keeps the RecyclerView in step with the list.
                    adapter.orders.remove(position);
                    adapter.notifyItemRemoved(position);
                    if (fragment.adapter.getItemCount() == 0) {
                        fragment.emptyText.setVisibility(View.VISIBLE);
                    }
                } else {
                    UiHelper.showCrouton(deleteResponseModel.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            UiHelper.showResponseError(response.errorBody());
        }

    }

    public void onFailure(Call<OrderDeleteResponseModel> call, Throwable t) {
        UiHelper.hideProgress();
        if (!call.isCanceled()) {
            UiHelper.showThrowableError(t);
        }
    }
}
