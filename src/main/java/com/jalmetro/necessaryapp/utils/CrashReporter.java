package com.jalmetro.necessaryapp.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 崩溃处理帮助类
 */

public class CrashReporter {
    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private Context context;

        CrashHandler(Context context) {
            this.context = context;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            ex.printStackTrace();
            MobclickAgent.reportError(context, ex);
        }
    }

    public static void installCrashHandler(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
    }
}
