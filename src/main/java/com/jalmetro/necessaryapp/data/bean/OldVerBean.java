package com.jalmetro.necessaryapp.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The installed version of a package, shown beside its update.
 */
public class OldVerBean {

    @SerializedName("package")
    private String packageX;
    private String signmd5;
    private String md5;
    private String versionName;
    private String versioncode;

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setSignmd5(String signmd5) {
        this.signmd5 = signmd5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }
}
