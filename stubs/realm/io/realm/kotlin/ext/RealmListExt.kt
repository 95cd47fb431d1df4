// Stand-in for realm-kotlin's io.realm.kotlin.ext.realmListOf.
package io.realm.kotlin.ext

import io.realm.kotlin.internal.t3_2
import io.realm.kotlin.types.RealmList

fun <T> realmListOf(vararg elements: T): RealmList<T> = t3_2<T>().apply { addAll(elements) }
