/*
 * Runs a single Robolectric test that starts the app as a device would. It prepares Host, takes
 * the launch intent and, when -Dactivity is given, points it at that class in the app's activity
 * package. It then builds the activity through its lifecycle and waits for the recommend grid to
 * fill or the error view to show. Finally it prints the visible texts, writes a screenshot and
 * shuts the activity down.
 */
package com.jalmetro.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalmetro.necessaryapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a device would, against the store server in stubs/: the launcher activity
 * of the manifest (or -Dactivity=GameMainActivity), then prints the texts on the screen and
 * writes it to target/screen-NAME.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = Host.prepare();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // This is a simple class name that is appended to com.jalmetro.necessaryapp.activity.
        String name = System.getProperty("activity");
        if (name != null) {
            intent.setClassName(app, "com.jalmetro.necessaryapp.activity." + name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        final RecyclerView grid = activity.findViewById(R.id.rv_recommend);
        // Whichever activity is started must have rv_recommend with an adapter already set, as
        // well as errmsg; otherwise this wait throws.
        Host.waitFor("the recommend grid", () -> grid.getAdapter().getItemCount() > 0 || activity.findViewById(R.id.errmsg).isShown());
        // Gives work that is still posted 1500 ms to finish before the screen is read and drawn.
        Host.settle(1500);

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        Host.texts(root, texts);
        File png = new File("target/screen-" + type.getSimpleName() + ".png");
        Host.screenshot(root, png);
        System.out.println("== " + type.getSimpleName() + " ==");
        System.out.println(String.join(" | ", texts));
        System.out.println("== screenshot: " + png.getAbsolutePath());
        // Ends the lifecycle so the activity is not left running when the test finishes.
        controller.pause().stop().destroy();
    }
}
