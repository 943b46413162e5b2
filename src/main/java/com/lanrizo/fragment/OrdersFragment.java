/*
 * Lists the items of one placed order, loaded from the server page by page, and lets the user
 * cancel, return or delete them after a confirmation dialog. The order id, number and status come
 * from the fragment arguments: the number becomes the header title and the status goes to the
 * adapter. Pages are requested by offset in steps of pageSize. The loading and allLoaded flags
 * gate the scroll listener, so scrolling starts no second request while one is in flight and stops
 * once a page is empty or the status is 0. Row actions arrive through ProgressListener, and the
 * confirmed request is handed to OrderCancelCallback or OrderDeleteCallback, which update adapter
 * and emptyText directly.
 */
package com.lanrizo.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.adapter.OrderItemAdapter;
import com.lanrizo.apimodel.OrderDeleteResponseModel;
import com.lanrizo.apimodel.OrdercancelResponseModel;
import com.lanrizo.apimodel.PlacedOrderResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.callback.ProgressListener;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OrdersFragment extends BaseFragment implements ProgressListener {

  RecyclerView ordersList;
  OrderItemAdapter adapter;
  TextView emptyText;
  long orderId;
  long orderNumber;
  String orderStatus;

  /**
   * Action name sent with each delete request.
   */
  String deleteAction = "delete_order";

  /**
   * Given to the adapter when it is created; each page is appended to this same list before
   * notifyDataSetChanged.
   */
  ArrayList<PlacedOrderResponseModel.Data> orderItems = new ArrayList<>();

  /**
   * Set once a page comes back empty or with status 0; after that, scrolling requests nothing
   * more.
   */
  boolean allLoaded = false;
  /**
   * Offset of the latest requested page. It is moved forward before a scroll request and moved
   * back by pageSize when that request fails.
   */
  int offset = 0;
  int pageSize = 10;
  /**
   * True while a page request is outstanding; scrolling requests no further page until it ends.
   */
  boolean loading = false;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_my_orders, container, false);
    ordersList = rootView.findViewById(R.id.rv_my_orders);
    emptyText = rootView.findViewById(R.id.txt_nodata);
    Bundle arg = getArguments();
    // getArguments() must not be null here; a missing key reads as 0, or null for the status.
    orderId = arg.getLong("order_id");
    orderNumber = arg.getLong("order_number");
    orderStatus = arg.getString("order_status");
    activity.setHeaderState(true,
        View.GONE, View.VISIBLE, "#" + orderNumber,
        View.GONE, View.INVISIBLE,
        View.GONE);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
    ordersList.setLayoutManager(layoutManager);

    adapter = new OrderItemAdapter(orderItems, orderStatus);
    adapter.orderActionListener = this;
    ordersList.setAdapter(adapter);
    ordersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager =
            LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // True when the last visible row is within 5 of the end. With 10 rows and last visible
        // index 5, 5+5=10 >= 10, so the next page is requested.
        boolean endHasBeenReached =
            lastVisibleItem + 5 >= layoutManager.getItemCount();
        // lastVisibleItem > 0 stops a list with no visible rows (-1) or only its first row showing
        // from paging.
        if (lastVisibleItem > 0 && endHasBeenReached && !allLoaded && !loading) {
          // Request the next page
          offset += pageSize;
          loadOrderDetails(orderId, offset);
        }
      }
    });
    loadOrderDetails(orderId, offset);
    return rootView;
  }

  private void loadOrderDetails(final long orderId, int offset) {
    Call<PlacedOrderResponseModel> getOrderDetailCall;
    // Only the first page shows the blocking progress indicator; later pages load quietly while
    // the user scrolls.
    if (offset == 0) {
      UiHelper.showProgress();
    }
    // Set before the call goes out so the scroll listener cannot start a second request while this
    // one is in flight.
    loading = true;
    getOrderDetailCall = ApiClient.getInstance(activity)
        .createApiService().getPlacedOrder("order_detail", orderId, offset);
    getOrderDetailCall.enqueue(new Callback<PlacedOrderResponseModel>() {
      @Override
      public void onResponse(Call<PlacedOrderResponseModel> call, Response<PlacedOrderResponseModel> response) {
        PlacedOrderResponseModel orderResponse;
        loading = false;
        if (response.isSuccessful()) {
          orderResponse = response.body();
          // The empty-state text is set on every successful reply, before deciding whether it is
          // shown.
          emptyText.setText(activity.getString(R.string.no_order_item_text));
          UiHelper.hideProgress();
          int status = orderResponse.getStatus();
          if (status == 1) {
            ArrayList<PlacedOrderResponseModel.Data> items = orderResponse.getPlacedOrderItems();
            // An empty page marks the end. Nothing is appended, and the empty text shows only if
            // the adapter holds no rows at all.
            if (items.size() == 0) {
              allLoaded = true;
            }
            orderItems.addAll(items);
            adapter.notifyDataSetChanged();
            if (adapter.getItemCount() > 0) {
              emptyText.setVisibility(View.GONE);
            } else {
              emptyText.setVisibility(View.VISIBLE);
            }
          } else if (status == 0) {
            allLoaded = true;
          }
        } else {
          UiHelper.showResponseError(response.errorBody());
          // The offset parameter shadows the field. If a later page fails, the field goes back by
          // pageSize, so the next trigger asks for the same page: a failure at 20 resets the field
          // to 10, and the next scroll requests 20 again.
          if (offset > 0) OrdersFragment.this.offset -= pageSize;
        }
      }

      @Override
      public void onFailure(Call<PlacedOrderResponseModel> call, Throwable t) {
        t.printStackTrace();
        loading = false;
        if (offset > 0) OrdersFragment.this.offset -= pageSize;
        UiHelper.hideProgress();
        if (!call.isCanceled()) {
          UiHelper.showThrowableError(t);
        }
      }
    });
  }


  /**
   * Asks for confirmation, then cancels (0), deletes (1) or returns (2) the order.
   */
  private void showConfirmDialog(final int action, String message,
      final long orderId, final int itemIndex) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setMessage(message);
    DialogInterface.OnClickListener dialogClickListener =
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Call<OrdercancelResponseModel> cancelOrderCall;

            // Cancel (0) and return (2) do nothing when offline; only delete (1) tells the user
            // there is no connection.
            switch (action) {
              case 0:
                try {
                  if (networkUtils.isConnected()) {
                    UiHelper.showProgress();
                    // Cancel and return use the same cancelOrder endpoint with a different action
                    // string, and OrderCancelCallback uses that string to pick the row's new
                    // status.
                    cancelOrderCall = ApiClient.getInstance(activity)
                        .createApiService()
                        .cancelOrder("cancel_order",
                            String.valueOf(orderId));
                    cancelOrderCall.enqueue(new OrderCancelCallback(OrdersFragment.this,
                        "cancel_order", itemIndex));

                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
                break;
              case 1:
                try {
                  if (networkUtils.isConnected()) {
                    if (networkUtils.isConnected()) {
                      UiHelper.showProgress();
                      Call<OrderDeleteResponseModel> deleteCall;
                      deleteCall = ApiClient.getInstance(activity).createApiService()
                          .deleteOrder(deleteAction,
                              String.valueOf(orderId));
                      deleteCall.enqueue(new OrderDeleteCallback(OrdersFragment.this, itemIndex));
                    }
                  } else {
                    UiHelper.showCrouton("No Internet Connection.");
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
                break;
              case 2:
                try {
                  if (networkUtils.isConnected()) {
                    UiHelper.showProgress();
                    cancelOrderCall = ApiClient.getInstance(activity).createApiService()
                        .cancelOrder("return_order",
                            String.valueOf(orderId));
                    cancelOrderCall.enqueue(new OrderCancelCallback(OrdersFragment.this,
                        "return_order", itemIndex));
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
            }

          }
        };
    builder.setPositiveButton("OK", dialogClickListener);
    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.show();
  }


  @Override
  public void onProgressDetail(long orderId, String status, int itemPosi) {
    String msg;
    int action = 0;
    // A delivered order is offered a return (action 2); any other status gets cancel (action 0).
    // Switching on a String throws NullPointerException if status is null.
    switch (status) {
      case "order_delivered":
        msg = getString(R.string.alert_return_product_message);
        action = 2;
        break;
      default:
        msg = getString(R.string.alert_cancel_product_message);
    }
    showConfirmDialog(action, msg, orderId, itemPosi);
  }

  @Override
  public void onProgress(long orderId, int itemPosi) {
    String msg;
    msg = getString(R.string.alert_delete_product_message);
    // This listener path always asks to delete (action 1).
    showConfirmDialog(1, msg, orderId, itemPosi);
  }
}
