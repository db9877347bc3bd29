/*
 * Fixes GenericTypeHolder's type argument to List<AdsDTO> through a named subclass.
 */
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import reflect.GenericTypeHolder;

import java.util.List;

class AdListTypeToken extends GenericTypeHolder<List<AdsDTO>> {
    public AdListTypeToken() {
    }
}
