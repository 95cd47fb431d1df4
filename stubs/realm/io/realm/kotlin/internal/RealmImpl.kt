// Stand-in for realm-kotlin's Realm implementation (RealmImpl).
package io.realm.kotlin.internal

import io.realm.internal.MemStore
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.internal.query.ObjectQuery
import kotlin.reflect.KClass

class RealmImpl(val configuration: RealmConfiguration) : Realm {
    private val db = MemStore.get(configuration.name)
        ?: MemStore.create(configuration.name, configuration.schemaVersion, null)
    @Volatile private var closed = false

    internal fun store(clazz: Class<*>): MemStore.Db {
        check(!closed) { "Realm has been closed and is no longer accessible: ${configuration.name}" }
        require(configuration.schema.any { it.java == clazz }) { "Class '${clazz.simpleName}' is not part of the schema for this realm" }
        return db
    }

    override fun <T : Any> query(clazz: KClass<T>, query: String, vararg args: Any?): ObjectQuery<T> =
        ObjectQuery(this, clazz.java).query(query, *args)

    /** Runs block in a write transaction; on an exception the rows added or removed are rolled back. */
    override fun <R> writeBlocking(block: MutableRealm.() -> R): R {
        check(!closed) { "Realm has been closed and is no longer accessible: ${configuration.name}" }
        db.writeLock.lock()
        // The copy is shallow: it restores each table's list of rows, but the row objects are
        // shared, so changes made to their fields during a failed write are not undone, whereas
        // realm-kotlin cancels every change of a failed write.
        val snapshot = synchronized(db) { db.tables.mapValues { it.value.toList() } }
        try {
            return MutableRealmImpl(this).block()
        } catch (e: Throwable) {
            synchronized(db) { db.tables.clear(); snapshot.forEach { (k, v) -> db.tables[k] = v.toMutableList() } }
            throw e
        } finally {
            db.writeLock.unlock()
        }
    }

    override fun close() { closed = true }
}
