/*
 * Persists the banner response as a Realm object: digest, interval and update value, plus the
 * owned list of ListBannerModel entries.
 */
package com.dradanor.db.model;

import io.realm.kotlin.ext.RealmListExtKt;
import io.realm.kotlin.types.RealmList;
import io.realm.kotlin.types.RealmObject;

/** Stored banner response: digest, sync interval and the banners. */
public class BannerModel implements RealmObject {
    private String digest = "";
    /**
     * A long, while updateAt is an int; neither is converted or checked here.
     */
    private long syncInterval;
    private int updateAt;
    /**
     * Starts empty; getBannerList and getList return this one list, and either setter replaces it.
     */
    private RealmList<ListBannerModel> bannerList = RealmListExtKt.realmListOf();

    public String getDigest() { return digest; }
    public void setDigest(String v) { digest = v; }
    public long getSyncInterval() { return syncInterval; }
    public void setSyncInterval(long v) { syncInterval = v; }
    public int getUpdateAt() { return updateAt; }
    public void setUpdateAt(int v) { updateAt = v; }
    public RealmList<ListBannerModel> getBannerList() { return bannerList; }
    public void setBannerList(RealmList<ListBannerModel> v) { bannerList = v; }
    public RealmList<ListBannerModel> getList() { return bannerList; }
    public void setList(RealmList<ListBannerModel> v) { bannerList = v; }
}
