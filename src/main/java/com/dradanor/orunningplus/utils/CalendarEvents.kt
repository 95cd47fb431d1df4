/*
 * Reminders reach the calendar provider through synchronous ContentResolver calls in the
 * companion. addEvent inserts an event row and then its reminder row, and deleteEvent removes
 * matching events. Both reminder-named methods end in that deletion. Before each insert,
 * calendarId picks a calendar, and creates one as a sync adapter when no writable calendar exists.
 */
package com.dradanor.orunningplus.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import events.EventCallback
import java.util.TimeZone

/**
 * Training plan reminders in the phone's calendar: events with an alert at their start, in the
 * first writable calendar, or in a local calendar of the app's own when there is none. Each call
 * tells its callback whether the change went through (false also without calendar permission).
 */
class CalendarEvents {

    companion object {
        /**
         * This is the account, name, display name and owner of the local calendar, and the account
         * named in the sync-adapter URI, so the row and the URI agree.
         */
        private const val ACCOUNT_NAME = "ORunning Plus"

        /**
         * The shared instance holds no state; all the work is in the companion methods.
         */
        private val instance = CalendarEvents()

        @JvmStatic
        fun getInstance(): CalendarEvents = instance

        @JvmStatic
        fun addEvent(context: Context, title: String, description: String?, start: Long, end: Long, callback: EventCallback) {
            callback.onResult(insertEvent(context, title, description, start, end))
        }

        /**
         * The clearing pass before the running days are written again (the change of days, the end of the plan):
         * the same call as [deleteEvent] under the name its callers use.
         */
        @JvmStatic
        fun addReminder(context: Context, title: String, description: String?, time: Long, callback: EventCallback) =
            deleteEvent(context, title, description, time, callback)

        /**
         * This is the same deletion again, reached through addReminder.
         */
        @JvmStatic
        fun addReminderEvent(context: Context, title: String, description: String?, time: Long, callback: EventCallback) =
            addReminder(context, title, description, time, callback)

        /** Deletes the events with this title and description that start at [start]. */
        @JvmStatic
        fun deleteEvent(context: Context, title: String, description: String?, start: Long, callback: EventCallback) {
            // Events match on title, description and start in milliseconds. A null description
            // matches "" because insertEvent stores null as "".
            val deleted = try {
                context.contentResolver.delete(
                    CalendarContract.Events.CONTENT_URI,
                    "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DESCRIPTION} = ? AND ${CalendarContract.Events.DTSTART} = ?",
                    arrayOf(title, description ?: "", start.toString())
                )
            } catch (e: SecurityException) {
                // Without calendar permission the delete throws; that counts as zero rows deleted,
                // so the callback gets false.
                0
            }
            // The result is true when at least one event was removed.
            callback.onResult(deleted > 0)
        }

        private fun insertEvent(context: Context, title: String, description: String?, start: Long, end: Long): Boolean = try {
            val calendarId = calendarId(context)
            // A negative id means no calendar could be found or created, so nothing is inserted.
            if (calendarId < 0) {
                false
            } else {
            val event = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, title)
                put(CalendarContract.Events.DESCRIPTION, description ?: "")
                put(CalendarContract.Events.DTSTART, start)
                put(CalendarContract.Events.DTEND, end)
                put(CalendarContract.Events.HAS_ALARM, 1)
                // The provider requires a time zone on events that are not all-day.
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            }
            val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event)
            if (uri == null) {
                false
            } else {
                val reminder = ContentValues().apply {
                    // The new event's id is the last segment of the returned URI, e.g.
                    // ".../events/42" gives 42.
                    put(CalendarContract.Reminders.EVENT_ID, uri.lastPathSegment!!.toLong())
                    // An offset of 0 minutes raises the alert at the event's start.
                    put(CalendarContract.Reminders.MINUTES, 0)
                    put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                }
                // The result is true only when the reminder row is inserted too; if that insert
                // fails, the event row stays.
                context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null
            }
            }
        } catch (e: SecurityException) {
            // This catch also covers a SecurityException thrown inside calendarId.
            false
        }

        private fun calendarId(context: Context): Long {
            // Takes the first calendar at contributor access or above, in the order the provider
            // returns. The return from inside use closes the cursor.
            context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                arrayOf(CalendarContract.Calendars._ID),
                "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ?",
                arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString()),
                null
            )?.use { if (it.moveToFirst()) return it.getLong(0) }
            val calendar = ContentValues().apply {
                put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                put(CalendarContract.Calendars.NAME, ACCOUNT_NAME)
                put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME)
                put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
                put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
                put(CalendarContract.Calendars.VISIBLE, 1)
                put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            }
            // Marking the caller as a sync adapter, with the same account name and type, is what
            // allows a calendar row to be created.
            val uri: Uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build()
            // Without an id from the insert the result is -1, so insertEvent reports failure.
            return context.contentResolver.insert(uri, calendar)?.lastPathSegment?.toLong() ?: -1L
        }
    }
}
