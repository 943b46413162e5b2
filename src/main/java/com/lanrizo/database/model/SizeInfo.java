/*
 * Mutable holder for a left and top offset plus a float scale factor.
 */
package com.lanrizo.database.model;

public final class SizeInfo {
    public int left;
    public int top;
    public float scale;
}
