// Stand-in for PictureSelector 2.x PictureSelector: starts a picker and reads its result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    public PictureSelector(Activity activity) { this(activity, null); }

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static PictureSelector create(Activity activity) { return new PictureSelector(activity); }

    /** A picker whose result comes back to the fragment's onActivityResult. */
    public static PictureSelector create(Fragment fragment) { return new PictureSelector(fragment.getActivity(), fragment); }

    Activity getActivity() { return mActivity.get(); }

    Fragment getFragment() { return mFragment.get(); }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The list is read as a Serializable extra, where the library reads a Parcelable list.
        Object list = data == null ? null : data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        return list instanceof List ? (List<LocalMedia>) list : new ArrayList<>();
    }
}
