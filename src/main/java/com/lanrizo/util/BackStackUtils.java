package com.lanrizo.util;

/**
 * Back stack helper, the same as FragmentNavigator.clearBackStack().
 */
public final class BackStackUtils {
    public static void clearBackStack() {
        FragmentNavigator.clearBackStack();
    }
}
