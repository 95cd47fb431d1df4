// Stand-in for realm-kotlin's unmanaged RealmList (the class realmListOf creates).
package io.realm.kotlin.internal

import io.realm.kotlin.types.RealmList

class UnmanagedRealmList<E>(private val list: MutableList<E> = ArrayList()) : RealmList<E>, MutableList<E> by list {
    override fun equals(other: Any?) = list == other
    override fun hashCode() = list.hashCode()
    override fun toString() = list.toString()
}
