package com.dradanor.orunningplus.base;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dradanor.db.model.DataColorModel;
import com.dradanor.orunningplus.R;
import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.utils.ThemeUtils;
import com.dradanor.orunningplus.view.CommonDialog;
import com.dradanor.orunningplus.view.ScoreDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: binds the layout named by {@link #getLayoutId()} into {@link #mBind},
 * then runs initView, initData and initInfo in that order. Subclasses handle their clicks
 * in {@link #onClick(View)}. The colour theme chosen in the settings is read from the database
 * when the screen is made: {@link #getThemeColor()} is null when no theme is stored.
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends AppCompatActivity implements View.OnClickListener {
    public static final int REQUEST_ENABLE_BT = 1001;
    public static final int REQUEST_IGNORE_BATTERY_CODE = 1002;
    public static final int REQUEST_PERMISSION_CODE = 1003;

    protected B mBind;
    private final DataColorModel themeColor = ThemeUtils.getThemeModel(ThemeUtils.instance.getCurrentTheme());
    private final List<String> backGroundColorLists = themeColor == null ? null : new ArrayList<>(themeColor.getBackgroundColors());

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initInfo();

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBind = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        initInfo();
    }

    public B getMBind() {
        return mBind;
    }

    public int getREQUEST_ENABLE_BT() {
        return REQUEST_ENABLE_BT;
    }

    public int getREQUEST_IGNORE_BATTERY_CODE() {
        return REQUEST_IGNORE_BATTERY_CODE;
    }

    /**
     * Fills an included toolbar: its "tv_title" text gets title, and its "iv_back" button is shown
     * when showBack and then closes the screen.
     */
    public void initToolbar(ViewDataBinding toolbar, String title, boolean showBack) {
        View root = toolbar.getRoot();
        View titleView = root.findViewById(getResources().getIdentifier("tv_title", "id", getPackageName()));
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
        View back = root.findViewById(getResources().getIdentifier("iv_back", "id", getPackageName()));
        if (back != null) {
            back.setVisibility(showBack ? View.VISIBLE : View.GONE);
            back.setOnClickListener(v -> finish());
        }
    }

    public void registerEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public boolean isEventBusRegisted(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void startTo(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    /** Opens target as the only screen of a new task and closes this one. */
    public void startToNewTask(Class<?> target) {
        Intent intent = new Intent(this, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public boolean isBTEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the user to switch Bluetooth on when it is off. */
    public void checkBTState() {
        if (!isBTEnabled() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    /** Whether the app may read notifications (its notification listener is enabled). */
    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName());
    }

    public boolean isIgnoringBatteryOptimizations() {
        PowerManager power = (PowerManager) getSystemService(POWER_SERVICE);
        return power != null && power.isIgnoringBatteryOptimizations(getPackageName());
    }

    /** Requests those of the permissions that are not granted yet. */
    public void checkPermission(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSION_CODE);
        }
    }

    /** Reports the user's answer to the rating dialog of the given kind to Analytics. */
    public void setAppScoreUserProperty(int score, int type) {
        FirebaseAnalytics.getInstance(this).setUserProperty("app_score_" + type, String.valueOf(score));
    }

    public DataColorModel getThemeColor() {
        return themeColor;
    }

    /** The theme's background colours: two make a gradient, one a plain colour. */
    public List<String> getBackGroundColorLists() {
        return backGroundColorLists;
    }

    /** A theme colour, or the colour resource fallback when the theme has none. */
    static int themeColorOr(Context context, String color, int fallback) {
        return TextUtils.isEmpty(color) ? ContextCompat.getColor(context, fallback) : android.graphics.Color.parseColor(color);
    }

    /** The theme's icon colour (pickers' buttons and selected text). */
    public int getIconColor() {
        return themeColorOr(this, themeColor == null ? null : themeColor.getIconColor(), R.color.white_date_text_color);
    }

    /** A reminder dialog with a cancel and an OK button. */
    public CommonDialog getDialog(Context context, String title, String message) {
        return new CommonDialog(context, false, false).setTitle(title).setMessage(message);
    }

    /** Gives the dialog the theme's card, text and highlight colours. */
    public void setDiologColor(CommonDialog dialog) {
        colorDialog(this, themeColor, dialog);
    }

    static void colorDialog(Context context, DataColorModel theme, CommonDialog dialog) {
        if (dialog == null || theme == null || TextUtils.isEmpty(theme.getTextColor())) return;
        int text = themeColorOr(context, theme.getTextColor(), R.color.black);
        dialog.setColors(themeColorOr(context, theme.getCardColor(), R.color.white),
                text,
                themeColorOr(context, theme.getSecondaryTextColor(), R.color.gray_date_text_color),
                themeColorOr(context, theme.getHighlightColor(), R.color.colorPrimary));
    }

    /**
     * Shows message under the picture iconRes. With showButton an OK button closes it; without one
     * it closes by a touch outside. cancelable lets the back key close it.
     */
    public void showAlert(String message, boolean cancelable, int iconRes, boolean showButton) {
        alertDialog = alert(this, themeColor, message, cancelable, iconRes, showButton);
    }

    /** The alert shown last, so that a screen can close it once what it waited for has come. */
    protected CommonDialog alertDialog;

    static CommonDialog alert(Context context, DataColorModel theme, String message, boolean cancelable, int iconRes, boolean showButton) {
        CommonDialog dialog = new CommonDialog(context, true, false).setTitle("").setMessage(message)
                .setImageResId(iconRes).setButtonsShown(showButton);
        colorDialog(context, theme, dialog);
        dialog.setCancelable(cancelable || !showButton);
        dialog.setCanceledOnTouchOutside(!showButton);
        dialog.setOnClickBottomListener(ok -> {
            dialog.dismiss();
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        return dialog;
    }

    /**
     * Asks the user to rate the app, unless an answer is recorded already ("app_rating_dialog" is
     * 0 until the user answers). type says which event asked: 0 an AI dial, 1 a made dial, 2 a
     * synced sport.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void scoreDialogShow(int type) {
        if (SpUtils.getInt("app_rating_dialog", 0) != 0 || isFinishing()) return;
        BaseActivity<ViewDataBinding> self = (BaseActivity) this;
        ScoreDialog dialog = new ScoreDialog(this);
        dialog.setOnGoodClick(new RateOnStoreAction(self, type, dialog))
                .setOnFeedbackClick(() -> {
                    // RateFeedbackAction's steps; it names the suggestion screen, which is not built yet
                    SpUtils.record(2, "app_rating_dialog");
                    startActivity(new Intent().setClassName(this, "com.dradanor.orunningplus.function.help.suggestion.GiveSuggestionActivity"));
                    setAppScoreUserProperty(1, type);
                    dialog.dismiss();
                    return kotlin.Unit.INSTANCE;
                })
                .setOnLaterClick(new RateDismissAction(self, type, dialog));
        dialog.show();
    }

    /** Asks the user to allow the app's notification access, then opens that setting. */
    public void showNotificationDialog() {
        CommonDialog dialog = getDialog(this, getString(R.string.reminder), getString(R.string.notification_access_tip))
                .setNegtive(getString(R.string.picture_cancel)).setPositive(getString(R.string.picture_go_setting));
        setDiologColor(dialog);
        dialog.setOnClickBottomListener(ok -> {
            dialog.dismiss();
            if (ok) startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
    }

    public void showToast(int messageRes) {
        showToast(getString(messageRes));
    }

    /** Request code of the notification access setting. */
    public static final int REQUEST_ENABLE_NOTIFI = 1004;

    /** Shows title as the screen's title; showBack shows the action bar's back arrow. */
    public void setBarTitle(String title, boolean showBack) {
        setTitle(title);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
    }
}
