/*
 * Builds request ids by joining a process-wide counter, the current time in milliseconds and a
 * random six-digit number.
 */
package com.cloud.hisavana.sdk.common.util;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class IdUtil {

    public static final AtomicInteger sequence = new AtomicInteger();

    public static String generateRequestId() {
        SecureRandom secureRandom = new SecureRandom();
        double val = secureRandom.nextDouble();
        // result lies in [1, 10), so the suffix runs from 100000 to 999999. For example, val 0.5
        // gives 5.5, which gives 550000.
        double result = (9 * val) + 1;
        return String.valueOf(sequence.incrementAndGet()) + System.currentTimeMillis() + String.valueOf((int) (100000 * result));
    }
}
