package eventstore

import android.database.Cursor

/** Helpers of the event store's SQLite database. */
object EventStore {
    /** Runs function on the cursor and closes the cursor afterwards. */
    @JvmStatic
    fun <T> tryWithCursor(cursor: Cursor, function: StoreFunction<Cursor, T>): T =
        cursor.use { function.apply(it) }
}
