package app.ads

import android.content.Context

/**
 * Prefix of the preferences files the SDKs keep: the app's package name.
 */
fun getPrefsPrefix(context: Context): String = context.packageName
