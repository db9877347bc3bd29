package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The default ads the SDK holds in memory, by code seat, with the ads it keeps once their materials
 * are downloaded.
 */
public final class AdCache {
    public static final ConcurrentHashMap<String, Object> entries = new ConcurrentHashMap<>();
    /** Whether the default ads were read from the database (DatabaseTask type 0 waits for it). */
    public static final AtomicBoolean loaded = new AtomicBoolean(false);

    private AdCache() {
    }

    /**
     * Keeps ads whose materials are on the device under their code seats (one with no code seat is
     * skipped), in place of a kept ad of the same creative; the seat's list is replaced, not changed.
     */
    public static void saveAds(List<AdsDTO> ads) {
        // A null list throws NullPointerException.
        for (AdsDTO ad : ads) {
            if (ad == null || ad.getCodeSeatId() == null) {
                continue;
            }
            // compute runs atomically per seat, so two saves for one seat do not lose each other's
            // ads.
            entries.compute(ad.getCodeSeatId(), (seat, old) -> {
                // A new list each time, so a reader holding the old one never sees it change.
                ArrayList<Object> kept = new ArrayList<>();
                // A seat value that is not a List is dropped, leaving a list of this ad alone.
                if (old instanceof List) {
                    for (Object item : (List<?>) old) {
                        if (!(item instanceof AdsDTO) || ((AdsDTO) item).getAdCreativeId() != ad.getAdCreativeId()) {
                            kept.add(item);
                        }
                    }
                }
                // The saved ad always goes to the end of its seat's list.
                kept.add(ad);
                return kept;
            });
        }
    }
}
