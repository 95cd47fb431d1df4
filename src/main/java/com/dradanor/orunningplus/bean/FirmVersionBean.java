/*
 * Holder for the firmware answer with getters only. No setters or constructor set the fields, so
 * they keep their Java defaults (0 or null) unless something outside the class fills them.
 */
package com.dradanor.orunningplus.bean;

/** The firmware server's answer: whether the watch should update, and to which file. */
public class FirmVersionBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    /**
     * Nests data through DataBean.toString. A model with default fields prints
     * FirmVersionBean{code=0, msg=null, data=null}.
     */
    @Override
    public String toString() { return "FirmVersionBean{code=" + code + ", msg=" + msg + ", data=" + data + "}"; }

    public static class DataBean {
        /**
         * needUpdate and forcedUpdate are strings, not booleans, so callers compare their text.
         */
        private String needUpdate;
        private String forcedUpdate;
        private String version;
        private String filePath;
        private String description;

        public String getNeedUpdate() { return needUpdate; }
        public String getForcedUpdate() { return forcedUpdate; }
        public String getVersion() { return version; }
        public String getFilePath() { return filePath; }
        public String getDescription() { return description; }

        @Override
        public String toString() {
            // description is left out of this text, unlike the other four fields.
            return "{needUpdate=" + needUpdate + ", forcedUpdate=" + forcedUpdate + ", version=" + version + ", filePath=" + filePath + "}";
        }
    }
}
