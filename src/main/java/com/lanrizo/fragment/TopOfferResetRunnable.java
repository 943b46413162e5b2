/*
 * Clears the shared isLoading flag on the listener's CategoryFragment. TopOfferClickListener posts
 * it 500 ms after setting that flag, so taps work again.
 */
package com.lanrizo.fragment;

final class TopOfferResetRunnable implements Runnable {
    @Override
    public final void run() {
        this.listener.adapter.fragment.isLoading = false;
    }

    final TopOfferClickListener listener;
    TopOfferResetRunnable(TopOfferClickListener listener) {
        this.listener = listener;
    }
}
