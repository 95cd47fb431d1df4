package com.dradanor.orunningplus.utils

import java.util.Locale

object LocaleUtils {
    /** The default locale as language_COUNTRY, e.g. "iw_IL". */
    @JvmStatic
    fun getLocaleTag(): String = Locale.getDefault().toString()
}
