// Stand-in for realm-android-library's io.realm.annotations.PrimaryKey.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
