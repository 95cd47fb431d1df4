// Stand-in for realm-kotlin's RealmQuery implementation.
package io.realm.kotlin.internal.query

import io.realm.internal.Predicate
import io.realm.kotlin.internal.RealmImpl
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.RealmScalarQuery
import io.realm.kotlin.query.RealmSingleQuery
import io.realm.kotlin.query.Sort

/** steps holds the query's filters and its sort and limit steps, in the order they were added. */
class ObjectQuery<T : Any>(
    private val realm: RealmImpl,
    private val clazz: Class<T>,
    private val steps: List<Any> = emptyList(),
) : RealmQuery<T> {
    private class Results<T>(list: List<T>) : RealmResults<T>, List<T> by list

    @Suppress("UNCHECKED_CAST")
    override fun find(): RealmResults<T> {
        val filters = steps.filterIsInstance<Predicate>()
        var rows = (realm.store(clazz).all(clazz) as List<T>).filter { r -> filters.all { it.matches(r) } }
        for (step in steps) {
            rows = when (step) {
                is Predicate -> step.post(rows)
                is Pair<*, *> -> Predicate.sort(rows, listOf(step as Pair<String, Boolean>))
                else -> rows.take(step as Int)
            }
        }
        return Results(rows)
    }

    override fun first(): RealmSingleQuery<T> = object : RealmSingleQuery<T> {
        override fun find(): T? = this@ObjectQuery.find().firstOrNull()
    }

    override fun query(filter: String, vararg arguments: Any?): ObjectQuery<T> =
        ObjectQuery(realm, clazz, steps + Predicate(filter, arguments))

    override fun sort(property: String, sortOrder: Sort): ObjectQuery<T> =
        ObjectQuery(realm, clazz, steps + (property to (sortOrder == Sort.ASCENDING)))

    /** The app's build's sort by "time", the one property it sorts these queries by. */
    fun e(sortOrder: Sort): ObjectQuery<T> = sort("time", sortOrder)

    override fun limit(limit: Int): ObjectQuery<T> = ObjectQuery(realm, clazz, steps + limit)

    override fun count(): RealmScalarQuery<Long> = object : RealmScalarQuery<Long> {
        override fun find(): Long = this@ObjectQuery.find().size.toLong()
    }

    /** The count of matching objects as a number of type, read by a(); the app takes it as its next sort number. */
    @Suppress("UNCHECKED_CAST")
    fun <N : Any> b(type: kotlin.reflect.KClass<N>): CountQuery<N> = CountQuery {
        val n = find().size
        (when (type) { Long::class -> n.toLong(); Double::class -> n.toDouble(); else -> n }) as N
    }

    class CountQuery<N>(private val value: () -> N?) { fun a(): N? = value() }
}
