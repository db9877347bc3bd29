package com.welroto.easy.files.finder.model

import com.welroto.easy.files.finder.utils.PrivacyTypeFile
import java.io.File

data class PrivacyModel(val name: String, val path: String,val originalPath: String, val fileSize: Long, val typeFile:PrivacyTypeFile = PrivacyTypeFile.VIDEO) {
    // A locked file is a fresh copy in the vault, so its modification time is when it was added.
    val addedAt: Long get() = File(path).lastModified()
}
