package com.dradanor.orunningplus.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dradanor.db.model.DataColorModel;
import com.dradanor.orunningplus.R;
import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.utils.ThemeUtils;
import com.dradanor.orunningplus.view.CommonDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments: inflates {@link #getLayoutId()} into {@link #mBind}, runs
 * initInjector and initView once the view exists, lazyLoadData on the first resume and viewResume
 * on every resume. The colour theme chosen in the settings is read from the database when the
 * fragment is made; its colours are "" (and {@link #getThemeColor()} null) when no theme is stored.
 */
public abstract class BaseFragment<B extends ViewDataBinding> extends Fragment {
    protected B mBind;
    public Activity mActivity;
    private boolean loaded;
    private final DataColorModel themeColor = ThemeUtils.getThemeModel(ThemeUtils.instance.getCurrentTheme());
    private final List<String> backGroundColorLists = themeColor == null ? null : new ArrayList<>(themeColor.getBackgroundColors());
    protected String globalTextColor1 = themeColor == null ? "" : themeColor.getTextColor();
    protected String grayTextColor1 = themeColor == null ? "" : themeColor.getSecondaryTextColor();
    protected String navBackColor1 = themeColor == null ? "" : themeColor.getTitleBarColor();
    protected String navTextColor1 = themeColor == null ? "" : themeColor.getTitleTextColor();
    protected String navImageColor1 = themeColor == null ? "" : themeColor.getTitleIconColor();
    protected String homeCellBackColor1 = themeColor == null ? "" : themeColor.getCardColor();
    protected String lightWhiteBackColor1 = themeColor == null ? "" : themeColor.getThemeColor();
    /** Colour of the steps not reached yet on the welcome pages. */
    protected int BGGrayColor = BaseActivity.themeColorOr(com.dradanor.orunningplus.AppContext.getContext(),
            themeColor == null ? null : themeColor.getUnselectedColor(), R.color.gray_date_text_color);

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

    public DataColorModel getThemeColor() {
        return themeColor;
    }

    /** The theme's background colours: two make a gradient, one a plain colour. */
    public List<String> getBackGroundColorLists() {
        return backGroundColorLists;
    }

    public String getglobalTextColor1() {
        return globalTextColor1;
    }

    public String getgrayTextColor1() {
        return grayTextColor1;
    }

    public String getNavBackColor1() {
        return navBackColor1;
    }

    public String getnavTextColor1() {
        return navTextColor1;
    }

    public String getnavImageColor1() {
        return navImageColor1;
    }

    public String getHomeCellBackColor1() {
        return homeCellBackColor1;
    }

    public String getLightWhiteBackColor1() {
        return lightWhiteBackColor1;
    }

    public int getBGGrayColor() {
        return BGGrayColor;
    }

    /** Colour of the current step on the welcome pages. */
    public int getTextColor() {
        return BaseActivity.themeColorOr(requireContext(), themeColor == null ? null : themeColor.getSelectedColor(), R.color.white_date_text_color);
    }

    /** The theme's icon colour (wheels' selected text). */
    public int getIconColor() {
        return BaseActivity.themeColorOr(requireContext(), themeColor == null ? null : themeColor.getIconColor(), R.color.white_date_text_color);
    }

    /** Puts title into the fragment's toolbar title ("tv_title"). */
    public void initToolbar(String title) {
        View root = getView();
        View titleView = root == null ? null : root.findViewById(getResources().getIdentifier("tv_title", "id", requireContext().getPackageName()));
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    /** A reminder dialog with a cancel and an OK button. */
    public CommonDialog getDialog(Context context, String title, String message) {
        return new CommonDialog(context, false, false).setTitle(title).setMessage(message);
    }

    /** Gives the dialog the theme's card, text and highlight colours. */
    public void setDiologColor(CommonDialog dialog) {
        BaseActivity.colorDialog(requireContext(), themeColor, dialog);
    }

    /** As {@link BaseActivity#showAlert}. */
    public void showAlert(String message, boolean cancelable, int iconRes, boolean showButton) {
        BaseActivity.alert(requireContext(), themeColor, message, cancelable, iconRes, showButton);
    }

    /** Turns the pages (the welcome steps) that hold this fragment by step pages. */
    private void turnPage(int step) {
        ViewParent parent = getView() == null ? null : getView().getParent();
        while (parent != null && !(parent instanceof ViewPager)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            ViewPager pager = (ViewPager) parent;
            pager.setCurrentItem(pager.getCurrentItem() + step);
        }
    }

    public void showWelecomNext() {
        turnPage(1);
    }

    public void showWelecomPrevious() {
        turnPage(-1);
    }

    public void showWelecomNext2() {
        turnPage(1);
    }

    public void showWelecomPrevious2() {
        turnPage(-1);
    }

    public void initData() {
    }

    public int getSelectedColor() {
        return getTextColor();
    }

    public int getUnselectedColor() {
        return BGGrayColor;
    }
}
