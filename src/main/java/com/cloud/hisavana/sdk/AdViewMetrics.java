/*
 * Declares a code-and-message result callback and an int overlap calculation from four edges.
 */
package com.cloud.hisavana.sdk;

public interface AdViewMetrics {
    void onResult(int t, String e);

    int computeOverlap(float left, float bottom, float right, float top);
}
