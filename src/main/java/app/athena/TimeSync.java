/*
 * Keeps a base time that pairs a wall-clock time with elapsedRealtime and the boot id.
 * setServerTime uses the server's time when it is past a fixed cutoff, marks the clock as skewed
 * when the device differs from the server by more than 10 minutes, and saves the base when a boot
 * id is known. Otherwise it falls back to device time and clears the skew flag.
 */
package app.athena;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import athena.BaseTime;

import org.json.JSONObject;

public final class TimeSync {
    public static TimeSync instance;
    public BaseTime baseTime;
    public final Context context;
    public String bootId;
    public boolean serverTimeSkewed;
    public volatile boolean pending;
    public long lastServerTime;

    public TimeSync(final Context context) {
        this.lastServerTime = -1L;
        this.context = context;
    }

    public boolean setServerTime(final long lastServerTime) {
        // Clears the pending state and the stored server time before either branch runs.
        this.pending = false;
        this.lastServerTime = -1L;
        if (lastServerTime > 1633017600000L) {
            final long serverTime = System.currentTimeMillis();
            this.baseTime = new BaseTime(lastServerTime, SystemClock.elapsedRealtime(), this.bootId);
            // 600000 ms is 10 minutes, and the flag is only set here, so it stays true across
            // valid updates until a value at or below the cutoff clears it.
            if (Math.abs(serverTime - lastServerTime) > 600000L) {
                this.serverTimeSkewed = true;
            }
            try {
                // The base is saved only with a boot id, because elapsedRealtime restarts from
                // zero on each boot.
                if (!TextUtils.isEmpty(this.bootId)) {
                    AdCache.getInstance(this.context).putString("base_time", new JSONObject().put("serverTime", this.baseTime.serverTime).put("elapsedRealtime", this.baseTime.elapsedRealtime).put("bootId", this.baseTime.bootId).toString());
                }
            }
            catch (Exception ex) {
                Logger2.log(Log.getStackTraceString(ex));
            }
        }
        else {
            final long currentTimeMillis = System.currentTimeMillis();
            this.baseTime = new BaseTime(currentTimeMillis, SystemClock.elapsedRealtime(), this.bootId);
            this.serverTimeSkewed = false;
        }
        return this.serverTimeSkewed;
    }
}
