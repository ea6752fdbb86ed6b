package com.jalmetro.necessaryapp.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the search response. disp_num, the number of matches, comes as a string.
 */
public class SearchResultBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<SAppBean> apps;
        private String disp_num;

        public List<SAppBean> getApps() {
            return apps;
        }

        public String getDisp_num() {
            return disp_num;
        }

        public static class SAppBean {
            private String brief;
            private String cateid;
            private String catename;
            private String changelog;
            private String download_url;
            private String icon_source;
            private String iconhdpi;
            private String md5;
            @SerializedName("package")
            private String packageX;
            private String screenshot;
            private String size;
            private String sname;
            private String versioncode;
            private String versionname;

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

            public String getDownload_url() {
                return download_url;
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

            public String getScreenshot() {
                return screenshot;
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
