package com.obvelio.fundo.dfu

import kotlin.reflect.KClass

/** First object of type [cls] in this database that matches [query], or null. */
fun <T : Any> Any.findFirst(cls: KClass<T>, query: String, vararg args: Any?): T? =
    ResourceStrings.queryFirst(this, cls, query, *args)
