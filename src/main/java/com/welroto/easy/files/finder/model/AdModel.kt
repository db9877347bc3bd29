/*
 * Holds ad unit identifiers and on/off flags grouped under the adm_, hi_ and un_ prefixes; every
 * field defaults to an empty string or false.
 */
package com.welroto.easy.files.finder.model

data class AdModel(
    val adm_banner: String = "",
    val adm_inter: String = "",
    val adm_native: String = "",
    val adm_open: String = "",
    val adm_status: Boolean = false,
    val hi_banner: String = "",
    val hi_native: String = "",
    val hi_reward: String = "",
    val hi_status: Boolean = false,
    val un_inter: String = "",
    val hi_id: String = ""
)
