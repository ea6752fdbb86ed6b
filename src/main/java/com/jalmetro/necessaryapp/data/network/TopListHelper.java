/*
 * Fetches one page of the top list with a blocking request and returns the parsed TopAppInfoBean,
 * or null on an IO failure or a non-2xx reply. HotListConverterFactory, registered in
 * RetrofitHelper, gives Retrofit the converter for that reply type.
 */
package com.jalmetro.necessaryapp.data.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.jalmetro.necessaryapp.data.bean.TopAppInfoBean;
import com.jalmetro.necessaryapp.download.AppConstants;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class TopListHelper {

    public static TopAppInfoBean getTopListSyn(int pn, String rn) {
        // pn comes first in this method but is passed after rn: getTopListSyn(3, "10") sends rn=10
        // and pn=3, with action and id fixed.
        Call<TopAppInfoBean> call = RetrofitHelper.getINetWorkPort()
                .getTopList("board",
                        "1", rn, String.valueOf(pn),
                        "YOUR_FROM_ID",
                        "YOUR_API_TOKEN",
                        AppConstants.APP_PATH,
                        AppConstants.RESPONSE_FORMAT
                );

        Response<TopAppInfoBean> response = null;
        try {
            // Blocks the calling thread; only IOException is caught and turned into a null result.
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response == null) return null;
        return response.body();
    }

    private static class TopAppInfoBeanConverter implements Converter<ResponseBody, TopAppInfoBean> {
        @Override
        public TopAppInfoBean convert(ResponseBody value) throws IOException {
            return new Gson().fromJson(value.string(),
                    TopAppInfoBean.class);
        }
    }

    public static class HotListConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, TopAppInfoBean> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null for other types lets Retrofit move on to the next registered factory.
            if (type == TopAppInfoBean.class) {
                return new TopAppInfoBeanConverter();
            } else {
                return null;
            }
        }
    }

}
