/*
 * Value object filled once through the constructor and read through getters only. Every field is
 * final, so a model cannot change after it is built. The field names keep their capitals as they
 * stand, and the getters use the same names.
 */
package com.dradanor.orunningplus.bean;

import java.util.Map;

/** What a feedback mail carries about the phone, the app and the watch. */
public class FeedBackModel {
    private final String UUID, content, FIID, APP, PhoneModel, PhoneOSVersion, Language, SmartwatchBrand,
            SmartwatchModel, AdapterID, SV, FB, OW, ProtoID;
    private final Map<String, String> Permission;

    /**
     * The parameter order differs from the field order: permission comes between adapterID and sv,
     * so callers must pass the arguments in this order.
     */
    public FeedBackModel(String uuid, String content, String fiid, String app, String phoneModel, String phoneOSVersion,
                         String language, String smartwatchBrand, String smartwatchModel, String adapterID,
                         Map<String, String> permission, String sv, String fb, String ow, String protoID) {
        this.UUID = uuid;
        this.content = content;
        this.FIID = fiid;
        this.APP = app;
        this.PhoneModel = phoneModel;
        this.PhoneOSVersion = phoneOSVersion;
        this.Language = language;
        this.SmartwatchBrand = smartwatchBrand;
        this.SmartwatchModel = smartwatchModel;
        this.AdapterID = adapterID;
        this.Permission = permission;
        this.SV = sv;
        this.FB = fb;
        this.OW = ow;
        this.ProtoID = protoID;
    }

    public String getUUID() { return UUID; }
    public String getContent() { return content; }
    public String getFIID() { return FIID; }
    public String getBD_ADDR() { return FIID; }
    public String getAPP() { return APP; }
    public String getPhoneModel() { return PhoneModel; }
    public String getPhoneOSVersion() { return PhoneOSVersion; }
    public String getLanguage() { return Language; }
    public String getSmartwatchBrand() { return SmartwatchBrand; }
    public String getSmartwatchModel() { return SmartwatchModel; }
    public String getAdapterID() { return AdapterID; }
    /**
     * Returns the map object passed to the constructor, which is stored as is, so changes made
     * through it show in this model.
     */
    public Map<String, String> getPermission() { return Permission; }
    public String getSV() { return SV; }
    public String getFB() { return FB; }
    public String getOW() { return OW; }
    public String getProtoID() { return ProtoID; }
}
