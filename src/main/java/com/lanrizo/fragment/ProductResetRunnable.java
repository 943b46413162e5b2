/*
 * Clears the shared isLoading flag on the listener's CategoryFragment. ProductClickListener posts
 * it 500 ms after setting that flag, which lets taps through again.
 */
package com.lanrizo.fragment;

final class ProductResetRunnable implements Runnable {
    @Override
    public final void run() {
        this.listener.adapter.fragment.isLoading = false;
    }

    final ProductClickListener listener;
    ProductResetRunnable(ProductClickListener listener) {
        this.listener = listener;
    }
}
