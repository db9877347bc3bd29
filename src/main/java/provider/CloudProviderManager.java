package provider;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.LogManager;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.hisavana.sdk.database.HisavanaContentProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The code seats of the cloud config: kept in memory by id and stored under "CloudConfig" in the
 * SDK's own provider (path "config"), where each seat also carries the device's counters.
 */
public final class CloudProviderManager {
    public final Map<String, ConfigCodeSeatDTO> codeSeatCache = new ConcurrentHashMap<>();
    /** content://&lt;authority&gt;/config, once initAds has set the authority. */
    public Object uri;
    private volatile boolean configInit;

    private Uri configUri() {
        if (uri == null && HisavanaContentProvider.authority != null) {
            uri = Uri.parse("content://" + HisavanaContentProvider.authority + "/config");
        }
        return (Uri) uri;
    }

    /** Fills the cache from the stored config; a stored config counts as a loaded one. */
    public void loadFromProvider() {
        Uri configUri = configUri();
        if (configUri == null) {
            return;
        }
        try (Cursor cursor = adx.AdxClient.getContext().getContentResolver().query(configUri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String json = cursor.getString(cursor.getColumnIndexOrThrow("CloudConfig"));
            if (TextUtils.isEmpty(json)) {
                return;
            }
            List<ConfigCodeSeatDTO> seats = new Gson().fromJson(json, new TypeToken<List<ConfigCodeSeatDTO>>() { }.getType());
            if (seats != null) {
                for (ConfigCodeSeatDTO seat : seats) {
                    if (seat != null && seat.getCodeSeatId() != null) {
                        codeSeatCache.put(seat.getCodeSeatId(), seat);
                    }
                }
                configInit = !codeSeatCache.isEmpty();
            }
        } catch (Exception e) {
            LogManager.getInstance().logError("CloudProviderManager", "load config failed: " + e);
        }
    }

    /** The cached entry holds the newest counters of its seat. */
    public ConfigCodeSeatDTO getLatest(ConfigCodeSeatDTO cached) {
        ConfigCodeSeatDTO latest = codeSeatCache.get(cached.getCodeSeatId());
        return latest == null ? cached : latest;
    }

    public ConfigCodeSeatDTO getCodeSeat(String codeSeatId) {
        if (codeSeatId == null) {
            return null;
        }
        if (codeSeatCache.isEmpty()) {
            loadFromProvider();
        }
        return codeSeatCache.get(codeSeatId);
    }

    public boolean isConfigInit() {
        return configInit;
    }

    /** The applied config makes the seats known. */
    public void markConfigInit() {
        configInit = true;
    }

    /** Counts one show of the seat for its daily limit. */
    public void markShown(String codeSeatId) {
        ConfigCodeSeatDTO seat = getCodeSeat(codeSeatId);
        if (seat != null) {
            seat.setCurrentShowTimes(seat.getCurrentShowTimes() + 1);
            seat.setLastShowAdTime(System.currentTimeMillis());
        }
    }
}
