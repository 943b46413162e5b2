/*
 * Clears the fragment's isLoading flag. It is posted 500 ms after a product open so that later
 * taps are accepted again.
 */
package com.lanrizo.fragment;

final class ClickDebounceReset implements Runnable {
    final ProductOpenClickListener openListener;

    ClickDebounceReset(ProductOpenClickListener listener) {
        this.openListener = listener;
    }

    @Override
    public final void run() {
        this.openListener.adapter.fragment.isLoading = false;
    }
}
