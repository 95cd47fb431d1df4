package eventstore

/** A step run on a database value of the event store (a cursor, the database itself). */
interface StoreFunction<in A, out B> {
    fun apply(obj: A): B
}
