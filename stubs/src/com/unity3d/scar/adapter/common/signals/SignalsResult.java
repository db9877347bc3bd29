// Stand-in for the Unity Ads SDK (not served here): the signals collected per placement, or the
// last error message.
package com.unity3d.scar.adapter.common.signals;

import java.util.HashMap;
import java.util.Map;

public class SignalsResult {
    public String message;
    private final Map<String, String> signals = new HashMap<>();

    public Map<String, String> getSignals() {
        return signals;
    }
}
