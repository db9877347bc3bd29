package com.cloud.hisavana.sdk.sign;

/**
 * The request signature's algorithms; the name is the JCA Mac name.
 */
public enum SignAlgorithm {
    /**
     * name() is passed as the Mac algorithm name, so renaming a constant changes which algorithm
     * is asked for.
     */
    HmacMD5
}
