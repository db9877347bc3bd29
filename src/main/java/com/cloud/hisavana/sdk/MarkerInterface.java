/*
 * An empty interface: implementing it tags a type and adds no methods.
 */
package com.cloud.hisavana.sdk;

public interface MarkerInterface {
}
