package com.jalmetro.necessaryapp.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 崩溃处理帮助类
 */

public class CrashReporter {
    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private Context context;
        private Thread.UncaughtExceptionHandler previous;

        CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
            this.context = context;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            ex.printStackTrace();
            MobclickAgent.reportError(context, ex);
            // The handler found at install ends the process, as without this one.
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        }
    }

    public static void installCrashHandler(Context context) {
        // A later install hands on to the handler that the first one found, so a crash is
        // reported once.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context,
                current instanceof CrashHandler ? ((CrashHandler) current).previous : current));
    }
}
