package com.lanrizo.adapter;

import java.util.Observable;

/*
 * Observable that marks itself as changed
 * before notifying its observers.
 */
public final class ObservableNotifier extends Observable {

    /*
     * This method notify the observer
     * telling them that something changed in the observable object.
     */
    @Override
    public final void notifyObservers() {
        // Observable delivers to observers only when it is marked as changed, so the flag is set
        // first and every call really notifies.
        setChanged();
        super.notifyObservers();
    }
}
