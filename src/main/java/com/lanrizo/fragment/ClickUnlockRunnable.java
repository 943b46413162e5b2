/*
 * Clears the fragment's click lock when run; VendorClickListener posts it on the clicked view 500
 * ms after a tap.
 */
package com.lanrizo.fragment;

final class ClickUnlockRunnable
        implements Runnable
{
    final VendorClickListener clickListener;

    ClickUnlockRunnable(VendorClickListener vendorClickListener)
    {
        clickListener = vendorClickListener;
    }

    @Override
    public final void run()
    {
        clickListener.fragment.clickLocked = false;
    }
}
