package io.reactivex.internal.util;

import com.dradanor.orunningplus.utils.CalendarEvents;
import com.dradanor.orunningplus.utils.Logger;

import java.util.Calendar;

import events.EventCallback;

/** Answers for the plan's calendar reminders, and small log helpers. */
public final class CalendarLogs {
    private CalendarLogs() {
    }

    /** Logs whether the reminder with this number was written to the calendar. */
    public static EventCallback reminderAdded(int index, CalendarEvents events) {
        return success -> Logger.log("plan reminder " + index + " added: " + success);
    }

    /** Logs whether the event with this number, at the calendar's time, was written. */
    public static EventCallback eventAdded(int index, Calendar time, CalendarEvents events) {
        long millis = time.getTimeInMillis();
        return success -> Logger.log("plan event " + index + " at " + millis + " added: " + success);
    }

    public static void logError(String message, Throwable error) {
        Logger.e(message, error);
    }
}
