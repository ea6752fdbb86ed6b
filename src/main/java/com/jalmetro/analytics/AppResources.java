/*
 * Holds the integer resource id of the application name string.
 */
package com.jalmetro.analytics;

public final class AppResources {
    public static final class StringIds {
        public static final int app_name = 2131099668;
    }
}
