// Stand-in for realm-android-library's io.realm.RealmQuery and RealmResults: conditions joined
// with AND, or() starting a new alternative, evaluated on the store's objects.
package io.realm

import io.realm.internal.MemStore
import io.realm.internal.Predicate

class RealmQuery<E : RealmModel> internal constructor(private val db: MemStore.Db, private val clazz: Class<E>) {
    private val alternatives = arrayListOf(ArrayList<(Any) -> Boolean>())
    private val sorts = ArrayList<Pair<String, Boolean>>()

    fun equalTo(fieldName: String, value: Any?): RealmQuery<E> = apply {
        requireNotNull(MemStore.field(clazz, fieldName.substringBefore('.'))) { "Invalid field name '$fieldName' in '${clazz.simpleName}'" }
        alternatives.last().add { Predicate.compare(MemStore.read(it, fieldName), "==", value, false) }
    }

    fun and(): RealmQuery<E> = this

    fun or(): RealmQuery<E> = apply { alternatives.add(ArrayList()) }

    fun sort(fieldName: String, sortOrder: Sort = Sort.ASCENDING): RealmQuery<E> =
        apply { sorts.add(fieldName to (sortOrder == Sort.ASCENDING)) }

    @Suppress("UNCHECKED_CAST")
    fun findAll(): RealmResults<E> {
        val rows = db.all(clazz).filter { o -> alternatives.any { alt -> alt.all { it(o) } } }
        return RealmResults(Predicate.sort(rows, sorts) as List<E>)
    }

    fun findFirst(): E? = findAll().firstOrNull()
}

/**
 * A fixed list filtered once, unlike Realm's RealmResults, which stay live and follow later
 * writes.
 */
class RealmResults<E>(list: List<E>) : List<E> by list
