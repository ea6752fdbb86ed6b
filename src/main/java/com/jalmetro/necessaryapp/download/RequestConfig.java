package com.jalmetro.necessaryapp.download;

/**
 * RequestConfig; 请求配置
 * 
 */
public class RequestConfig {
    /**
     * Mutable and shared by every request, so a change here applies to all later requests. The
     * unit is seconds.
     */
    public static int timeoutSeconds = 30;

}
