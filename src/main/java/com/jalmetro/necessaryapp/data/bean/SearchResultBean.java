/*
 * Gson target for a search reply. Fields match JSON keys by name, which is why disp_num keeps its
 * underscore.
 */
package com.jalmetro.necessaryapp.data.bean;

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
        /**
         * Null when the reply has no apps key; it is an empty list only when the reply sends one.
         */
        private List<SAppBean> apps;
        /**
         * Must be parsed before it is used as a count, and it is null when the key is missing.
         */
        private String disp_num;

        public List<SAppBean> getApps() {
            return apps;
        }

        public String getDisp_num() {
            return disp_num;
        }

        /** A store entry, with the same fields as a top-list entry. */
        public static class SAppBean extends TopAppInfoBean.ResultBean.TAppBean {
        }
    }
}
