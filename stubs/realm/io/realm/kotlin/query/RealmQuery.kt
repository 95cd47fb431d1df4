// Stand-in for realm-kotlin's query interfaces (io.realm.kotlin.query): RealmQuery, RealmResults,
// RealmSingleQuery and RealmScalarQuery.
package io.realm.kotlin.query

/**
 * Unlike realm-kotlin's RealmQuery, this has no distinct, min, max, sum or asFlow.
 */
interface RealmQuery<T> {
    fun find(): RealmResults<T>
    fun first(): RealmSingleQuery<T>
    fun query(filter: String, vararg arguments: Any?): RealmQuery<T>
    fun sort(property: String, sortOrder: Sort = Sort.ASCENDING): RealmQuery<T>
    fun limit(limit: Int): RealmQuery<T>
    fun count(): RealmScalarQuery<Long>
}

interface RealmResults<T> : List<T>

interface RealmSingleQuery<T> {
    fun find(): T?
}

interface RealmScalarQuery<T> {
    fun find(): T
}
