// Stand-in for realm-kotlin's io.realm.kotlin.types.RealmObject: the marker of model classes.
package io.realm.kotlin.types

interface RealmObject
