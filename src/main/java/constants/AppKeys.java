package constants;

import android.Manifest;
import android.content.Context;

import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.utils.ColorUtils;

import java.io.File;

/** Keys, names and folders the screens and services share. */
public class AppKeys {
    /** Intent extra holding the address the web page screen opens. */
    public static final String WEB_URL = "url";
    public static final String KEY_URL = WEB_URL;
    public static final String webUrlKey = WEB_URL;

    /** Intent extra: the feedback screen was opened from the feedback prompt. */
    public static final String INTENT_KEY_FEEDBACK_FROM = "feedback_from";

    /** Permissions the feedback screen asks for to attach pictures. */
    public static final String PERMISSION_DEFAULT = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_FEEDBACK = Manifest.permission.READ_EXTERNAL_STORAGE;

    private static final Context CONTEXT = AppContext.getContext();

    /** The app's own folder on shared storage, and the log folder in it. */
    public static final File rootDir = CONTEXT.getExternalFilesDir(null) != null ? CONTEXT.getExternalFilesDir(null) : CONTEXT.getFilesDir();
    public static final File BASE_DIR = rootDir;
    public static final File logDirectory = new File(rootDir, "log");

    /** Authority of the app's FileProvider. */
    public static final String fileProviderAuthority = CONTEXT.getPackageName() + ".fileprovider";

    /** The notification listener as listed in Settings.Secure "enabled_notification_listeners". */
    public static final String notificationListenerPackage = CONTEXT.getPackageName() + "/com.dradanor.orunningplus.service.NotificationReceiverService";
    public static final String NOTIFICATION_LISTENER = notificationListenerPackage;
    public static final String LISTENER_PACKAGE = notificationListenerPackage;

    /** The phone app's package; its notifications are the incoming-call ones. */
    public static final String SMS_PACKAGE = "com.google.android.dialer";
    /** Package incoming calls are reported under. */
    public static final String phonePackage = ColorUtils.CALL_PACKAGE;

    /** Event type of a notification to forward to the watch. */
    public static final String NOTIFICATION_EVENT = "CHECK_NOTIFICATION";
    public static final String callEventType = NOTIFICATION_EVENT;

    /** Event type of a changed setting. */
    public static final String SETTING_CHANGED = "SETTING_CHANGED";

    /** The apps whose notification switch the notification screen shows; each gets its row at the first start. */
    public static final String[] packageList = {
            ColorUtils.CALL_PACKAGE, ColorUtils.SMS_PACKAGE, "APP_PACKAGE_OTHEER", "Uxpp.UC",
            "com.discord", "com.facebook.katana", "com.google.android.gm", "com.instagram.android",
            "com.kakao.talk", "com.linkedin.android", "jp.naver.line.android", "com.facebook.orca",
            "com.microsoft.office.outlook", "com.pinterest", "com.tencent.mobileqq", "com.reddit.frontpage",
            "com.skype.raider", "com.snapchat.android", "org.telegram.messenger.web", "com.zhiliaoapp.musically",
            "com.tumblr", "com.twitter.android", "com.viber.voip", "com.tencent.mm", "com.whatsapp",
            "com.google.android.youtube"
    };

    protected AppKeys() {
    }

    public static final String KEY = "key";
}
