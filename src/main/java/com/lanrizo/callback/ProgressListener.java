/*
 * Receives progress updates with total bytes and remaining time, optionally with a speed string.
 */
package com.lanrizo.callback;

public interface ProgressListener {
    void onProgress(long totalBytes, int remainingTime);

    void onProgressDetail(long totalBytes, String speed, int remainingTime);
}
