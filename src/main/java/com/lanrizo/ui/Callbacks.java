package com.lanrizo.ui;

/**
 * Holder of the listener types the product screens pass around.
 */
public final class Callbacks {
    /**
     * Marks the screen that hosts the product child pages.
     */
    public interface Callback {
    }
}
