/*
 * Gson target for the update reply. result and apps stay null when the reply leaves them out, so
 * callers must check them before iterating.
 */
package com.jalmetro.necessaryapp.data.bean;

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

        /** A store entry, with the same fields as a top-list entry. */
        public static class UInfoBean extends TopAppInfoBean.ResultBean.TAppBean {
        }
    }
}
