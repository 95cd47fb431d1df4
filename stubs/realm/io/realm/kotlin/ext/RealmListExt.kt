// Stand-in for realm-kotlin's io.realm.kotlin.ext.realmListOf.
package io.realm.kotlin.ext

import io.realm.kotlin.internal.UnmanagedRealmList
import io.realm.kotlin.types.RealmList

fun <T> realmListOf(vararg elements: T): RealmList<T> = UnmanagedRealmList<T>().apply { addAll(elements) }
