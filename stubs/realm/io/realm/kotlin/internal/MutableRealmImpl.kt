// Stand-in for realm-kotlin's MutableRealm implementation (the write transaction).
package io.realm.kotlin.internal

import io.realm.internal.MemStore
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.query.ObjectQuery
import io.realm.kotlin.query.RealmQuery
import kotlin.reflect.KClass

class MutableRealmImpl(private val realm: RealmImpl) : MutableRealm {
    override fun <T : Any> query(clazz: KClass<T>, query: String, vararg args: Any?): ObjectQuery<T> =
        realm.query(clazz, query, *args)

    override fun <T : Any> copyToRealm(instance: T, updatePolicy: UpdatePolicy): T {
        realm.store(instance.javaClass).insert(instance, updatePolicy == UpdatePolicy.ALL)
        // Returns the argument itself, unlike realm-kotlin, which returns a new managed object and
        // leaves the argument unmanaged.
        return instance
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> findLatest(obj: T): T? = realm.store(obj.javaClass).latest(obj) as T?

    override fun delete(deleteable: Any) {
        when (deleteable) {
            is RealmQuery<*> -> delete(deleteable.find())
            is Iterable<*> -> deleteable.toList().forEach { if (it != null) delete(it) }
            else -> realm.store(deleteable.javaClass).remove(deleteable)
        }
    }

    override fun deleteAll() {
        realm.configuration.schema.forEach { realm.store(it.java).clear(it.java) }
    }
}
