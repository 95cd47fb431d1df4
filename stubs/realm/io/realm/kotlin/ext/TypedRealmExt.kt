// Stand-in for realm-kotlin's io.realm.kotlin.ext.query.
package io.realm.kotlin.ext

import io.realm.kotlin.TypedRealm
import io.realm.kotlin.query.RealmQuery

/**
 * T may be any class here, unlike realm-kotlin's TypedRealmObject bound.
 */
inline fun <reified T : Any> TypedRealm.query(query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<T> =
    query(T::class, query, *args)
