/*
 * Shows each placed-order line item in a RecyclerView row with image, name, vendor label, quantity
 * and price. The order-detail status sets the label, color, visibility and clickability of a
 * single action text. The hosting fragment must set orderActionListener before any tap, because
 * OrderViewHolder forwards cancel and delete taps to it with the parsed order-detail id and the
 * adapter position. After an action, updateOrderStatus rewrites one item's status and rebinds that
 * row, which runs the status switch again.
 */
package com.lanrizo.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.apimodel.PlacedOrderResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.callback.ProgressListener;
import com.lanrizo.customize.RippleRelativeLayout;
import com.lanrizo.fragment.BaseFragment;
import com.lanrizo.ui.UiHelper;

import java.util.List;

public final class OrderItemAdapter
              extends RecyclerView.Adapter<OrderItemAdapter.OrderViewHolder> {

    /* Order items shown in the list.*/
    public List<PlacedOrderResponseModel.Data> orders;

    /* To handle clicks on the orders item in the calling fragments.*/
    public ProgressListener orderActionListener;

    /**
     * Picks the fallback for statuses not listed in the switch: "1" or "2" shows a clickable
     * cancel label, and any other value hides the button. It must be non-null, since equals is
     * called on it.
     */
    String orderType;

    public OrderItemAdapter(
            final List<PlacedOrderResponseModel.Data> orders, final String orderType) {
        this.orders = orders;
        this.orderType = orderType;
    }

    /**
     * Inflates the layout for orders item.
     */
    @Override
    public OrderViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.row_order_item, parent, false);
        return new OrderViewHolder(view);
    }

    /**
     * Uses the data item against the viewHolder.
     */
    @Override
    public void onBindViewHolder(final OrderViewHolder holder, final int position) {
        // Every view is set on each bind because holders are recycled; a view left unset would
        // keep the previous row's data.
        final PlacedOrderResponseModel.Data item = this.orders.get(position);

        /* Load product image */
        UiHelper.loadImageWithProgressFit(BaseFragment.activity,
                                          item.getProductImage(),
                                          holder.productImage,
                                          null);

        holder.productName.setText(item.getProductName());
        // The vendor label is a fixed string resource, not a value from the item.
        holder.storeName.setText(holder.context.getString(R.string.vendor_name));
        holder.quantity.setText(item.getProductQuantity());
        // The price is turned into text with String.valueOf and inserted into the currency format
        // resource, so that format needs a string-compatible placeholder such as %s.
        holder.price.setText(String.format(
                                           holder.context.getString(R.string.product_price_currency_format),
                                           String.valueOf(item.getProductPrice())
                            )
        );

        /* check order status and update cancelButton accordingly */
        switch (item.getOrderDetailStatus()) {
            // A switch on a String throws NullPointerException when the status is null. Of the
            // listed statuses, only order_delivered leaves the button clickable.
            case "order_return_request":
                applyStatus(holder.context,
                            holder.cancelButton,
                            R.color.blue_variant,
                            holder.context.getString(R.string.return_requested),
                            false);
                break;
            case "order_return_request_confirmed":
                applyStatus(holder.context,
                            holder.cancelButton,
                            R.color.blue_variant,
                            holder.context.getString(R.string.return_confirmed),
                            false);
                break;
            case "order_return_request_cancelled":
                applyStatus(holder.context,
                            holder.cancelButton,
                            R.color.blue_variant,
                            holder.context.getString(R.string.return_cancelled),
                            false);
                break;
            case "pu_dto":
                applyStatus(holder.context,
                            holder.cancelButton,
                            R.color.blue_variant,
                            holder.context.getString(R.string.return_completed),
                            false);
                break;

            case "order_return_delivered":
                applyStatus(holder.context,
                            holder.cancelButton,
                            R.color.blue_variant,
                            holder.context.getString(R.string.delivery_unsuccessful),
                            false);
                break;
            case "order_delivered":
                applyStatus(holder.context,
                            holder.cancelButton,
                            R.color.blue_variant,
                            holder.context.getString(R.string.return_product),
                            true);
                break;
            // A cancelled line item is the only status shown in red; every other label uses blue.
            case "order_cancel":
                applyStatus(holder.context,
                            holder.cancelButton,
                            R.color.red_variant,
                            holder.context.getString(R.string.cancelled_product),
                            false);
                break;
            default:
                if (orderType.equals("1") || orderType.equals("2")) {
                    applyStatus(holder.context,
                                holder.cancelButton,
                                R.color.blue_variant,
                                holder.context.getString(R.string.cancel_product),
                                true);
                } else {
                    // The button is hidden explicitly so that a recycled row never keeps a label
                    // from an earlier status; applyStatus sets VISIBLE again when a later bind
                    // needs it.
                    holder.cancelButton.setVisibility(View.GONE);
                }


                break;
        }
    }

    @Override
    public int getItemCount() {
        return this.orders.size();
    }

    /**
     * Updates the status of the order at the given position
     * and notifies the adapter.
     */
    public void updateOrderStatus(final int position, final String status) {
        // Changes the list item in place; notifyItemChanged then makes RecyclerView call
        // onBindViewHolder for that position, and the switch picks the new label. The position
        // must lie within the list.
        this.orders.get(position).setOrderDetailStatus(status);

        this.notifyItemChanged(position);
    }

    /**
     * Applies new status to the cancel button
     * using the current context, the new status,
     * the new status color and the click action status
     */
    private static void applyStatus(
            final Context context, final TextView button,
            int colorRes, final String status,
            final boolean isClickable) {
        // The Html.fromHtml overload with a mode flag exists from API 24, so older versions use
        // the single-argument form; either way, status strings may carry HTML markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            button.setText(Html.fromHtml(status, Html.FROM_HTML_MODE_LEGACY));
        } else {
            button.setText(Html.fromHtml(status));
        }
        button.setTextColor(ContextCompat.getColor(context, colorRes));
        button.setVisibility(View.VISIBLE);
        // Binding runs after the holder constructor's setOnClickListener, which makes the view
        // clickable, so this call decides whether taps reach onClick.
        button.setClickable(isClickable);
    }

    /**
     * Looks up the row views once per inflated row and handles the row's two action taps.
     */
    public final class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView productName;
        TextView storeName;
        TextView quantity;
        TextView price;
        ImageView productImage;
        TextView cancelButton;
        RippleRelativeLayout deleteButton;
        /**
         * Taken from the item view and used during binding to resolve strings and colors.
         */
        Context context;
        RelativeLayout parentLayout;

        public OrderViewHolder(final View itemView) {
            super(itemView);

            /* Getting the context form item view.*/
            context = itemView.getContext();

            /* Finding the views.*/
            productName = itemView.findViewById(R.id.tv_product_name);
            storeName = itemView.findViewById(R.id.tv_store_name);
            quantity = itemView.findViewById(R.id.tv_quantity);
            price = itemView.findViewById(R.id.tv_product_price);
            productImage = itemView.findViewById(R.id.iv_product);
            cancelButton = itemView.findViewById(R.id.tv_cancel_order);
            parentLayout = itemView.findViewById(R.id.parentLayout);
            deleteButton = itemView.findViewById(R.id.rl_delete);

            /* Adding click listener on the action buttons.*/
            cancelButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        /**
         * Forwards cancel and delete clicks to the order action listener.
         */
        @Override
        public void onClick(final View v) {

            // getAdapterPosition is read at tap time, so the item matches the row's current place
            // in the list. Long.parseLong throws NumberFormatException if the order-detail id is
            // not a decimal number.
            switch (v.getId()) {
                case R.id.tv_cancel_order:
                    PlacedOrderResponseModel.Data
                                             item = orders.get(getAdapterPosition());
                    // Cancel taps also pass the status, so the listener can tell a tap on the
                    // order_delivered return label from a tap on the default cancel label.
                    orderActionListener.onProgressDetail(
                                                                     Long.parseLong(item.getOrderDetailsId()),
                                                                     item.getOrderDetailStatus(),
                                                                     getAdapterPosition());
                    break;

                case R.id.rl_delete:
                    // Delete taps pass only the id and the position, whatever the status is.
                    orderActionListener.onProgress(
                                                               Long.parseLong(
                                                                               orders.get(getAdapterPosition()).
                                                                               getOrderDetailsId()),
                                                               getAdapterPosition());
                    break;
            }

        }
    }

}
