/*
 * Opens the in-app web page linked from a banner tap. An imageIndex of -1 looks up the whole
 * banner in banners. An imageIndex of zero or more picks an image from bannerImages, indexed first
 * by banner and then by image. Both paths check sizes before reading and ignore a null or empty
 * link. The lists are held by reference and read at click time.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dradanor.db.model.BannerImageModel;
import com.dradanor.db.model.ListBannerModel;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.function.web.WebViewActivity;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.view.superbanner.SuperBanner;

import constants.IntentKeys;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import io.realm.kotlin.types.RealmList;

public final class BannerItemClickListener implements SuperBanner.OnItemClickListener {

    public final RealmList banners;

    public final IcTodaySpecificFragment fragment;

    /**
     * Each outer element is a list of BannerImageModel, and its outer position matches the banner
     * index.
     */
    public final List bannerImages;

    public BannerItemClickListener(RealmList bannerList, IcTodaySpecificFragment icTodaySpecificFragment, ArrayList arrayList) {
        this.banners = bannerList;
        this.fragment = icTodaySpecificFragment;
        this.bannerImages = arrayList;
    }

    @Override
    public final void onItemClick(int bannerIndex, int imageIndex) {
        String str = LogConfig.LINE_SEPARATOR;
        androidx.health.connect.client.records.SharedHelpers.log("home数据返回==", bannerIndex, " ++", imageIndex);
        Fragment fragment = this.fragment;
        // -1 means the whole banner was clicked, otherwise an image inside it
        if (imageIndex == -1) {
            List bannerList = this.banners;
            if (bannerList.size() > bannerIndex) {
                ListBannerModel listBannerModel = (ListBannerModel) bannerList.get(bannerIndex);
                String url;
                // A null entry in the banner list gives no URL, so nothing opens.
                if (listBannerModel != null) {
                    url = listBannerModel.getLinkUrl();
                } else {
                    url = null;
                }
                if (url != null && !Intrinsics.areEqual(url, "")) {
                    Context context = AppContext.getContext();
                    // The intent is built with the application context but started through the
                    // fragment, which must still be attached to its host.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra(IntentKeys.WEB_URL, url);
                    fragment.startActivity(intent);
                }
            }
        }
        // This test cannot overlap with the -1 branch. Any index below -1 matches neither branch,
        // so the click is ignored.
        if (imageIndex > -1) {
            List images = this.bannerImages;
            // For example, bannerIndex 1 with imageIndex 2 needs at least two inner lists, and the
            // second must hold at least three images.
            if (images.size() > bannerIndex && ((List) images.get(bannerIndex)).size() > imageIndex) {
                String url = ((BannerImageModel) ((List) images.get(bannerIndex)).get(imageIndex)).getLinkUrl();
                if (url != null && !Intrinsics.areEqual(url, "")) {
                    Context context = AppContext.getContext();
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra(IntentKeys.WEB_URL, url);
                    fragment.startActivity(intent);
                }
            }
        }
    }
}
