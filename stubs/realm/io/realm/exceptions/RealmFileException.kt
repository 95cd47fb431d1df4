// Stand-in for realm-android-library's io.realm.exceptions: RealmFileException and
// RealmMigrationNeededException.
package io.realm.exceptions

class RealmFileException(val kind: Kind, message: String) : RuntimeException(message) {
    enum class Kind { ACCESS_ERROR }
}

class RealmMigrationNeededException(val path: String, message: String) : RuntimeException(message)
