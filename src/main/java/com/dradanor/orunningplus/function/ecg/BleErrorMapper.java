/*
 * Maps values in a reactive chain, with the behaviour fixed by the integer kind set at
 * construction. Kind 0 turns a numeric string into a Float. Kinds 1 to 19 all pass a Throwable to
 * logError and yield a completed Completable. Kind 20 returns its input unchanged. Because kind is
 * a final int, each shared constant is immutable and can be reused across streams.
 */
package com.dradanor.orunningplus.function.ecg;

import com.dradanor.orunningplus.utils.LogConfig;
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException;

import reporting.AppLogger;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.core.Completable;

import reactive.ValueMapper;

public final class BleErrorMapper implements ValueMapper {
    /**
     * Kinds 1 to 19 behave the same in apply, so these constants differ only in object identity.
     */
    public static final BleErrorMapper ERROR_HANDLER_1 = new BleErrorMapper(1);
    public static final BleErrorMapper ERROR_HANDLER_10 = new BleErrorMapper(10);
    public static final BleErrorMapper ERROR_HANDLER_11 = new BleErrorMapper(11);
    public static final BleErrorMapper ERROR_HANDLER_12 = new BleErrorMapper(12);
    public static final BleErrorMapper ERROR_HANDLER_13 = new BleErrorMapper(13);
    public static final BleErrorMapper ERROR_HANDLER_14 = new BleErrorMapper(14);
    public static final BleErrorMapper ERROR_HANDLER_15 = new BleErrorMapper(15);
    public static final BleErrorMapper ERROR_HANDLER_16 = new BleErrorMapper(16);
    public static final BleErrorMapper ERROR_HANDLER_17 = new BleErrorMapper(17);
    public static final BleErrorMapper ERROR_HANDLER_18 = new BleErrorMapper(18);
    public static final BleErrorMapper ERROR_HANDLER_19 = new BleErrorMapper(19);
    public static final BleErrorMapper ERROR_HANDLER_2 = new BleErrorMapper(2);
    public static final BleErrorMapper ERROR_HANDLER_3 = new BleErrorMapper(3);
    public static final BleErrorMapper ERROR_HANDLER_4 = new BleErrorMapper(4);
    public static final BleErrorMapper ERROR_HANDLER_5 = new BleErrorMapper(5);
    public static final BleErrorMapper ERROR_HANDLER_6 = new BleErrorMapper(6);
    public static final BleErrorMapper ERROR_HANDLER_7 = new BleErrorMapper(7);
    public static final BleErrorMapper ERROR_HANDLER_8 = new BleErrorMapper(8);
    public static final BleErrorMapper ERROR_HANDLER_9 = new BleErrorMapper(9);
    public static final BleErrorMapper FLOAT_PARSER = new BleErrorMapper(0);
    /**
     * Selects the branch taken in both apply and toString.
     */
    public final int kind;

    public BleErrorMapper(int i) {
        this.kind = i;
    }

    // Logs a BLE error, distinguishing a lost connection from other failures
    public final Completable logError(Throwable th) {
        // A null error fails here, before the instanceof check, so it is never logged.
        Intrinsics.checkNotNullParameter(th, "throwable");
        // A BleDisconnectedException gets its own debug prefix, which separates a dropped device
        // link from other failures in the log. Only the message is logged, not the stack trace.
        if (th instanceof BleDisconnectedException) {
            String str = LogConfig.LINE_SEPARATOR;
            AppLogger.debug("\u84dd\u7259\u8bbe\u5907\u5df2\u65ad\u5f00: ", th.getMessage());
        } else {
            String str2 = LogConfig.LINE_SEPARATOR;
            AppLogger.debug("\u5931\u8d25: ", th.getMessage());
        }
        // A subscriber to the returned value sees completion rather than the error.
        return Completable.complete();
    }

    @Override // reactive.ValueMapper
    public final Object apply(Object obj) {
        // kind 0 parses a float, kinds 1-19 log an error, kind 20 is the identity
        switch (this.kind) {
            // For example, "72.5" becomes Float 72.5. A non-numeric string makes Float.parseFloat
            // throw NumberFormatException.
            case 0: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                return Float.valueOf(Float.parseFloat(str));
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                // The Completable from logError is discarded and a fresh completed one is
                // returned. The cast throws ClassCastException if the input is not a Throwable.
                logError((Throwable) obj);
                return Completable.complete();
            case 20:
                return obj;
            default:
                // Any kind outside 0 to 20 treats the input as a system property key and returns
                // its value, or null if the property is unset.
                return System.getProperty((String) obj);
        }
    }

    @Override
    public final String toString() {
        // Only kind 20 gets a descriptive name. Every other kind falls back to Object's
        // class-and-hash form.
        switch (this.kind) {
            case 20:
                return "IdentityFunction";
            default:
                return super.toString();
        }
    }
}
