package com.valbelia.command

import com.obvelio.fundo.dfu.ResourceStrings
import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

/** All objects of type [cls] in this database that match [query]. */
fun <T : Any> TypedRealm.find(cls: KClass<T>, query: String, vararg args: Any?): List<T> =
    ResourceStrings.queryAll(this, cls, query, *args)
