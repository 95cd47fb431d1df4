// Stand-in for realm-android-library's io.realm.DynamicRealm, RealmSchema and RealmObjectSchema, as a
// migration sees them.
package io.realm

import io.realm.internal.MemStore

class DynamicRealm internal constructor(private val db: MemStore.Db) {
    val version: Long get() = db.version
    val schema: RealmSchema get() = RealmSchema(db)
}

class RealmSchema internal constructor(private val db: MemStore.Db) {
    /** The schema of the stored class with this name, or null when the store has no such class. */
    fun get(className: String): RealmObjectSchema? = synchronized(db) {
        db.tables.keys.firstOrNull { it.simpleName == className }?.let { RealmObjectSchema(db, it) }
    }
}

class RealmObjectSchema internal constructor(private val db: MemStore.Db, private val clazz: Class<*>) {
    val className: String get() = clazz.simpleName

    fun hasField(fieldName: String): Boolean =
        MemStore.field(clazz, fieldName) != null || synchronized(db) { db.addedFields[className]?.contains(fieldName) == true }

    fun addField(fieldName: String, fieldType: Class<*>): RealmObjectSchema {
        require(!hasField(fieldName)) { "Field already exists in '$className': $fieldName" }
        synchronized(db) { db.addedFields.getOrPut(className) { HashSet() }.add(fieldName) }
        return this
    }
}
