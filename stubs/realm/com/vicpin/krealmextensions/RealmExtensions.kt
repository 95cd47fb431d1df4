// Stand-in for krealmextensions (com.vicpin.krealmextensions): query and save helpers on a model
// instance, run on the default Realm; queries give detached copies, as the library does.
package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.Sort
import io.realm.internal.MemStore

typealias Query<T> = RealmQuery<T>.() -> Unit

private fun <T : RealmModel, R> T.withQuery(query: Query<T>, block: (Realm, RealmQuery<T>) -> R): R =
    Realm.getDefaultInstance().use { realm -> block(realm, realm.where(javaClass).apply(query)) }

fun <T : RealmModel> T.queryAll(): List<T> = withQuery({}) { realm, q -> realm.copyFromRealm(q.findAll()) }

fun <T : RealmModel> T.query(query: Query<T>): List<T> = withQuery(query) { realm, q -> realm.copyFromRealm(q.findAll()) }

fun <T : RealmModel> T.queryFirst(): T? = queryAll().firstOrNull()

fun <T : RealmModel> T.querySorted(fieldName: String, order: Sort, query: Query<T>): List<T> =
    withQuery(query) { realm, q -> realm.copyFromRealm(q.sort(fieldName, order).findAll()) }

/** Saves this object: the stored row with its primary key is replaced, or it is added. */
fun <T : RealmModel> T.save() {
    Realm.getDefaultInstance().use { realm ->
        realm.executeTransaction { if (MemStore.primaryKey(javaClass) != null) it.copyToRealmOrUpdate(this) else it.copyToRealm(this) }
    }
}

fun <T : RealmModel> T.deleteAll() {
    Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.delete(javaClass) } }
}
