/*
 * Routes RxJava callbacks for many unrelated subscriptions through one Consumer class, whose final
 * integer type is set once in the constructor and picks the handler. accept() maps the type to a
 * payload kind and casts the incoming value to a DialBean, Throwable, Number or Disposable. The
 * matching helper then switches on the same type again to choose the log text and any side effect.
 * Instances hold no state beyond type, so the preallocated constants can be shared by any number
 * of subscriptions. Apart from logging and stack traces, the only side effect is that error types
 * 1 and 3 store false under the "uploading_user_property" preference key.
 */
package com.dradanor.orunningplus.base;

import com.valbelia.command.CommonHelpers;
import com.dradanor.orunningplus.bean.DialBean;
import com.dradanor.orunningplus.utils.LogTag;
import com.dradanor.orunningplus.utils.SpUtils;
import common.PrefsStore;
import kotlin.jvm.internal.Intrinsics;
import com.dradanor.orunningplus.utils.Logger;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class CallbackConsumer implements Consumer {
    /**
     * Thirty preallocated instances, one for each type from 0 to 29, so callers pick a constant
     * instead of constructing one. INSTANCE_29 has no case of its own in accept() and reaches
     * onError through the default branch.
     */
    public static final CallbackConsumer INSTANCE_0 = new CallbackConsumer(0);
    public static final CallbackConsumer INSTANCE_1 = new CallbackConsumer(1);
    public static final CallbackConsumer INSTANCE_2 = new CallbackConsumer(2);
    public static final CallbackConsumer INSTANCE_3 = new CallbackConsumer(3);
    public static final CallbackConsumer INSTANCE_4 = new CallbackConsumer(4);
    public static final CallbackConsumer INSTANCE_5 = new CallbackConsumer(5);
    public static final CallbackConsumer INSTANCE_6 = new CallbackConsumer(6);
    public static final CallbackConsumer INSTANCE_7 = new CallbackConsumer(7);
    public static final CallbackConsumer INSTANCE_8 = new CallbackConsumer(8);
    public static final CallbackConsumer INSTANCE_9 = new CallbackConsumer(9);
    public static final CallbackConsumer INSTANCE_10 = new CallbackConsumer(10);
    public static final CallbackConsumer INSTANCE_11 = new CallbackConsumer(11);
    public static final CallbackConsumer INSTANCE_12 = new CallbackConsumer(12);
    public static final CallbackConsumer INSTANCE_13 = new CallbackConsumer(13);
    public static final CallbackConsumer INSTANCE_14 = new CallbackConsumer(14);
    public static final CallbackConsumer INSTANCE_15 = new CallbackConsumer(15);
    public static final CallbackConsumer INSTANCE_16 = new CallbackConsumer(16);
    public static final CallbackConsumer INSTANCE_17 = new CallbackConsumer(17);
    public static final CallbackConsumer INSTANCE_18 = new CallbackConsumer(18);
    public static final CallbackConsumer INSTANCE_19 = new CallbackConsumer(19);
    public static final CallbackConsumer INSTANCE_20 = new CallbackConsumer(20);
    public static final CallbackConsumer INSTANCE_21 = new CallbackConsumer(21);
    public static final CallbackConsumer INSTANCE_22 = new CallbackConsumer(22);
    public static final CallbackConsumer INSTANCE_23 = new CallbackConsumer(23);
    public static final CallbackConsumer INSTANCE_24 = new CallbackConsumer(24);
    public static final CallbackConsumer INSTANCE_25 = new CallbackConsumer(25);
    public static final CallbackConsumer INSTANCE_26 = new CallbackConsumer(26);
    public static final CallbackConsumer INSTANCE_27 = new CallbackConsumer(27);
    public static final CallbackConsumer INSTANCE_28 = new CallbackConsumer(28);
    public static final CallbackConsumer INSTANCE_29 = new CallbackConsumer(29);
    // selects which callback accept() dispatches to
    /** The instances under the names their subscribers use. */
    public static final CallbackConsumer onPairedScanSubscribe = INSTANCE_19;
    /**
     * Type 18 goes to onError, which logs a search-failure message and prints the stack trace;
     * onPairedIoScanError (22) takes an identical branch.
     */
    public static final CallbackConsumer onPairedScanError = INSTANCE_18;
    public static final CallbackConsumer onPairedIoScanSubscribe = INSTANCE_23;
    public static final CallbackConsumer onPairedIoScanError = INSTANCE_22;
    /**
     * Type 10 passes ticks to onTimerTick, which returns without logging, so this consumer only
     * unboxes and discards each value. errorConsumer (11) and ON_ERROR (20) only print the stack
     * trace.
     */
    public static final CallbackConsumer nextConsumer = INSTANCE_10;
    public static final CallbackConsumer errorConsumer = INSTANCE_11;
    public static final CallbackConsumer ON_ERROR = INSTANCE_20;
    /**
     * Read by accept() and again by onError, onSubscribe and onTimerTick, so the value must match
     * the payload kind accept() expects. Values with no explicit case fall into the default or
     * else branch of each dispatch.
     */
    public final int type;

    /**
     * No range check: any int is accepted, and a value outside 0 to 29 behaves like type 29, with
     * accept() routing it to onError as a Throwable.
     */
    public CallbackConsumer(int i) {
        this.type = i;
    }

    /**
     * Dispatch uses type alone, not the runtime class of obj, so a Throwable fed to a
     * tick-handling instance fails with ClassCastException before any handler runs. Types 0 and 2
     * take a DialBean; 19, 23 and 26 take a Disposable; 4, 10, 12, 14, 16, 21, 25 and 28 take a
     * Number; every other type treats obj as a Throwable.
     */
    @Override // Consumer
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                DialBean bean = (DialBean) obj;
                // Throws if the emitted bean is null; otherwise nothing else is done with it.
                Intrinsics.checkNotNullParameter(bean, "it");
                return;
            case 1:
                onError((Throwable) obj);
                return;
            case 2:
                DialBean bean2 = (DialBean) obj;
                Intrinsics.checkNotNullParameter(bean2, "it");
                return;
            case 3:
                onError((Throwable) obj);
                return;
            case 4:
                // Any Number is accepted and narrowed with longValue(), so an Integer 3 becomes
                // 3L. onTimerTick never reads the value, so only type decides what is logged.
                onTimerTick(((Number) obj).longValue());
                return;
            case 5:
                onError((Throwable) obj);
                return;
            case 6:
                onError((Throwable) obj);
                return;
            case 7:
                onError((Throwable) obj);
                return;
            case 8:
                onError((Throwable) obj);
                return;
            case 9:
                onError((Throwable) obj);
                return;
            case 10:
                onTimerTick(((Number) obj).longValue());
                return;
            case 11:
                onError((Throwable) obj);
                return;
            case 12:
                onTimerTick(((Number) obj).longValue());
                return;
            case 13:
                onError((Throwable) obj);
                return;
            case 14:
                onTimerTick(((Number) obj).longValue());
                return;
            case 15:
                onError((Throwable) obj);
                return;
            case 16:
                onTimerTick(((Number) obj).longValue());
                return;
            case 17:
                onError((Throwable) obj);
                return;
            case 18:
                onError((Throwable) obj);
                return;
            case 19:
                onSubscribe((Disposable) obj);
                return;
            case 20:
                onError((Throwable) obj);
                return;
            case 21:
                onTimerTick(((Number) obj).longValue());
                return;
            case 22:
                onError((Throwable) obj);
                return;
            case 23:
                onSubscribe((Disposable) obj);
                return;
            case 24:
                onError((Throwable) obj);
                return;
            case 25:
                onTimerTick(((Number) obj).longValue());
                return;
            case 26:
                onSubscribe((Disposable) obj);
                return;
            case 27:
                onError((Throwable) obj);
                return;
            case 28:
                onTimerTick(((Number) obj).longValue());
                return;
            // Among the constants, only type 29 reaches this branch; any out-of-range type does
            // too.
            default:
                onError((Throwable) obj);
                return;
        }
    }

    /**
     * Picks its message by type, not by the throwable, and can also be called directly. A type
     * that accept() never routes here, such as 10, lands in the inner default and logs the
     * search-failure text.
     */
    public final void onError(Throwable throwable) {
        int i = this.type;
        if (i != 1) {
            if (i == 3) {
                Intrinsics.checkNotNullParameter(throwable, "it");
                String tag = LogTag.TAG;
                Logger.error("请求失败！！！");
                PrefsStore store = SpUtils.store;
                // Types 1 and 3 both reset this preference to false on failure, while
                // ToastRunnable types 0 and 1 set it to true on completion. Type 3 writes it after
                // logging, and type 1 writes it before.
                SpUtils.put(Boolean.FALSE, "uploading_user_property");
                throwable.printStackTrace();
            } else if (i == 5) {
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                String tag2 = LogTag.TAG;
                Logger.info(" 拍照错误");
                throwable.printStackTrace();
            } else if (i == 6) {
                Intrinsics.checkNotNullParameter(throwable, "it");
                String tag3 = LogTag.TAG;
                CommonHelpers.logException("请求壁纸失败 ", throwable);
            } else if (i == 7) {
                Intrinsics.checkNotNullParameter(throwable, "it");
                String tag4 = LogTag.TAG;
                CommonHelpers.logException("请求海量表盘异常: ", throwable);
            } else if (i == 8) {
                Intrinsics.checkNotNullParameter(throwable, "it");
                String tag5 = LogTag.TAG;
                Logger.error("数据处理出错 " + throwable);
            } else if (i != 9) {
                switch (i) {
                    case 11:
                        Intrinsics.checkNotNullParameter(throwable, "it");
                        throwable.printStackTrace();
                        return;
                    case 13:
                        Intrinsics.checkNotNullParameter(throwable, "it");
                        throwable.printStackTrace();
                        return;
                    case 15:
                        Intrinsics.checkNotNullParameter(throwable, "throwable");
                        String tag6 = LogTag.TAG;
                        Logger.info(" 倒计时错误");
                        throwable.printStackTrace();
                        return;
                    case 17:
                        Intrinsics.checkNotNullParameter(throwable, "throwable");
                        String tag7 = LogTag.TAG;
                        Logger.info(" 计时错误");
                        throwable.printStackTrace();
                        return;
                    case 18:
                        Intrinsics.checkNotNullParameter(throwable, "throwable");
                        String tag8 = LogTag.TAG;
                        Logger.info(" 搜索错误");
                        throwable.printStackTrace();
                        return;
                    case 20:
                        Intrinsics.checkNotNullParameter(throwable, "it");
                        throwable.printStackTrace();
                        return;
                    case 22:
                        Intrinsics.checkNotNullParameter(throwable, "throwable");
                        String tag9 = LogTag.TAG;
                        Logger.info(" 搜索错误");
                        throwable.printStackTrace();
                        return;
                    case 24:
                        Intrinsics.checkNotNullParameter(throwable, "it");
                        throwable.printStackTrace();
                        return;
                    case 27:
                        Intrinsics.checkNotNullParameter(throwable, "it");
                        String tag10 = LogTag.TAG;
                        Logger.info("reScanDevice: onError scanDisposable thread : " + Thread.currentThread().getName());
                        throwable.printStackTrace();
                        return;
                    // Covers type 29 and every type with no case above, printing the same text as
                    // 18 and 22.
                    default:
                        Intrinsics.checkNotNullParameter(throwable, "throwable");
                        String tag11 = LogTag.TAG;
                        Logger.info(" 搜索错误");
                        throwable.printStackTrace();
                        return;
                }
            } else {
                Intrinsics.checkNotNullParameter(throwable, "it");
                String tag12 = LogTag.TAG;
                Logger.info("key 测试失败");
                throwable.printStackTrace();
            }
        } else {
            Intrinsics.checkNotNullParameter(throwable, "it");
            PrefsStore store2 = SpUtils.store;
            SpUtils.put(Boolean.FALSE, "uploading_user_property");
            throwable.printStackTrace();
            String tag13 = LogTag.TAG;
            Logger.error("请求失败！！！");
        }
    }

    /**
     * Types 19 and 23 (the paired-scan aliases) log a connectPairedDevice line with the current
     * thread name. Every other type logs a reScanDevice line instead, including 26, the only other
     * type accept() sends here. The name shows which thread ran the subscribe step.
     */
    public final void onSubscribe(Disposable disposable) {
        if (this.type != 19 && this.type != 23) {
            Intrinsics.checkNotNullParameter(disposable, "it");
            String tag = LogTag.TAG;
            androidx.health.connect.client.records.SharedHelpers.log("reScanDevice: doOnSubscribe scanDisposable thread : ",
                    Thread.currentThread().getName());
            return;
        }
        Intrinsics.checkNotNullParameter(disposable, "it");
        String tag2 = LogTag.TAG;
        androidx.health.connect.client.records.SharedHelpers.log("connectPairedDevice: doOnSubscribe scanDisposable thread : ",
                Thread.currentThread().getName());
    }

    /**
     * The tick parameter is never read, so output depends only on type. Types 10 and 12 return
     * silently, and the default, reached by 28 and any other type, logs the same text as 21 and
     * 25.
     */
    public final void onTimerTick(long tick) {
        switch (this.type) {
            case 4:
                String tag = LogTag.TAG;
                Logger.info("拍照正常");
                return;
            case 10:
            case 12:
                return;
            case 14:
                String tag2 = LogTag.TAG;
                Logger.info("倒计时正常");
                return;
            case 16:
                String tag3 = LogTag.TAG;
                Logger.info("计时正常");
                return;
            case 21:
                String tag4 = LogTag.TAG;
                Logger.info("搜索正常");
                return;
            case 25:
                String tag5 = LogTag.TAG;
                Logger.info("搜索正常");
                return;
            default:
                String tag6 = LogTag.TAG;
                Logger.info("搜索正常");
                return;
        }
    }
}
