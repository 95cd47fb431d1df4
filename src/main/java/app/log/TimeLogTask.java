/*
 * Logs fixed messages when a result callback starts and succeeds. The constructor stores an int
 * selector and a Calendar reference, and the two callback methods only read them. onStart writes
 * the constant text "输出" through app.logging.Logger. onSuccess writes a label, the calendar's
 * instant as a Date, a "+" separator and the same instant in epoch milliseconds through
 * app.callback.Logger. Neither method changes any state, so the two can be called in any order and
 * any number of times.
 */
package app.log;

import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.ResultCallback;

import java.util.Calendar;

/**
 * Implements ResultCallback by overriding onStart and onSuccess. Both fields are final, so an
 * instance keeps the same mode and the same Calendar object for its whole life.
 */
public final class TimeLogTask implements ResultCallback {

    /**
     * Any int is accepted for mode, because both switches send values outside 0 to 28, negatives
     * included, to their default branch. The calendar is not checked for null here. A null
     * calendar only fails later, when onSuccess dereferences it.
     */
    public TimeLogTask(int mode, Calendar calendar) {
        // Stored only to choose a case in the two switches. Every case, default included, makes
        // the same call, so the chosen value does not change what gets logged.
        this.mode = mode;
        // Keeps the caller's Calendar object itself, not a snapshot. Changes the caller makes to
        // it after construction appear in the next onSuccess output.
        this.calendar = calendar;
    }

    /**
     * Logs the constant start message and never touches the calendar, so this method works even
     * when the calendar is null.
     */
    @Override
    public final void onStart() {
        // Dispatches on mode. Cases 0 to 28 and default all log the same text to the same logger.
        // For example, mode 5, mode 28 and mode 99 each produce one "输出" entry.
        switch (this.mode) {
            case 0: {
                // Reads the shared tag constant from LogConfig into a local variable. The log call
                // below does not receive it as an argument.
                String tag = LogConfig.TAG;
                // Goes to app.logging.Logger, which is a different class from the
                // app.callback.Logger that onSuccess uses. Moving one method to the other logger
                // would change where its entry is sent.
                app.logging.Logger.log("输出");
                break;
            }
            case 1: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 2: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 3: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 4: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 5: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 6: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 7: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 8: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 9: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 10: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 11: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 12: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 13: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 14: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 15: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 16: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 17: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 18: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 19: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 20: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 21: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 22: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 23: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 24: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 25: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 26: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 27: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            case 28: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
            // Catches every mode outside 0 to 28 with the same start message, so an unexpected
            // mode value still yields exactly one log entry.
            default: {
                String tag = LogConfig.TAG;
                app.logging.Logger.log("输出");
                break;
            }
        }
    }

    /**
     * Logs the calendar's current instant in two forms. Both values are read at call time, so the
     * output reflects the calendar's state now, not its state at construction.
     */
    @Override
    public final void onSuccess() {
        // Same dispatch as onStart: every branch from 0 to 28, and default, passes the same four
        // arguments to the same logger.
        switch (this.mode) {
            case 0: {
                String tag = LogConfig.TAG;
                // Passes the label, the calendar's Date, the separator and the epoch millis in
                // that order. Both values come from the same calendar, so they describe one
                // instant. For a calendar set to 1500 ms after the epoch, getTimeInMillis gives
                // 1500 and getTime gives a Date for that same moment. A null calendar throws
                // NullPointerException here, before anything is logged.
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 1: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 2: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 3: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 4: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 5: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 6: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 7: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 8: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 9: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 10: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 11: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 12: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 13: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 14: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 15: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 16: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 17: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 18: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 19: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 20: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 21: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 22: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 23: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 24: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 25: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 26: {
                String tag = LogConfig.TAG;
                // Differs from the other branches only in the spacing after the label, so it
                // produces the same call.
                app.callback.Logger.log("输出2=",this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 27: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            case 28: {
                String tag = LogConfig.TAG;
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
            // Modes outside 0 to 28 land here and log the same label, Date and millis as the
            // numbered cases.
            default: {
                String tag = LogConfig.TAG;
                // Calls getTime and then getTimeInMillis as two separate reads. If another thread
                // changes the calendar between them, the two values can describe different
                // instants, because nothing here synchronizes on it.
                app.callback.Logger.log("输出2=", this.calendar.getTime(),"+",this.calendar.getTimeInMillis());
                break;
            }
        }
    }

    /**
     * Public and final, so other code can read the selector but never reassign it after
     * construction.
     */
    public final int mode;
    /**
     * Public and final only as a reference: other code can still modify the Calendar it points to.
     * Such changes affect what onSuccess logs next.
     */
    public final Calendar calendar;
}
