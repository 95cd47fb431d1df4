package validation

import database.DatabaseHolder

/** Whether a database object is still live: stored in the app's database and not deleted since. */
object ObjectState {
    @JvmStatic
    fun isValid(obj: Any): Boolean =
        DatabaseHolder.db.query(obj::class, "TRUEPREDICATE").find().any { it === obj }
}
