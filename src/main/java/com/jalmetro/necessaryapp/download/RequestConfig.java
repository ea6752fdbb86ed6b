package com.jalmetro.necessaryapp.download;

/**
 * RequestConfig; 请求配置
 * 
 */
public class RequestConfig {
    /**
     * Mutable and shared by every request, so a change here applies to all later requests. The
     * unit is megabytes: a download of at least this size asks first on mobile data.
     */
    public static int downloadThresholdMb = 30;

}
