/*
 * Lists two currencies: RMB at ordinal 0 and USD at ordinal 1.
 */
package com.cloud.hisavana.sdk.common.constant;

/**
 * Currency
 */
public enum Constants$CURRENCY {
    RMB, USD
}
