/*
 * Build constants for the analytics package: a debug switch, package name, build type, a stats
 * tag, and version code and name.
 */
package com.jalmetro.analytics;

public final class AnalyticsConstants {
    public static final boolean debug = false;
    public static final String packageName = "com.jalmetro.analytics";
    public static final String buildType = "release";
    public static final String statsTag = "umStatics";
    public static final int versionCode = 101;
    public static final String versionName = "1.0.1";
}
