/*
 * Describes one file by name, path and size, defaulting to TypeFile.VISIBLE and
 * PrivacyTypeFile.VIDEO when those are not given.
 */
package com.welroto.easy.files.finder.model

import com.welroto.easy.files.finder.utils.PrivacyTypeFile
import com.welroto.easy.files.finder.utils.TypeFile

data class FileModel(val name: String, val path: String, val fileSize: Long, val typeFile: TypeFile= TypeFile.VISIBLE, val privacyTypeFile: PrivacyTypeFile= PrivacyTypeFile.VIDEO)
