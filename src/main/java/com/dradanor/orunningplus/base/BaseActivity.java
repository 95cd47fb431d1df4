package com.dradanor.orunningplus.base;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: binds the layout named by {@link #getLayoutId()} into {@link #mBind},
 * then runs initView, initData and initInfo in that order. Subclasses handle their clicks
 * in {@link #onClick(View)}.
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends AppCompatActivity implements View.OnClickListener {
    public static final int REQUEST_ENABLE_BT = 1001;
    public static final int REQUEST_IGNORE_BATTERY_CODE = 1002;
    public static final int REQUEST_PERMISSION_CODE = 1003;

    protected B mBind;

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
        if (!isBTEnabled() && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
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
}
