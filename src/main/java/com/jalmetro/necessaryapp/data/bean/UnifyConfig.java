/*
 * Models the config reply that ConfigHelper fetches: a success flag, a results count, an app list
 * of AppInfo entries and a list of code/value parameter pairs. Gson fills it by reflection, so
 * missing keys leave the lists null, results 0 and success false.
 */
package com.jalmetro.necessaryapp.data.bean;

import com.google.gson.Gson;

import java.util.List;

public class UnifyConfig {

    private List<AppInfo> appList;
    private List<ParamListBean> paramList;
    private int results;
    private boolean success;

    public static UnifyConfig objectFromData(String str) {

        return new Gson().fromJson(str, UnifyConfig.class);
    }

    public List<AppInfo> getAppList() {
        return appList;
    }

    public List<ParamListBean> getParamList() {
        return paramList;
    }

    public int getResults() {
        return results;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAppList(List<AppInfo> appList) {
        this.appList = appList;
    }

    public void setParamList(List<ParamListBean> paramList) {
        this.paramList = paramList;
    }

    public void setResults(int results) {
        this.results = results;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * One parameter as a code string and its value string; nothing here keeps codes unique, so a
     * lookup by code must decide how to handle duplicates.
     */
    public static class ParamListBean {

        private String code;
        private String value;

        public static ParamListBean objectFromData(String str) {

            return new Gson().fromJson(str, ParamListBean.class);
        }

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
