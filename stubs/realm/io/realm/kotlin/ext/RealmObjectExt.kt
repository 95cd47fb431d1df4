// Stand-in for realm-kotlin's io.realm.kotlin.ext.isManaged.
package io.realm.kotlin.ext

import io.realm.internal.MemStore
import io.realm.kotlin.types.RealmObject

fun RealmObject.isManaged(): Boolean = MemStore.holds(this)
