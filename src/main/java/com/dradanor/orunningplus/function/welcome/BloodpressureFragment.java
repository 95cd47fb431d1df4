/*
 * A step in the welcome flow where the user picks systolic and diastolic blood pressure on two
 * wheels. The picks are held as strings and, when the next arrow is tapped, saved into the user
 * info as "high/low" before moving on. The previous arrow goes back without saving. Views are
 * looked up through a lazily filled id-to-view cache, which is emptied when the fragment's view is
 * destroyed.
 */
package com.dradanor.orunningplus.function.welcome;

import android.view.View;
import android.widget.ImageView;

import com.dradanor.orunningplus.R;
import com.dradanor.orunningplus.base.BaseFragment;
import com.dradanor.db.model.UserInfoModel;
import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter;
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView;
import com.dradanor.orunningplus.view.them.ThemeTextView;

import com.dradanor.orunningplus.ViewIds;
import com.dradanor.orunningplus.manager.DeviceManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class BloodpressureFragment
        extends BaseFragment
{
    /**
     * Cleared in onDestroyView so it never hands out views from a layout that no longer exists.
     */
    public HashMap<Integer, View> viewCache;

    /**
     * Read once when the fragment is created, and this same object is changed and saved on "next".
     */
    public UserInfoModel userInfo = DeviceManager.getInstance().getUserInfo();
    
    /**
     * These defaults are saved if a wheel is never moved. They match the wheels' starting
     * positions: index 10 gives (10 + 2) × 10 = 120, and index 6 gives 80.
     */
    public String highPressure = "120";
    public String lowPressure = "80";
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_bloodpressure;
    }
    
    @Override
    public void initView()
    {
        ((ImageView) _$_findCachedViewById(ViewIds.iv_previous)).setOnClickListener(view -> {
            showWelecomPrevious();
        });
        
        ((ImageView) _$_findCachedViewById(ViewIds.iv_next)).setOnClickListener(view -> {
            // For example, this stores "130/80", and the second argument of saveUserInfo is passed
            // as false.
            userInfo.setBloodPressure(highPressure + "/" + lowPressure);
            DeviceManager.getInstance().saveUserInfo(userInfo, false);
            showWelecomNext();
        });
        ((ImageView) _$_findCachedViewById(ViewIds.iv_progress)).setImageResource(R.mipmap.progress_1_select);
        ((ThemeTextView) _$_findCachedViewById(ViewIds.tv_welcome_goals)).setTextColor(getUnselectedColor());
        ((ThemeTextView) _$_findCachedViewById(ViewIds.tv_welcome_personal)).setTextColor(getSelectedColor());
        ((ThemeTextView) _$_findCachedViewById(ViewIds.tv_welcome_device)).setTextColor(getUnselectedColor());
        
        ArrayList<String> pressureTopList = new ArrayList<String>();
        
        ArrayList<String> pressureBottomList = new ArrayList<String>();
        // Both lists hold 20 to 300 in steps of 10, which is 29 entries, and index i holds (i + 2)
        // × 10.
        for (int i = 2; i <= 30; i++)
        {
            pressureTopList.add(String.valueOf(i * 10));
        }
        
        
        for (int i = 2; i <= 30; i++)
        {
            pressureBottomList.add(String.valueOf(i * 10));
        }
        
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_one)).setTextXOffset(10);
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_one)).setLineSpacingMultiplier(2.0f);
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_one)).setDividerType(MyWheelView.DividerType.FILL);
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_one)).setTextColorCenter(getTextColor());
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_one)).setCurrentItem(10);
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_one)).setAdapter(new ArrayWheelAdapter<>(pressureTopList));
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_one)).setOnItemSelectedListener(index -> {
            // The field changes only when a selection event fires, so an untouched wheel leaves
            // the default in place.
            highPressure = pressureTopList.get(index);
        });
        
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_two)).setTextXOffset(10);
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_two)).setLineSpacingMultiplier(2.0f);
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_two)).setDividerType(MyWheelView.DividerType.FILL);
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_two)).setTextColorCenter(getTextColor());
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_two)).setCurrentItem(6);
        
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_two)).setLabel("mmHg");
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_two)).setAdapter(new ArrayWheelAdapter<>(pressureBottomList));
        ((MyWheelView) _$_findCachedViewById(ViewIds.wv_two)).setOnItemSelectedListener(index -> {
            lowPressure = pressureBottomList.get(index);
        });
        
    }
    
    /**
     * These base-class hooks need no work for this step.
     */
    @Override
    public void initInjector() {
    }
    
    @Override
    public void initData() {
    }

    
    @Override
    public void lazyLoadData() {
    }

    @Override
    public void viewResume() {
    }
    
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The cache is created lazily, so it may still be null if no view was ever looked up.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns null when the fragment has no view yet or has lost it, and nothing is cached in that
     * case. An id that finds no view stores null, which reads as absent, so that id is searched
     * again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
