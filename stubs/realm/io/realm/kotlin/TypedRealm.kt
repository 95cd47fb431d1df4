// Stand-in for realm-kotlin's io.realm.kotlin.TypedRealm, Realm and MutableRealm.
package io.realm.kotlin

import io.realm.kotlin.internal.RealmImpl
import io.realm.kotlin.internal.query.ObjectQuery
import kotlin.reflect.KClass

interface TypedRealm {
    /** A RealmQuery; the stand-in's ObjectQuery, whose b and e the app's queries also call. */
    fun <T : Any> query(clazz: KClass<T>, query: String = "TRUEPREDICATE", vararg args: Any?): ObjectQuery<T>
    /** A detached copy of a stored object, readable after the realm or transaction that gave it ends. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> copyFromRealm(obj: T): T = io.realm.internal.MemStore.copy(obj) as T
}

interface Realm : TypedRealm {
    fun <R> writeBlocking(block: MutableRealm.() -> R): R
    fun close()

    companion object {
        fun open(configuration: RealmConfiguration): Realm = RealmImpl(configuration)
    }
}

interface MutableRealm : TypedRealm {
    fun <T : Any> copyToRealm(instance: T, updatePolicy: UpdatePolicy = UpdatePolicy.ERROR): T
    fun <T : Any> findLatest(obj: T): T?
    /** Deletes an object, the objects of a RealmResults or list, or the results of a RealmQuery. */
    fun delete(deleteable: Any)
    fun deleteAll()
}
