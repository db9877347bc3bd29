/*
 * Three open outcomes as plain enum constants with no fields or methods.
 */
package com.cloud.hisavana.sdk;

enum OpenState {
    OPEN_PS,
    OPEN_OTHER,
    OPEN_FAILED
}
