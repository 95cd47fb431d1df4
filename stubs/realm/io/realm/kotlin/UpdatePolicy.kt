// Stand-in for realm-kotlin's io.realm.kotlin.UpdatePolicy: what copyToRealm does with an existing primary key.
package io.realm.kotlin

enum class UpdatePolicy { ERROR, ALL }
