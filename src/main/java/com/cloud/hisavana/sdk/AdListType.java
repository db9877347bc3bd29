/*
 * Gson TypeToken subclass that captures List<? extends AdsDTO> as a runtime generic type.
 */
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class AdListType extends TypeToken<List<? extends AdsDTO>> {
}
