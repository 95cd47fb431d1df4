package com.dradanor.orunningplus.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.dradanor.orunningplus.utils.SpUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's fragments: inflates {@link #getLayoutId()} into {@link #mBind}, runs
 * initInjector and initView once the view exists, lazyLoadData on the first resume and viewResume
 * on every resume.
 */
public abstract class BaseFragment<B extends ViewDataBinding> extends Fragment {
    protected B mBind;
    protected Activity mActivity;
    private boolean loaded;

    public abstract int getLayoutId();

    public abstract void initInjector();

    public abstract void initView();

    public abstract void lazyLoadData();

    public abstract void viewResume();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBind = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return mBind.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaded = false;
        initInjector();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoadData();
        }
        viewResume();
    }

    public B getMBind() {
        return mBind;
    }

    public void registerEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unRegisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void startTo(Class<?> target) {
        startActivity(new Intent(requireContext(), target));
    }

    public void startTo(Intent intent) {
        startActivity(intent);
    }

    /** Records that the permission is granted, under its name in the settings. */
    public void saveGrantPermission(String permission) {
        SpUtils.put(true, permission);
    }

    /** Records that the permission is not granted, under its name in the settings. */
    public void saveUngrantedPermission(String permission) {
        SpUtils.put(false, permission);
    }

    public void showToast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Reports the user's answer to the rating dialog of the given kind to Analytics. */
    public void setAppScoreUserProperty(int score, int type) {
        FirebaseAnalytics.getInstance(requireContext()).setUserProperty("app_score_" + type, String.valueOf(score));
    }
}
