// Stand-in for Realm's storage core (realm-android-library and realm-kotlin share it here): an
// in-memory object store, one per configuration name, kept for the life of the process.
package io.realm.internal

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.IdentityHashMap
import java.util.concurrent.locks.ReentrantLock

object MemStore {
    class Db(val name: String, var version: Long, val key: ByteArray?) {
        val tables = LinkedHashMap<Class<*>, MutableList<Any>>()
        val addedFields = HashMap<String, MutableSet<String>>()
        val writeLock = ReentrantLock()

        @Synchronized
        fun all(cls: Class<*>): List<Any> = tables[cls]?.toList() ?: emptyList()

        @Synchronized
        fun contains(obj: Any): Boolean = tables[obj.javaClass]?.any { it === obj } == true

        /** Stores obj and the models it holds; a row with the same primary key is replaced when update is set. */
        @Synchronized
        fun insert(obj: Any, update: Boolean, seen: MutableMap<Any, Any> = IdentityHashMap()): Any {
            if (seen.containsKey(obj) || contains(obj)) return obj
            seen[obj] = obj
            // Rows are the caller's objects themselves, so editing a stored object changes the
            // store at once, outside any transaction, unlike Realm.
            val table = tables.getOrPut(obj.javaClass) { ArrayList() }
            val pk = primaryKey(obj.javaClass)
            if (pk != null) {
                val i = table.indexOfFirst { pk.get(it) == pk.get(obj) }
                if (i >= 0) {
                    if (!update) throw IllegalArgumentException(
                        "Attempting to create an object of type '${obj.javaClass.simpleName}' with an existing primary key value '${pk.get(obj)}'.")
                    table[i] = obj
                } else table.add(obj)
            } else table.add(obj)
            for (f in fields(obj.javaClass)) {
                when (val v = f.get(obj)) {
                    null -> {}
                    is Collection<*> -> v.forEach { if (it != null && isModel(it)) insert(it, update, seen) }
                    else -> if (isModel(v)) insert(v, update, seen)
                }
            }
            return obj
        }

        /** The stored row for obj: obj itself, or the row with its primary key. */
        @Synchronized
        fun latest(obj: Any): Any? {
            if (contains(obj)) return obj
            val pk = primaryKey(obj.javaClass) ?: return null
            return tables[obj.javaClass]?.firstOrNull { pk.get(it) == pk.get(obj) }
        }

        @Synchronized
        fun remove(obj: Any) {
            val target = latest(obj) ?: return
            tables[obj.javaClass]?.removeIf { it === target }
        }

        @Synchronized
        fun clear(cls: Class<*>) { tables[cls]?.clear() }

        @Synchronized
        fun clearAll() { tables.clear() }
    }

    private val dbs = HashMap<String, Db>()

    @Synchronized
    fun get(name: String): Db? = dbs[name]

    @Synchronized
    fun create(name: String, version: Long, key: ByteArray?): Db = Db(name, version, key).also { dbs[name] = it }

    @Synchronized
    fun delete(name: String): Boolean = dbs.remove(name) != null

    /** Whether obj is a stored row of an open realm. */
    @Synchronized
    fun holds(obj: Any): Boolean = dbs.values.any { it.contains(obj) }

    fun isModel(v: Any): Boolean =
        v is io.realm.kotlin.types.RealmObject || v is io.realm.RealmModel

    private val fieldCache = HashMap<Class<*>, List<Field>>()

    /** The persisted fields of a model class: every non-static, non-transient field up its hierarchy. */
    fun fields(cls: Class<*>): List<Field> = synchronized(fieldCache) {
        // Fields marked @Ignore are kept as persisted here, unlike Realm, which skips them as it
        // does static and transient fields.
        fieldCache.getOrPut(cls) {
            generateSequence(cls) { it.superclass }.takeWhile { it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
                .onEach { it.isAccessible = true }.toList()
        }
    }

    fun field(cls: Class<*>, name: String): Field? = fields(cls).firstOrNull { it.name == name }

    fun primaryKey(cls: Class<*>): Field? =
        fields(cls).firstOrNull { f -> f.annotations.any { it.annotationClass.simpleName == "PrimaryKey" } }

    fun read(obj: Any, path: String): Any? {
        var cur: Any? = obj
        // A path through a list is not spread over its elements; the next name is looked up as a
        // field of the list object itself. In Realm, such a path matches when any element does.
        for (name in path.split('.')) {
            val o = cur ?: return null
            val f = field(o.javaClass, name)
                ?: throw IllegalArgumentException("Invalid property '$name' in class '${o.javaClass.simpleName}'")
            cur = f.get(o)
        }
        return cur
    }

    /** A detached copy of a model, as copyFromRealm gives. */
    fun copy(obj: Any, seen: MutableMap<Any, Any> = IdentityHashMap()): Any {
        seen[obj]?.let { return it }
        val c = obj.javaClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        seen[obj] = c
        for (f in fields(obj.javaClass)) {
            val v = f.get(obj)
            f.set(c, when {
                v == null -> null
                v is MutableList<*> && v is io.realm.kotlin.types.RealmList<*> -> io.realm.kotlin.internal.UnmanagedRealmList<Any?>().apply { v.forEach { add(if (it != null && isModel(it)) copy(it, seen) else it) } }
                v is io.realm.RealmList<*> -> io.realm.RealmList<Any?>().apply { v.forEach { add(if (it != null && isModel(it)) copy(it, seen) else it) } }
                isModel(v) -> copy(v, seen)
                else -> v
            })
        }
        return c
    }
}
