package kotlinx.coroutines;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.dradanor.orunningplus.utils.SpUtils;

import java.util.Locale;

/**
 * The app language: APP_LANGUAGE holds a locale such as "en" or "zh_cn", or "auto" to follow the
 * phone. Also holds the Bluetooth service's callback.
 */
public final class AppLanguage {
    /** The callback the Bluetooth service registered. */
    public static Object bleServiceCallback;

    private AppLanguage() {
    }

    /** The app language now in use. */
    public static Locale locale() {
        return forSetting(SpUtils.getString("APP_LANGUAGE", "auto"));
    }

    /** The context with the app language applied, for attachBaseContext. */
    public static Context wrap(Context base) {
        String setting = base.getSharedPreferences("config", Context.MODE_PRIVATE).getString("APP_LANGUAGE", "auto");
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(forSetting(setting));
        return base.createConfigurationContext(configuration);
    }

    /** Applies the app language to the activity's resources. */
    @SuppressWarnings("deprecation")
    public static void applyTo(Activity activity) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = locale();
        configuration.setLocale(locale);
        Locale.setDefault(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static Locale forSetting(String setting) {
        if (setting == null || setting.isEmpty() || setting.equals("auto")) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        String[] parts = setting.split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1].toUpperCase(Locale.ROOT)) : new Locale(parts[0]);
    }
}
