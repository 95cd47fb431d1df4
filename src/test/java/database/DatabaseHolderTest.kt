/*
 * Checks DatabaseHolder's Realm against the app's own queries and writers. World clocks written
 * through RealmModelWriter are found by name and by their flags, db and database refer to one
 * instance, and the rows survive a close followed by reset. Sport OSD data keeps one row per
 * language, with a later write for the same language replacing its data.
 */
package database

import com.dradanor.db.model.SportPushOSDModel
import com.dradanor.db.model.WorldClockModel
import com.dradanor.orunningplus.manager.WorldClockByNameQuery
import com.dradanor.orunningplus.utils.SportOsdWriter
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import writer.RealmModelWriter

class DatabaseHolderTest {

    @Test
    fun clocksWrittenThroughTheHolderAreFoundByTheAppsQueries() {
        DatabaseHolder.init()
        DatabaseHolder.db.writeBlocking {
            // Clears clocks left by earlier tests so the lookups and the count below see only
            // Paris and Tokyo.
            delete(query<WorldClockModel>().find())
            RealmModelWriter.write(this, WorldClockModel().apply { name = "Paris"; timeZone = "Europe/Paris"; isOpen = true; isCompile = true })
            RealmModelWriter.write(this, WorldClockModel().apply { name = "Tokyo"; timeZone = "Asia/Tokyo"; isOpen = true })
        }
        // db and database must be the very same object, not two handles on the file.
        assertSame(DatabaseHolder.db, DatabaseHolder.database)

        // WorldClockByNameQuery runs inside a blocking write and gives null when no clock has the
        // name, as the Berlin lookup shows.
        val paris = DatabaseHolder.db.writeBlocking(WorldClockByNameQuery("Paris"))
        assertEquals("Europe/Paris", paris?.timeZone)
        assertNull(DatabaseHolder.db.writeBlocking(WorldClockByNameQuery("Berlin")))

        // Only Paris has both flags true; Tokyo, whose isCompile was never set, is left out.
        val open = DatabaseHolder.db.query(WorldClockModel::class, "isOpen == \$0 AND isCompile == \$1", true, true).find()
        assertEquals(listOf("Paris"), open.map { it.name })

        // reset() opens the same database again.
        DatabaseHolder.db.close()
        DatabaseHolder.reset()
        // Both clocks are open, so a count of 2 shows that reset reopened the stored data rather
        // than an empty database.
        assertEquals(2L, DatabaseHolder.db.query(WorldClockModel::class, "isOpen == \$0", true).count().find())
    }

    @Test
    fun sportOsdDataIsInsertedOnceThenUpdatedPerLanguage() {
        DatabaseHolder.init()
        val db = DatabaseHolder.db
        db.writeBlocking { delete(query<SportPushOSDModel>().find()) }
        // As SportResourceCallback does: look the language up, then write through SportOsdWriter.
        fun store(lang: String, json: String) =
            db.writeBlocking(SportOsdWriter(db.query<SportPushOSDModel>("lang == \$0", lang).first().find(), lang, json))
        store("en", "{v1}")
        store("de", "{de}")
        // Writing en a second time must replace {v1} in place, leaving two rows in all rather than
        // a second en row.
        store("en", "{v2}")
        val rows = db.query<SportPushOSDModel>("TRUEPREDICATE SORT(lang ASC)").find()
        // Sorting by lang puts de before en, so the list comparison does not depend on insertion
        // order.
        assertEquals(listOf("de" to "{de}", "en" to "{v2}"), rows.map { it.lang to it.data })
    }
}
