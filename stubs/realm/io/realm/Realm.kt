// Stand-in for realm-android-library's io.realm.Realm: opens the in-memory store of a
// configuration, checks its key, runs the configuration's migration when the stored schema version
// is older, and gives transactions and queries over it.
package io.realm

import android.content.Context
import io.realm.exceptions.RealmFileException
import io.realm.exceptions.RealmMigrationNeededException
import io.realm.internal.MemStore
import java.io.Closeable

class Realm private constructor(val configuration: RealmConfiguration, private val db: MemStore.Db) : Closeable {
    private var snapshot: Map<Class<*>, List<Any>>? = null
    var isClosed = false
        private set

    val version: Long get() = db.version

    private fun checkIfValid() = check(!isClosed) { "This Realm instance has already been closed, making it unusable." }

    /**
     * A nested begin on the same thread passes, because the lock is reentrant, and it overwrites
     * the snapshot; Realm throws instead.
     */
    fun beginTransaction() {
        checkIfValid()
        db.writeLock.lock()
        snapshot = synchronized(db) { db.tables.mapValues { it.value.toList() } }
    }

    fun commitTransaction() {
        checkIfValid()
        snapshot = null
        db.writeLock.unlock()
    }

    fun cancelTransaction() {
        val s = snapshot ?: return
        synchronized(db) { db.tables.clear(); s.forEach { (k, v) -> db.tables[k] = v.toMutableList() } }
        snapshot = null
        db.writeLock.unlock()
    }

    fun isInTransaction() = snapshot != null

    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try {
            transaction.execute(this)
            commitTransaction()
        } catch (e: Throwable) {
            cancelTransaction()
            throw e
        }
    }

    private fun checkInTransaction() = check(isInTransaction()) { "Cannot modify managed objects outside of a write transaction." }

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> { checkIfValid(); return RealmQuery(db, clazz) }

    /**
     * Stores and returns obj itself rather than a managed copy, so later edits to obj change the
     * stored row.
     */
    fun <E : RealmModel> copyToRealm(obj: E): E { checkInTransaction(); db.insert(obj, false); return obj }

    fun <E : RealmModel> copyToRealmOrUpdate(obj: E): E { checkInTransaction(); db.insert(obj, true); return obj }

    @Suppress("UNCHECKED_CAST")
    fun <E : RealmModel> copyFromRealm(objects: Iterable<E>): List<E> = objects.map { MemStore.copy(it) as E }

    fun delete(clazz: Class<out RealmModel>) { checkInTransaction(); db.clear(clazz) }

    fun deleteAll() { checkInTransaction(); db.clearAll() }

    override fun close() { isClosed = true }

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    companion object {
        private var context: Context? = null
        private var defaultConfiguration: RealmConfiguration? = null

        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            // Only the context is kept. Unlike Realm, this stub sets no default configuration, so
            // getDefaultInstance throws until setDefaultConfiguration runs.
            if (this.context == null) this.context = context.applicationContext ?: context
        }

        @JvmStatic
        fun getApplicationContext(): Context? = context

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) { defaultConfiguration = configuration }

        @JvmStatic
        fun getDefaultInstance(): Realm = getInstance(
            defaultConfiguration ?: throw IllegalStateException("Call `Realm.init(Context)` before calling this method."))

        @JvmStatic
        @Synchronized
        fun getInstance(configuration: RealmConfiguration): Realm {
            val name = configuration.realmFileName
            val key = configuration.encryptionKey
            val db = MemStore.get(name) ?: MemStore.create(name, configuration.schemaVersion, key)
            if (!(db.key ?: ByteArray(0)).contentEquals(key ?: ByteArray(0)))
                throw RealmFileException(RealmFileException.Kind.ACCESS_ERROR, "Unable to open a realm at path '$name': Realm file decryption failed.")
            if (db.version > configuration.schemaVersion)
                throw IllegalArgumentException("Provided schema version ${configuration.schemaVersion} is less than last set version ${db.version}.")
            if (db.version < configuration.schemaVersion) {
                val migration = configuration.migration ?: throw RealmMigrationNeededException(name,
                    "Migration is required due to the following errors: Schema version ${db.version} is older than ${configuration.schemaVersion}.")
                db.writeLock.lock()
                try {
                    migration.migrate(DynamicRealm(db), db.version, configuration.schemaVersion)
                    db.version = configuration.schemaVersion
                } finally {
                    db.writeLock.unlock()
                }
            }
            return Realm(configuration, db)
        }

        /**
         * Drops the store even while instances are open, where Realm throws IllegalStateException.
         */
        @JvmStatic
        fun deleteRealm(configuration: RealmConfiguration): Boolean = MemStore.delete(configuration.realmFileName)
    }
}
