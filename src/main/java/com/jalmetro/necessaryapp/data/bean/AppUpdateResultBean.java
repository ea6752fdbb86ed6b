package com.jalmetro.necessaryapp.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the update response: the packages that have a newer version.
 */
public class AppUpdateResultBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<UInfoBean> apps;

        public List<UInfoBean> getApps() {
            return apps;
        }

        public static class UInfoBean {
            private String changelog;
            private String download_url;
            private String iconhdpi;
            private String md5;
            @SerializedName("package")
            private String packageX;
            private String size;
            private String sname;
            private String versioncode;
            private String versionname;

            public String getChangelog() {
                return changelog;
            }

            public String getDownload_url() {
                return download_url;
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

            public String getSize() {
                return size;
            }

            public String getSname() {
                return sname;
            }

            public String getVersioncode() {
                return versioncode;
            }

            public String getVersionname() {
                return versionname;
            }
        }
    }
}
