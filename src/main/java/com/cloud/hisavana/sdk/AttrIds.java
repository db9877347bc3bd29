/*
 * Holds a one-element int array in a public static field.
 */
package com.cloud.hisavana.sdk;

public abstract class AttrIds {
    public static final int[] attrs = {2130969283};
}
