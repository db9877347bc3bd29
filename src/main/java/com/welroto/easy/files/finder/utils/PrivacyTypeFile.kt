package com.welroto.easy.files.finder.utils

/** The kind of a file, in the order PrivacyTypeFileSwitchMap numbers them. */
enum class PrivacyTypeFile { VIDEO, IMAGE, AUDIO, DOC, ZIP, UNKNOWN }
