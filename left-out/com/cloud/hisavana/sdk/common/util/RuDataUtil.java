/*
 * Null-safe readers for an ad's RU data. When the ad or its RU data is null, they return 0 for the
 * age and an empty string for the disclaimer text and disclaimer percent.
 */
package com.cloud.hisavana.sdk.common.util;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

public abstract class RuDataUtil {
    /**
     * ru广告用添加年龄
     *
     * @return age
     */
    public static int getRuAge(AdsDTO adsDTO) {
        if (adsDTO == null) return 0;
        if (adsDTO.getRuData() == null) {
            return 0;
        }
        // Otherwise the value comes straight from the RU data.
        return adsDTO.getRuData().getIntAgeValue();
    }

    public static String getRuDisclaimerText(AdsDTO adsDTO) {
        if (adsDTO == null) return "";
        if (adsDTO.getRuData() == null) {
            return "";
        }
        return adsDTO.getRuData().getDisclaimerText();
    }

    public static String getRuDisclaimerPercent(AdsDTO adsDTO) {
        if (adsDTO == null) return "";
        if (adsDTO.getRuData() == null) {
            return "";
        }
        return adsDTO.getRuData().getDisclaimerPercent();
    }
}
