/*
 * A result callback that only writes log lines. On success it logs the held calendar's date
 * together with its epoch milliseconds; on failure it logs a fixed message. The mode given to the
 * constructor picks a switch branch in each method.
 */
package app.log;

import app.callback.Logger;

import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.ResultCallback;

import logging.LogHelper;

import java.util.Calendar;

public final class CalendarCallback implements ResultCallback {

    public final int mode;
    public final Calendar calendar;

    public CalendarCallback(int mode, Calendar calendar) {
        this.mode = mode;
        this.calendar = calendar;
    }

    @Override
    public final void onSuccess() {
        switch (this.mode) {
            case 0:
                Calendar calendar = this.calendar;
                String str = LogConfig.LINE_SEPARATOR;
                // The calendar is read when the callback fires, not when it is built, so changes
                // made to the same Calendar object after construction appear in this log line.
                LogHelper.logJoined("输出2=", calendar.getTime(), "+", calendar.getTimeInMillis());
                return;
            default:
                Calendar calendar2 = this.calendar;
                String str2 = LogConfig.LINE_SEPARATOR;
                LogHelper.logJoined("输出2=", calendar2.getTime(), "+", calendar2.getTimeInMillis());
                return;
        }
    }

    @Override
    public final void onFailure() {
        switch (this.mode) {
            case 0:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.log("输出");
                return;
            default:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.log("输出");
                return;
        }
    }
}
