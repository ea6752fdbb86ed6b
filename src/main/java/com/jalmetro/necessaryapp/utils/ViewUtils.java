/*
 * Static view helpers for navigation bar height, detecting a list's bottom, and hit testing in
 * screen coordinates.
 */
package com.jalmetro.necessaryapp.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewUtils {

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // If the platform defines no such dimen, the id is 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static boolean isScrolledToBottom(RecyclerView listView) {
        // True when extent plus offset reaches the range: range 1000, extent 400 and offset 600
        // give true. A null list gives false.
        return listView != null && listView.computeVerticalScrollExtent() + listView.computeVerticalScrollOffset()
                >= listView.computeVerticalScrollRange();
    }

    public static boolean isPointInView(View view, float x, float y) {
        int[] location = new int[2];
        // Bounds come from getLocationOnScreen, so x and y must be raw screen coordinates; edges
        // count as inside.
        view.getLocationOnScreen(location);
        return x >= location[0] && x <= location[0] + view.getWidth() &&
               y >= location[1] && y <= location[1] + view.getHeight();
    }
}
