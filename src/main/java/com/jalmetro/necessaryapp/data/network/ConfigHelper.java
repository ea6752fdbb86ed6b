/*
 * Fetches the remote UnifyConfig with one blocking request through the shared INetWorkPort and
 * hands back the parsed body or null. The nested converter factory, registered in RetrofitHelper,
 * turns the response text into a UnifyConfig whenever Retrofit asks for that type.
 */
package com.jalmetro.necessaryapp.data.network;

import okhttp3.ResponseBody;

import android.support.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.jalmetro.necessaryapp.data.bean.UnifyConfig;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class ConfigHelper {
    @Nullable
    public static UnifyConfig getConfig() {
        UnifyConfig result = null;
        // The absolute URL passed through @Url replaces the base URL set in RetrofitHelper.
        // The system property necessaryapp.server, when set, replaces the host.
        String server = System.getProperty("necessaryapp.server");
        // The server value is joined to the path with no separator, so it must end in a slash, or
        // host and path run together into one segment.
        Call<UnifyConfig> call = RetrofitHelper.getINetWorkPort().getConfig((server == null ? "https://www.appconfig.example/" : server)
                + "pushweb/facademanage/getNecessAppInfo.action");
        Response<UnifyConfig> response = null;
        try {
            // Blocks the calling thread, so on Android it must run off the main thread; only
            // IOException is caught and turned into a null result.
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null) {
            // Retrofit gives a null body for a non-2xx status, so result stays null then too.
            result = response.body();
        }
        return result;
    }

    private static class ConfigResultConverter implements Converter<ResponseBody, UnifyConfig> {
        @Override
        public UnifyConfig convert(ResponseBody value) throws IOException {
            return new Gson().fromJson(value.string(), UnifyConfig.class);
        }
    }
    static class ConfigResultConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, UnifyConfig> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type == UnifyConfig.class) {
                return new ConfigResultConverter();
            } else {
                return null;
            }
        }
    }
}
