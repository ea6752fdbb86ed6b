/*
 * Describes one installed package for an update check. Every value, including the version code, is
 * sent as a string.
 */
package com.jalmetro.necessaryapp.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One installed package in an update request; Gson writes it by these keys.
 */
public class AppUpdateRequestBean {

    /**
     * package is a Java keyword, so the field needs another name, and the annotation restores the
     * JSON key.
     */
    @SerializedName("package")
    private String packageX;
    private String signmd5;
    private String md5;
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

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }
}
