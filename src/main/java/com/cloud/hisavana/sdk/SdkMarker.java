/*
 * Empty interface with no members, usable as a marker type.
 */
package com.cloud.hisavana.sdk;

public interface SdkMarker {
}
