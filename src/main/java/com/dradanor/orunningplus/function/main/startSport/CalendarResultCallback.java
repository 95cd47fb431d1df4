/*
 * Logs the outcome of a ResultCallback that carries a Calendar. onSuccess writes the calendar's
 * moment both as a Date and as epoch milliseconds, and onFailure writes a fixed message without
 * reading the calendar. The integer given at construction picks a switch branch, but the branches
 * for 0 through 28 and the default branch run identical statements, so that value does not change
 * what gets logged. Both fields are final and set only in the constructor, so one instance always
 * reports the same Calendar object.
 */
package com.dradanor.orunningplus.function.main.startSport;

import com.dradanor.orunningplus.utils.LogConfig;

import helpers.UtilsKt;
import com.dradanor.orunningplus.utils.Logger;

import java.util.Calendar;

/**
 * Implements ResultCallback so it can be passed wherever that interface is expected. It returns
 * nothing and keeps no state beyond its two fields.
 */
public final class CalendarResultCallback implements com.dradanor.orunningplus.utils.ResultCallback {
    /**
     * Branch selector read by both switches. Any int is accepted, because values outside 0 to 28,
     * including negatives, fall to the default branch, which logs the same thing.
     */
    public final int type;
    /**
     * Holds the caller's Calendar reference, not a snapshot, so any change made to that object
     * before onSuccess runs shows up in the logged time.
     */
    public final Calendar calendar;

    /**
     * Stores both arguments without checks. A null calendar is accepted here and only fails later,
     * in onSuccess.
     */
    public CalendarResultCallback(int i, Calendar calendar) {
        this.type = i;
        this.calendar = calendar;
    }

    // Every type logs the same picked time.
    @Override // com.dradanor.orunningplus.utils.ResultCallback
    public final void onSuccess() {
        String str;
        // Every branch ends in return, so exactly one log call runs per invocation whatever the
        // type.
        switch (this.type) {
            case 0:
                str = LogConfig.LINE_SEPARATOR;
                // getTime gives the instant as a Date and getTimeInMillis gives it as milliseconds
                // since the epoch, so one log entry shows both views of the same moment, separated
                // by a plus string. For example, a calendar set to the epoch logs the Date for
                // that instant and 0. A null calendar throws NullPointerException here.
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 1:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 2:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 3:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 4:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 5:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 6:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 7:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 8:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 9:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 10:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 11:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 12:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 13:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 14:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 15:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 16:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 17:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 18:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 19:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 20:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 21:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 22:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 23:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 24:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 25:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 26:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 27:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            case 28:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
            // Catches every type not listed above, such as -1 or 29, and logs exactly as cases 0
            // to 28 do, so a new type value needs no new case in order to be logged.
            default:
                str = LogConfig.LINE_SEPARATOR;
                Logger.logValues("输出2=", this.calendar.getTime(), "+", this.calendar.getTimeInMillis());
                return;
        }
    }

    // Every type logs the same message.
    @Override // com.dradanor.orunningplus.utils.ResultCallback
    public final void onFailure() {
        String str;
        // Same dispatch as onSuccess, with one return per branch, so a single message is logged
        // per failure.
        switch (this.type) {
            case 0:
                str = LogConfig.LINE_SEPARATOR;
                // Passes only the fixed label to UtilsKt.logMessage. The calendar is not read, so
                // onFailure works even when the calendar is null.
                UtilsKt.logMessage("输出");
                return;
            case 1:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 2:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 3:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 4:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 5:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 6:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 7:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 8:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 9:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 10:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 11:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 12:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 13:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 14:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 15:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 16:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 17:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 18:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 19:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 20:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 21:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 22:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 23:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 24:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 25:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 26:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 27:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            case 28:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
            // Types outside 0 to 28 land here and log the same fixed message as every listed case.
            default:
                str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("输出");
                return;
        }
    }
}
