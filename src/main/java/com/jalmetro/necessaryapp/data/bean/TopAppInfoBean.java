/*
 * Models the JSON reply for the top-list request issued by TopListHelper, in three nested levels:
 * a status wrapper, a ResultBean with paging counters and an app list, and one TAppBean per app.
 * Gson fills the fields by reflection from JSON keys that match the field names exactly, so
 * renaming a field leaves it at its default unless a @SerializedName keeps the old key. Keys
 * absent from the reply leave objects and strings null and ints 0, and unknown keys are ignored.
 * Each level also offers objectFromData for parsing a standalone JSON fragment of that shape.
 */
package com.jalmetro.necessaryapp.data.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopAppInfoBean {

    /**
     * Null when the reply has no result key, so callers must check it before reading apps or
     * counters.
     */
    private ResultBean result;
    /**
     * Stays 0 when the key is missing; nothing here interprets its value.
     */
    private int statuscode;
    private String statusmessage;

    /**
     * Builds a fresh Gson per call and maps the whole string onto this class; malformed JSON
     * throws Gson's unchecked JsonSyntaxException. The network path does not go through this
     * method, because TopListHelper's converter calls Gson directly.
     */
    public static TopAppInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, TopAppInfoBean.class);
    }

    public ResultBean getResult() {
        return result;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public String getStatusmessage() {
        return statusmessage;
    }

    /**
     * Gson writes fields directly rather than through these setters, so they run only when code
     * builds or edits a bean by hand.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public void setStatusmessage(String statusmessage) {
        this.statusmessage = statusmessage;
    }

    /**
     * Static nested, so Gson can create it without an enclosing TopAppInfoBean instance.
     */
    public static class ResultBean {

        /**
         * Null, not empty, when the reply omits apps; iterate only after a null check.
         */
        private List<TAppBean> apps;
        /**
         * The four int counters are copied as sent under their own key names; a missing key leaves
         * 0.
         */
        private int disp_num;
        private int pn;
        private int ret_num;
        private int rn;
        /**
         * Declared as Object, so Gson fills it with whatever JSON shape arrives: a String, a
         * Double for any number, a Boolean, a Map for an object, a List for an array, or null;
         * readers must check the runtime type.
         */
        private Object title;

        public static ResultBean objectFromData(String str) {

            return new Gson().fromJson(str, ResultBean.class);
        }

        public List<TAppBean> getApps() {
            return apps;
        }

        public int getDisp_num() {
            return disp_num;
        }

        public int getPn() {
            return pn;
        }

        public int getRet_num() {
            return ret_num;
        }

        public int getRn() {
            return rn;
        }

        public Object getTitle() {
            return title;
        }

        public void setApps(List<TAppBean> apps) {
            this.apps = apps;
        }

        public void setDisp_num(int disp_num) {
            this.disp_num = disp_num;
        }

        public void setPn(int pn) {
            this.pn = pn;
        }

        public void setRet_num(int ret_num) {
            this.ret_num = ret_num;
        }

        public void setRn(int rn) {
            this.rn = rn;
        }

        public void setTitle(Object title) {
            this.title = title;
        }

        /**
         * One entry of apps; every field is a String, which Gson fills even when the JSON carries
         * a number or boolean, storing its text.
         */
        public static class TAppBean {

            private String all_download_pid;
            private String brief;
            private String cateid;
            private String catename;
            private String changelog;
            private String docid;
            private String download_url;
            private String icon;
            private String icon_source;
            private String iconhdpi;
            private String md5;
            /**
             * package is a Java keyword and cannot be a field name, so the field is packageX and
             * this annotation maps it to the JSON key package; without it the field would stay
             * null.
             */
            @SerializedName("package")
            private String packageX;
            private String packageid;
            private String permission;
            private String permission_cn;
            private String platform_version;
            private String screenshot;
            private String signmd5;
            private String size;
            private String sname;
            private String type;
            private String updatetime;
            /**
             * Like size and updatetime, this holds a number as text, so compare only after
             * parsing: as strings "9" sorts after "10", while Integer.parseInt gives 9 < 10.
             */
            private String versioncode;
            private String versionname;

            /**
             * Parses one app object on its own, for JSON that holds a single entry rather than the
             * full reply.
             */
            public static TAppBean objectFromData(String str) {

                return new Gson().fromJson(str, TAppBean.class);
            }

            public String getAll_download_pid() {
                return all_download_pid;
            }

            public String getBrief() {
                return brief;
            }

            public String getCateid() {
                return cateid;
            }

            public String getCatename() {
                return catename;
            }

            public String getChangelog() {
                return changelog;
            }

            public String getDocid() {
                return docid;
            }

            public String getDownload_url() {
                return download_url;
            }

            public String getIcon() {
                return icon;
            }

            public String getIcon_source() {
                return icon_source;
            }

            public String getIconhdpi() {
                return iconhdpi;
            }

            public String getMd5() {
                return md5;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getPackageid() {
                return packageid;
            }

            public String getPermission() {
                return permission;
            }

            public String getPermission_cn() {
                return permission_cn;
            }

            public String getPlatform_version() {
                return platform_version;
            }

            public String getScreenshot() {
                return screenshot;
            }

            public String getSignmd5() {
                return signmd5;
            }

            public String getSize() {
                return size;
            }

            public String getSname() {
                return sname;
            }

            public String getType() {
                return type;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public String getVersioncode() {
                return versioncode;
            }

            public String getVersionname() {
                return versionname;
            }

            public void setAll_download_pid(String all_download_pid) {
                this.all_download_pid = all_download_pid;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public void setCateid(String cateid) {
                this.cateid = cateid;
            }

            public void setCatename(String catename) {
                this.catename = catename;
            }

            public void setChangelog(String changelog) {
                this.changelog = changelog;
            }

            public void setDocid(String docid) {
                this.docid = docid;
            }

            public void setDownload_url(String download_url) {
                this.download_url = download_url;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setIcon_source(String icon_source) {
                this.icon_source = icon_source;
            }

            public void setIconhdpi(String iconhdpi) {
                this.iconhdpi = iconhdpi;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setPackageX(String packageX) {
                this.packageX = packageX;
            }

            public void setPackageid(String packageid) {
                this.packageid = packageid;
            }

            public void setPermission(String permission) {
                this.permission = permission;
            }

            public void setPermission_cn(String permission_cn) {
                this.permission_cn = permission_cn;
            }

            public void setPlatform_version(String platform_version) {
                this.platform_version = platform_version;
            }

            public void setScreenshot(String screenshot) {
                this.screenshot = screenshot;
            }

            public void setSignmd5(String signmd5) {
                this.signmd5 = signmd5;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setSname(String sname) {
                this.sname = sname;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUpdatetime(String updatetime) {
                this.updatetime = updatetime;
            }

            public void setVersioncode(String versioncode) {
                this.versioncode = versioncode;
            }

            public void setVersionname(String versionname) {
                this.versionname = versionname;
            }
        }
    }
}
