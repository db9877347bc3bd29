package com.welroto.easy.files.finder.utils

/** Whether a file lies in a visible folder or under a dotted (hidden) one. */
enum class TypeFile { VISIBLE, HIDDEN }
