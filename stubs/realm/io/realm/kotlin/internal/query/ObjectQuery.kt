// Stand-in for realm-kotlin's RealmQuery implementation; a is the name the app's build gave to find.
package io.realm.kotlin.internal.query

import io.realm.internal.Predicate
import io.realm.kotlin.internal.d2_2
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.RealmScalarQuery
import io.realm.kotlin.query.RealmSingleQuery
import io.realm.kotlin.query.Sort

class ObjectQuery<T : Any>(
    private val realm: d2_2,
    private val clazz: Class<T>,
    private val filters: List<Predicate> = emptyList(),
    private val sorts: List<Pair<String, Boolean>> = emptyList(),
    private val max: Int? = null,
) : RealmQuery<T> {
    private class Results<T>(list: List<T>) : RealmResults<T>, List<T> by list

    @Suppress("UNCHECKED_CAST")
    override fun find(): RealmResults<T> {
        var rows = realm.store(clazz).all(clazz) as List<T>
        filters.forEach { rows = it.apply(rows) }
        rows = Predicate.sort(rows, sorts)
        return Results(max?.let { rows.take(it) } ?: rows)
    }

    fun a(): RealmResults<T> = find()

    override fun first(): RealmSingleQuery<T> = object : RealmSingleQuery<T> {
        override fun find(): T? = this@ObjectQuery.find().firstOrNull()
    }

    override fun query(filter: String, vararg arguments: Any?): RealmQuery<T> =
        ObjectQuery(realm, clazz, filters + Predicate(filter, arguments), sorts, max)

    override fun sort(property: String, sortOrder: Sort): RealmQuery<T> =
        ObjectQuery(realm, clazz, filters, sorts + (property to (sortOrder == Sort.ASCENDING)), max)

    override fun limit(limit: Int): RealmQuery<T> = ObjectQuery(realm, clazz, filters, sorts, limit)

    override fun count(): RealmScalarQuery<Long> = object : RealmScalarQuery<Long> {
        override fun find(): Long = this@ObjectQuery.find().size.toLong()
    }
}
