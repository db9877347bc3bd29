package com.cloud.hisavana.sdk;

import codec.CodecSpec;

public abstract class CodecConfig {
    /**
     * One shared codec spec, built once at class load and reused by every caller.
     */
    public static final CodecSpec codecConfig = new CodecSpec(7, (byte) 0);
}
