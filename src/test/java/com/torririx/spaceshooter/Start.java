package com.torririx.spaceshooter;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        Game game = new Game();
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            game.idle();
            Thread.sleep(50);
        }
        game.controller.pause();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            ShadowGameSurfaceView.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        game.controller.stop().destroy();
        System.out.println("Wrote target/screen.png");
    }
}
