// Stand-in for realm-kotlin's io.realm.kotlin.types.RealmList.
package io.realm.kotlin.types

interface RealmList<E> : MutableList<E>
