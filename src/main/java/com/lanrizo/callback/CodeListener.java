/*
 * Callback that receives a single integer code through onCode.
 */
package com.lanrizo.callback;

public interface CodeListener {
    void onCode(int code);
}
