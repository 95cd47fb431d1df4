package com.obvelio.fundo.dfu

import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

/** First object of type [cls] in this database that matches [query], or null. */
fun <T : Any> TypedRealm.findFirst(cls: KClass<T>, query: String, vararg args: Any?): T? =
    ResourceStrings.queryFirst(this, cls, query, *args)
