// Stand-in for realm-kotlin's io.realm.kotlin.RealmConfiguration.
package io.realm.kotlin

import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

/**
 * Keeps only a name, schema and schema version, whereas realm-kotlin's configuration also holds a
 * file path and an encryption key.
 */
class RealmConfiguration private constructor(val name: String, val schema: Set<KClass<out RealmObject>>, val schemaVersion: Long) {
    class Builder(private val schema: Set<KClass<out RealmObject>>) {
        private var name = "default.realm"
        private var version = 0L
        fun name(name: String) = apply { this.name = name }
        fun schemaVersion(version: Long) = apply { this.version = version }
        fun build() = RealmConfiguration(name, schema, version)
    }

    companion object {
        fun create(schema: Set<KClass<out RealmObject>>) = Builder(schema).build()
    }
}
