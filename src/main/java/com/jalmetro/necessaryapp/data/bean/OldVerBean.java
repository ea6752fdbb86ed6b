/*
 * Adds versionName to the request fields. If this object is serialized with Gson, that value is
 * sent under the key versionName as well.
 */
package com.jalmetro.necessaryapp.data.bean;

/**
 * The installed version of a package, shown beside its update: what an update request sends,
 * and the version name.
 */
public class OldVerBean extends AppUpdateRequestBean {

    private String versionName;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
