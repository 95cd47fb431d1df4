// Stand-in for realm-kotlin's MutableRealm implementation (the write transaction), under the name
// the app's build gave it; w, u, q and r are that build's names for query, findLatest, delete and
// deleteAll.
package io.realm.kotlin.internal

import io.realm.internal.MemStore
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.query.ObjectQuery
import io.realm.kotlin.query.RealmQuery
import kotlin.reflect.KClass

class m3_2(private val realm: d2_2) : MutableRealm {
    override fun <T : Any> query(clazz: KClass<T>, query: String, vararg args: Any?): ObjectQuery<T> =
        realm.query(clazz, query, *args)

    fun <T : Any> w(clazz: KClass<T>, query: String, vararg args: Any?): ObjectQuery<T> = query(clazz, query, *args)

    override fun <T : Any> copyToRealm(instance: T, updatePolicy: UpdatePolicy): T {
        realm.store(instance.javaClass).insert(instance, updatePolicy == UpdatePolicy.ALL)
        return instance
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> findLatest(obj: T): T? = realm.store(obj.javaClass).latest(obj) as T?

    fun <T : Any> u(obj: T): T? = findLatest(obj)

    override fun delete(deleteable: Any) {
        when (deleteable) {
            is RealmQuery<*> -> delete(deleteable.find())
            is Iterable<*> -> deleteable.toList().forEach { if (it != null) delete(it) }
            else -> realm.store(deleteable.javaClass).remove(deleteable)
        }
    }

    fun q(deleteable: Any) = delete(deleteable)

    override fun deleteAll() {
        realm.configuration.schema.forEach { realm.store(it.java).clear(it.java) }
    }

    fun r() = deleteAll()
}
