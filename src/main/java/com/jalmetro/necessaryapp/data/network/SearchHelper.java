/*
 * Runs a blocking search request and returns the parsed SearchResultBean, or null on an IO failure
 * or a non-2xx reply. The nested factory, registered in RetrofitHelper, supplies the converter
 * Retrofit uses for that type.
 */
package com.jalmetro.necessaryapp.data.network;

import okhttp3.ResponseBody;

import android.support.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.jalmetro.necessaryapp.data.bean.SearchResultBean;
import com.jalmetro.necessaryapp.download.AppConstants;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class SearchHelper {
    @Nullable
    public static SearchResultBean searchSyn(String wd, String pg) {
        // Arguments map by position to action, word, rn, pn, from, token, type and format, so wd
        // and pg go out unchanged as word and pn, and rn is fixed at "20".
        Call<SearchResultBean> call = RetrofitHelper.getINetWorkPort().search("search",
                wd,
                "20",
                pg,
                "YOUR_FROM_ID",
                "YOUR_API_TOKEN",
                AppConstants.APP_PATH,
                AppConstants.RESPONSE_FORMAT
        );
        Response<SearchResultBean> response = null;
        try {
            // Blocks until the reply; only IOException is caught, so other exceptions from execute
            // reach the caller.
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }if(response==null) return null;
        return response.body();
    }

    private static class SearchResultBeanConverter implements Converter<ResponseBody, SearchResultBean> {
        @Override
        public SearchResultBean convert(ResponseBody value) throws IOException {

            // Reads the whole body into memory as one string before Gson maps it.
            return new Gson().fromJson(value.string(),
                    SearchResultBean.class);
        }
    }

    public static class SearchResultConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, SearchResultBean> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type == SearchResultBean.class) {
                return new SearchResultBeanConverter();
            } else {
                return null;
            }
        }
    }
}
