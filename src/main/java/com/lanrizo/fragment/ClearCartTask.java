/*
 * Deletes every row of the "Mycart" table through AppDatabase; onOrderSuccess runs this on a new
 * thread after an order completes.
 */
package com.lanrizo.fragment;

import com.lanrizo.database.AppDatabase;

final class ClearCartTask implements Runnable {
    final CashOnDeliveryFragment fragment;

    ClearCartTask(CashOnDeliveryFragment fragmentArg) {
        this.fragment = fragmentArg;
    }


    @Override
    public final void run() {
        AppDatabase.getInstance(BaseFragment.activity).deleteAllRows("Mycart");
    }
}
