/*
 * Receives a status and message pair, or the Throwable behind a failure.
 */
package com.lanrizo.callback;

public interface StatusCallback {
    void onMessage(String status, String message);

    void onFailure(Throwable e);
}
