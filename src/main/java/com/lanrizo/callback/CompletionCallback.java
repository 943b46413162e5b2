/*
 * Callback with one no-argument method, onComplete, for signalling finished work.
 */
package com.lanrizo.callback;

public interface CompletionCallback {
    void onComplete();
}
