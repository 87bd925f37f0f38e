/*
 * Runs each job of the game screen through a Game, mostly with its loop stopped, so that a test
 * counts ticks. Touches are scaled into screen pixels, and the ship's x, shot and wave counters,
 * drawn texts, ad views and started intents are then checked. The launch test instead lets the
 * live loop draw and reads a pixel of the posted frame. The last tests take the activity through
 * pause, stop and destroy to check ad views, saved settings and sound release.
 */
package com.torririx.spaceshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Each job of the game screen, from the start as a player runs it. The screen is 720x1280 px at
 * xhdpi, so touches are scaled into the 480x800 canvas.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowGameSurfaceView.class)
public class GameScreenTest {

    /**
     * MyApp.platformVersion is static and other tests set it, so each test here starts from
     * version 0.
     */
    @Before
    public void platform() {
        MyApp.platformVersion = 0;
    }

    @Test
    public void launchOpensOnTheGameOverScreenWithItsLoopRunning() throws Exception {
        // The loop is left running: twenty sleeps of 20 ms, each followed by a looper idle, give
        // the game thread time to post frames.
        Game game = new Game();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            game.idle();
        }
        assertTrue(game.panel.running);
        assertTrue((Boolean) game.get("gameOver"));
        assertEquals("0", game.get("scoreString"));
        assertEquals("1000", game.get("hiScoreString"));
        // the loop drew the frame on the screen: the online button's blue at canvas (20, 200)
        int pixel = ShadowGameSurfaceView.screen.getPixel(20 * 720 / 480, 200 * 1280 / 800);
        assertEquals(0x15, Color.red(pixel), 8);
        assertEquals(0xC0, Color.blue(pixel), 8);

        // Once the loop is stopped, 100 counted ticks record the texts of the game-over screen.
        game.stepByStep().tick(100);
        assertTrue(game.texts.contains("START"));
        assertTrue(game.texts.contains("Settings"));
        // no interstitial at launch: the aliens are not held after an ad
        assertTrue(game.num("pauseAfterAd") <= 0);
    }

    /**
     * An alien counts as launched once its diveRect has been moved above -10000, onto its fly-in
     * path.
     */
    private static boolean launched(Game game, int alien) throws Exception {
        return ((Rect) Game.get(game.alien(alien), "diveRect")).top > -10000;
    }

    @Test
    public void startBandStartsWaveOneAndTheAliensFlyInSetBySet() throws Exception {
        Game game = new Game().stepByStep();
        game.startGame();
        assertFalse((Boolean) game.get("gameOver"));
        assertEquals(1, game.num("waveNum"));
        assertEquals(3, game.num("lives"));
        // Sets fly in on fixed ticks: 31 and 32 on the 6th, 23 on the 12th, 37 on the 146th (5 + 1
        // + 6 + 133 + 1).
        game.tick(5);
        assertFalse(launched(game, 31));
        game.tick(1);
        assertTrue(launched(game, 31) && launched(game, 32));
        assertFalse(launched(game, 23));
        game.tick(6);
        assertTrue(launched(game, 23));
        game.tick(133);
        assertFalse(launched(game, 37));
        game.tick(1);
        assertTrue(launched(game, 37));
    }

    @Test
    public void steeringInEachControlModeAndOnEachFireSide() throws Exception {
        Game game = new Game().stepByStep();
        game.startGame();
        // joystick, fire on the right: the stick's anchor is at x 132
        game.touch(MotionEvent.ACTION_DOWN, 160, 750);
        // One tick after each touch the ship is read; lifting the finger leaves it where it was.
        game.tick(1);
        assertEquals(174, game.shipX());
        game.touch(MotionEvent.ACTION_MOVE, 100, 750);
        game.tick(1);
        assertEquals(169, game.shipX());
        game.touch(MotionEvent.ACTION_UP, 100, 750);
        game.tick(1);
        assertEquals(169, game.shipX());
        game.touch(MotionEvent.ACTION_DOWN, 230, 750);
        // Held 98 px right of the anchor for 60 ticks, the ship stops at 430, its right bound.
        game.tick(60);
        assertEquals(430, game.shipX());
        game.touch(MotionEvent.ACTION_UP, 230, 750);

        // joystick, fire on the left: pressing the stick's anchor (347) holds the ship
        MyApp.fireOnRight = false;
        // The anchor sits 47 px right of nobX in both layouts: 85 + 47 = 132 and 300 + 47 = 347.
        MyApp.nobX = 300;
        game.touch(MotionEvent.ACTION_DOWN, 347, 750);
        game.tick(5);
        assertEquals(430, game.shipX());
        game.touch(MotionEvent.ACTION_MOVE, 297, 750);
        game.tick(1);
        // 50 px left of the anchor takes the ship 8 px left in one tick, from 430 to 422.
        assertEquals(422, game.shipX());
        game.touch(MotionEvent.ACTION_UP, 297, 750);

        // buttons, fire on the left: left 180 to 330, right past 330
        MyApp.controls = 2;
        game.touch(MotionEvent.ACTION_DOWN, 250, 750);
        game.tick(2);
        // Buttons move 8 px a tick: two ticks in the left zone take 422 to 406, one in the right
        // zone 406 to 414.
        assertEquals(406, game.shipX());
        game.touch(MotionEvent.ACTION_UP, 250, 750);
        game.touch(MotionEvent.ACTION_DOWN, 400, 750);
        game.tick(1);
        assertEquals(414, game.shipX());
        game.touch(MotionEvent.ACTION_UP, 400, 750);
        // buttons, fire on the right: left under 150, right 150 to 300
        MyApp.fireOnRight = true;
        game.touch(MotionEvent.ACTION_DOWN, 100, 750);
        // 60 ticks of left cover more than the 414 px to the edge, so the ship ends at the bound.
        game.tick(60);
        int edge = game.shipX();
        // the button branch stops once past the bound, still on screen
        assertTrue(edge >= 0 && edge <= 10);
        game.touch(MotionEvent.ACTION_UP, 100, 750);
        game.touch(MotionEvent.ACTION_DOWN, 200, 750);
        game.tick(1);
        assertEquals(edge + 8, game.shipX());
        game.touch(MotionEvent.ACTION_UP, 200, 750);

        // tilt: the accelerometer's x reading times 5, kept within 10 to 430
        MyApp.controls = 3;
        // A reading of -2 drives the ship right and 3 drives it left; 50 and 40 ticks bring it to
        // the bounds 430 and 10.
        tilt(game, -2f);
        game.tick(1);
        assertEquals(24, game.shipX());
        game.tick(50);
        assertEquals(430, game.shipX());
        tilt(game, 3f);
        game.tick(40);
        assertEquals(10, game.shipX());
    }

    private static void tilt(Game game, float x) {
        // The tilt reaches the panel's listener as a real accelerometer event: x as given, 0 on y
        // and 9.8 on z.
        Sensor accelerometer = game.panel.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(game.panel.mSensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, 0f, 9.8f}).build());
    }

    @Test
    public void firingFromTheFireZoneGoesFourShotsInRotationOneEverySevenTicks() throws Exception {
        Game game = new Game().stepByStep();
        game.startGame();
        Object[] shots = game.get("myShot");
        // Each pass fires shot i, then shows that a press 6 ticks later is refused; the next
        // pass's press, 7 ticks after the shot, is taken.
        for (int i = 0; i < 4; i++) {
            game.tap(400, 750);
            assertTrue(Game.<Boolean>get(shots[i], "live"));
            game.tick(6);
            game.tap(400, 750);
            assertEquals(i + 1, game.num("gameShots"));
            game.tick(1);
        }
        // the fifth press finds shot 0 still flying and is dropped
        game.tap(400, 750);
        assertEquals(4, game.num("gameShots"));
        // Three more ticks and shot 0, fired 28 ticks before the dropped press, is gone, so the
        // press fires.
        game.tick(3);
        game.tap(400, 750);
        assertEquals(5, game.num("gameShots"));
    }

    @Test
    public void hitOnTheLastShipEndsTheGameKeepsTheHiScoreAndPostsTheScore() throws Exception {
        Game game = new Game().stepByStep();
        game.startGame();
        game.settle();
        // Two shots 7 ticks apart, then shot 0 moved onto alien 0: 2 shots and 1 hit, shown later
        // as 50%.
        game.tap(400, 750);
        game.tick(7);
        game.tap(400, 750);
        game.shootAt(0);
        game.tick(1);
        // A score above the 1000 hi-score, so the end of the game must store it.
        game.set("score", 987654);
        game.set("lives", 1);
        game.hitShip();
        game.tick(1);
        assertTrue((Boolean) game.get("hitMe"));
        // hitMe is set on the hit's tick, the game ends 50 ticks later, and the tick after that
        // draws the high-score texts.
        game.tick(49);
        assertFalse((Boolean) game.get("gameOver"));
        game.tick(1);
        assertTrue((Boolean) game.get("gameOver"));
        assertEquals(987654, MyApp.hiScore);
        game.tick(1);
        assertTrue(game.texts.contains("Game Over - High Score!"));
        assertTrue(game.texts.contains("2"));
        assertTrue(game.texts.contains("1"));
        assertTrue(game.texts.contains("50%"));
        // the leaderboard opened from the online button holds the posted score
        game.tap(100, 210);
        Intent board = shadowOf(game.activity).getNextStartedActivityForResult().intent;
        assertEquals(987654L, board.getLongExtra("best", 0));
    }

    @Test
    public void killingAllFortyBringsTheNextWaveAfterSeventyTicks() throws Exception {
        Game game = new Game().stepByStep();
        game.startGame();
        game.settle();
        // All aliens but 0 are removed directly; shooting 0 makes the kill that ends the wave.
        for (int i = 1; i < 40; i++) {
            Game.set(game.alien(i), "live", false);
        }
        game.shootAt(0);
        game.tick(1);
        assertTrue((Boolean) game.get("newWave"));
        // The gap shows "Level 2" while waveNum stays 1; the 70th tick starts wave 2 with the
        // aliens live again.
        game.tick(69);
        assertEquals(1, game.num("waveNum"));
        assertTrue(game.texts.contains("Level 2"));
        game.tick(1);
        assertEquals(2, game.num("waveNum"));
        assertTrue(Game.<Boolean>get(game.alien(0), "live"));
    }

    @Test
    public void tapInTheTopRightPausesAndASecondTapResumes() throws Exception {
        Game game = new Game().stepByStep();
        game.startGame();
        game.tick(3);
        game.tap(400, 150);
        game.tick(10);
        // formTimer counts ticks of play: 3 before the pause, still 3 after 10 paused ticks, then
        // 4 one tick after resuming.
        assertEquals(3, game.num("formTimer"));
        game.tap(400, 150);
        game.tick(1);
        assertEquals(4, game.num("formTimer"));
    }

    @Test
    public void backDuringPlayGoesToTheGameOverScreenAndKeepsTheActivity() throws Exception {
        Game game = new Game().stepByStep();
        game.startGame();
        // Back arrives as a down and up key pair through the activity.
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue((Boolean) game.get("gameOver"));
        assertFalse(game.activity.isFinishing());
    }

    @Test
    public void bannerWithoutRoomForANativeAdAndAnInterstitialAfterGameOverAndEachWave() throws Exception {
        Game game = new Game().stepByStep();
        // At 360x640 dp the activity shows the banner, attached to a parent, and no native ad.
        View banner = Game.get(game.activity, "ad");
        assertNotNull(banner);
        assertNull(Game.get(game.activity, "myNativeAd"));
        assertTrue(banner.getParent() != null);

        // a new wave shows the interstitial, and the aliens then hold until the next touch
        game.startGame();
        game.settle();
        for (int i = 0; i < 40; i++) {
            Game.set(game.alien(i), "live", false);
        }
        // Clearing the wave and waiting 71 ticks brings wave 2 with the 50-tick hold that follows
        // an interstitial.
        game.tick(71);
        assertEquals(2, game.num("waveNum"));
        assertEquals(50, game.num("pauseAfterAd"));
        int formTimer = game.num("formTimer");
        game.tick(10);
        assertEquals(formTimer, game.num("formTimer"));
        // A tap in the middle of the canvas releases the hold.
        game.tap(240, 300);
        game.tick(1);
        assertEquals(formTimer + 1, game.num("formTimer"));

        // 70 ticks after the game ends
        game.set("lives", 1);
        // The game ends 51 ticks after the hit, and the interstitial hold is set 70 ticks after
        // that.
        game.hitShip();
        game.tick(51);
        assertTrue((Boolean) game.get("gameOver"));
        game.tick(69);
        assertTrue(game.num("pauseAfterAd") <= 0);
        game.tick(1);
        assertEquals(50, game.num("pauseAfterAd"));

        // the ad views follow the activity
        game.controller.pause();
        assertTrue(Game.<Boolean>get(banner, "paused"));
        game.controller.resume();
        assertFalse(Game.<Boolean>get(banner, "paused"));
        game.controller.pause().stop().destroy();
        assertTrue(Game.<Boolean>get(banner, "destroyed"));
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void nativeAdWhereTheScreenHasEightyDpAboveTheLine() throws Exception {
        Game game = new Game();
        assertNotNull(Game.get(game.activity, "myNativeAd"));
        assertNull(Game.get(game.activity, "ad"));
    }

    @Test
    public void onlineButtonHiScoreLabelsAndHighScoreBandOpenTheLeaderboard() throws Exception {
        Game game = new Game().stepByStep();
        // The online button opens the leaderboard with its id, and the hi-score labels at (240,
        // 140) open it too.
        game.tap(100, 210);
        Intent board = shadowOf(game.activity).getNextStartedActivityForResult().intent;
        assertEquals("YOUR_LEADERBOARD_ID", board.getStringExtra("leaderboard"));
        game.tap(240, 140);
        assertNotNull(shadowOf(game.activity).getNextStartedActivityForResult());
        // the band opens it only when this score reached the hi-score
        game.tap(240, 350);
        assertNull(shadowOf(game.activity).getNextStartedActivityForResult());
        game.set("score", 1000);
        game.tap(240, 350);
        assertNotNull(shadowOf(game.activity).getNextStartedActivityForResult());
    }

    @Test
    public void pausingSavesTheHiScoreAndSettingsAndANewStartReadsThemBack() throws Exception {
        Game game = new Game();
        // Settings are changed after launch, so only the pause can write them.
        MyApp.hiScore = 4321;
        MyApp.soundOn = false;
        MyApp.fireOnRight = false;
        MyApp.controls = 2;
        MyApp.diff = 2;
        MyApp.levelAds = false;
        // Pausing writes the hi-score under "hs"; stopping and destroying release the sound pool.
        game.controller.pause();
        SharedPreferences saved = game.activity.getSharedPreferences("alienSwarm", 0);
        assertEquals(4321, saved.getInt("hs", 0));
        SoundPool sounds = game.get("soundPool");
        game.controller.stop().destroy();
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED, (int) Game.get(sounds, "mState"));
        // The statics are reset to other values, so the second launch can get the saved ones only
        // from storage.
        MyApp.hiScore = 1000;
        MyApp.soundOn = true;
        MyApp.fireOnRight = true;
        MyApp.controls = 1;
        MyApp.diff = 0;
        MyApp.levelAds = true;

        Game again = new Game();
        assertEquals("4321", again.get("hiScoreString"));
        assertFalse(MyApp.soundOn);
        assertFalse(MyApp.fireOnRight);
        // nobX 300 comes back with fire on the left.
        assertEquals(300, MyApp.nobX);
        assertEquals(2, MyApp.controls);
        assertEquals(2, MyApp.diff);
        assertFalse(MyApp.levelAds);
    }
}
