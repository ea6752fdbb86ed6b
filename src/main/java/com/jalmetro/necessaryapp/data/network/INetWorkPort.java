/*
 * Declares the four HTTP calls the app makes, which Retrofit turns into Call objects through
 * RetrofitHelper's single instance. The three relative "api" endpoints resolve against the base
 * URL, while getConfig takes a complete URL. Every query is marked encoded, so Retrofit puts
 * values into the URL exactly as passed, and a null value leaves that parameter out.
 */
package com.jalmetro.necessaryapp.data.network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import com.jalmetro.necessaryapp.data.bean.AppUpdateResultBean;
import com.jalmetro.necessaryapp.data.bean.SearchResultBean;
import com.jalmetro.necessaryapp.data.bean.TopAppInfoBean;
import com.jalmetro.necessaryapp.data.bean.UnifyConfig;

public interface INetWorkPort {

    /**
     * Arguments bind by position, so rn comes before pn here even though TopListHelper's method
     * takes pn first.
     */
    @GET("api")
    Call<TopAppInfoBean> getTopList(@Query(value = "action", encoded = true) String action,
                                       @Query(value = "id", encoded = true) String id,
                                       @Query(value = "rn", encoded = true) String rn,
                                       @Query(value = "pn", encoded = true) String pn,
                                       @Query(value = "from", encoded = true) String from,
                                       @Query(value = "token", encoded = true) String token,
                                       @Query(value = "type", encoded = true) String type,
                                       @Query(value = "format", encoded = true) String format
    );

    /**
     * Because word is encoded, a search term with a space, & or non-ASCII characters must already
     * be percent-encoded before SearchHelper passes it in.
     */
    @GET("api")
    Call<SearchResultBean> search(@Query(value = "action", encoded = true) String action,
                                  @Query(value = "word", encoded = true) String word,
                                  @Query(value = "rn", encoded = true) String rn,
                                  @Query(value = "pn", encoded = true) String pn,
                                  @Query(value = "from", encoded = true) String from,
                                  @Query(value = "token", encoded = true) String token,
                                  @Query(value = "type", encoded = true) String type,
                                  @Query(value = "format", encoded = true) String format
    );

    @POST("api")
    @FormUrlEncoded
    Call<AppUpdateResultBean> getUpdateList(@Query(value = "action", encoded = true) String action,
                                            @Query(value = "from", encoded = true) String from,
                                            @Query(value = "token", encoded = true) String token,
                                            @Query(value = "type", encoded = true) String type,
                                            @Query(value = "format", encoded = true) String data_format,
                                            @Query(value = "pver", encoded = true) String pver,
                                            @Field("data") String data
    );

    @GET
    Call<UnifyConfig> getConfig(@Url String url);


}
