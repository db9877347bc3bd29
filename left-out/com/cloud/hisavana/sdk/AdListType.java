package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.List;

import types.TypeHolder;

/**
 * Subclass that fixes the type argument to a list of AdsDTO.
 */
public final class AdListType extends TypeHolder<List<? extends AdsDTO>> {
}
