/*
 * Sends the list of update requests in one blocking POST and returns the parsed
 * AppUpdateResultBean, or null on an IO failure or a non-2xx reply. AppListUtils.toJsonArray turns
 * the request list into a single string that goes out as the form field data, while the fixed
 * values travel as query parameters. UpdateResultConverterFactory, registered in RetrofitHelper,
 * gives Retrofit the converter for the reply.
 */
package com.jalmetro.necessaryapp.data.network;

import okhttp3.ResponseBody;

import android.support.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.jalmetro.necessaryapp.data.bean.AppUpdateRequestBean;
import com.jalmetro.necessaryapp.data.bean.AppUpdateResultBean;
import com.jalmetro.necessaryapp.download.AppConstants;
import com.jalmetro.necessaryapp.utils.AppListUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

public class UpdateHelper {
    @Nullable
    public static AppUpdateResultBean getUpdateInfo(List<AppUpdateRequestBean> requests) {
        String data = AppListUtils.toJsonArray(requests);
        // Arguments map by position to action, from, token, type, format and pver, then the form
        // field data; swapping two strings here changes which query key carries them.
        Call<AppUpdateResultBean> call = RetrofitHelper.getINetWorkPort().getUpdateList("update",
                "YOUR_FROM_ID",
                "YOUR_API_TOKEN",
                AppConstants.APP_PATH,
                AppConstants.RESPONSE_FORMAT,
                "3",
                data
        );
        Response<AppUpdateResultBean> response = null;
        try {
            // Only IOException is caught; other exceptions from execute reach the caller.
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response == null) return null;
        return response.body();
    }

    private static class UpdateResultConverter implements Converter<ResponseBody, AppUpdateResultBean> {
        @Override
        public AppUpdateResultBean convert(ResponseBody value) throws IOException {
            return new Gson().fromJson(value.string(), AppUpdateResultBean.class);
        }
    }

    public static class UpdateResultConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, AppUpdateResultBean> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type == AppUpdateResultBean.class) {
                return new UpdateResultConverter();
            } else {
                return null;
            }
        }
    }
}
