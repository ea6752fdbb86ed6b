/*
 * Integer resource identifiers grouped in a nested holder class, for code that looks up tags or
 * views by id.
 */
package com.app.binding.res.ids;

public final class IdResources {
    public static final class Ids {
        public static final int dataBinding = 2131492868;
        public static final int onAttachStateChangeListener = 2131492871;
        public static final int onDateChanged = 2131492872;
        public static final int textWatcher = 2131492876;
    }
}
