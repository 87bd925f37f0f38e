package com.torririx.spaceshooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start: `mvn -q test -Dtest=Start`. On a 480x800 screen it starts the launcher activity that
 * the manifest names, lets the game loop run for a few seconds and writes the screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = ShadowGameSurfaceView.class)
public class Start {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch.getComponent();
        Class<? extends Activity> launcher = Class.forName(component.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> game = Robolectric.buildActivity(launcher, launch).setup();
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        game.pause();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            ShadowGameSurfaceView.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        game.stop().destroy();
        System.out.println("Wrote target/screen.png");
    }
}
