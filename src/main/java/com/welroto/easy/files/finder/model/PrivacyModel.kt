package com.welroto.easy.files.finder.model

import com.welroto.easy.files.finder.utils.PrivacyTypeFile

data class PrivacyModel(val name: String, val path: String,val originalPath: String, val fileSize: Long, val typeFile:PrivacyTypeFile = PrivacyTypeFile.VIDEO)
