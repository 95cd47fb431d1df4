// Stand-in for realm-android-library's io.realm.RealmConfiguration and RealmMigration.
package io.realm

class RealmConfiguration private constructor(
    val realmFileName: String,
    val schemaVersion: Long,
    val migration: RealmMigration?,
    val encryptionKey: ByteArray?,
) {
    class Builder {
        private var name = "default.realm"
        private var version = 0L
        private var migration: RealmMigration? = null
        private var key: ByteArray? = null

        init {
            checkNotNull(Realm.getApplicationContext()) { "Call `Realm.init(Context)` before creating a RealmConfiguration" }
        }

        fun name(filename: String) = apply { name = filename }
        fun schemaVersion(schemaVersion: Long) = apply {
            require(schemaVersion >= 0) { "Realm schema version numbers must be 0 (zero) or higher. Yours was: $schemaVersion" }
            version = schemaVersion
        }
        fun migration(migration: RealmMigration) = apply { this.migration = migration }
        fun encryptionKey(key: ByteArray) = apply {
            require(key.size == 64) { "The provided key must be 64 bytes. Yours was: ${key.size}" }
            this.key = key.copyOf()
        }
        /**
         * The flag is ignored and no thread is ever checked, whereas Realm rejects transactions on
         * the UI thread unless this is set to true.
         */
        fun allowWritesOnUiThread(allowWritesOnUiThread: Boolean) = this
        fun build() = RealmConfiguration(name, version, migration, key)
    }
}

fun interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}
