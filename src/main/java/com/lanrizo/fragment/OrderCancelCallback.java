/*
 * Handles the server reply to a cancel or return request for one row of OrdersFragment's adapter.
 * On a successful reply with status "1", it sets that row's status according to action
 * ("return_order" or "cancel_order", compared ignoring case) and toasts the server message. Other
 * statuses change nothing. HTTP errors and transport failures are passed to UiHelper.
 */
package com.lanrizo.fragment;

import android.widget.Toast;

import com.lanrizo.apimodel.OrdercancelResponseModel;
import com.lanrizo.ui.UiHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class OrderCancelCallback implements Callback<OrdercancelResponseModel> {

    private final OrdersFragment fragment;
    private final String action;
    /**
     * Adapter index of the row to update, captured when the request started; it must still point
     * at the same order when the reply comes back.
     */
    private final int position;

    OrderCancelCallback(OrdersFragment fragment, String action, int position) {
        this.fragment = fragment;
        this.action=action;
        this.position=position;
    }

    public void onResponse(Call<OrdercancelResponseModel> call, Response<OrdercancelResponseModel> response) {
        try {
            UiHelper.hideProgress();
            if (response.isSuccessful()) {
                OrdercancelResponseModel cancelResponse = response.body();
                if (cancelResponse.getStatus().equalsIgnoreCase("1")) {
                    if (action.equalsIgnoreCase("return_order")) {
                        fragment.adapter.updateOrderStatus(position, "order_return_request");
                    } else if (action.equalsIgnoreCase("cancel_order")) {
                        fragment.adapter.updateOrderStatus(position, "order_cancel");
                    }
                    Toast.makeText(fragment.getActivity(),
                            "" + cancelResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            } else {
                UiHelper.showResponseError(response.errorBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFailure(Call<OrdercancelResponseModel> call, Throwable t) {
        UiHelper.hideProgress();
        if (!call.isCanceled()) {
            UiHelper.showThrowableError(t);
        }
    }


}
