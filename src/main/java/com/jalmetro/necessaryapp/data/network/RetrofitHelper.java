/*
 * Lazily builds one shared INetWorkPort with double-checked locking; the volatile field lets other
 * threads see the finished instance without taking the lock. Each converter factory returns null
 * for types it does not own, so their order here does not change which one parses a reply.
 */
package com.jalmetro.necessaryapp.data.network;

import retrofit2.Retrofit;

class RetrofitHelper {
    private static volatile INetWorkPort iNetWorkPort;
    static INetWorkPort getINetWorkPort() {
        if (iNetWorkPort == null) {
            synchronized (RetrofitHelper.class) {
                if (iNetWorkPort == null) {
                    // The system property necessaryapp.server, when set, replaces the base URL.
                    iNetWorkPort = new Retrofit.Builder()
                            .baseUrl(System.getProperty("necessaryapp.server", "https://m.baidu.com/"))
                            .addConverterFactory(new TopListHelper.HotListConverterFactory())//返回Bean的配置
                            .addConverterFactory(new SearchHelper.SearchResultConverterFactory())//返回Bean的配置
                            .addConverterFactory(new UpdateHelper.UpdateResultConverterFactory())//返回Bean的配置
                            .addConverterFactory(new ConfigHelper.ConfigResultConverterFactory())//返回Bean的配置
                            .build()
                            .create(INetWorkPort.class);
                }
            }
        }
        return iNetWorkPort;

    }
}
