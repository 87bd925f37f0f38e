/*
 * Opens the settings screen from the game as a player does, and checks its radio groups, links,
 * share targets, error dialog, freeing after Back and the ad button. Before each test the ad
 * address is reset, and a loopback server on a free port answers with adText, or with 404 and no
 * body while adText is null. The screen's ad text address points at that server. Tests set MyApp
 * statics before opening a screen, read them after clicks, and take started intents from the
 * activity shadows.
 */
package com.torririx.spaceshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each job of the settings screen, opened as the game opens it (a tap under "Settings" on the
 * game-over screen). The ad text comes from a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowGameSurfaceView.class)
public class SettingsScreenTest {
    /**
     * Default ad address; it is put back before each test, since the malformed-text test checks
     * that a bad ad leaves it unchanged.
     */
    private static final String AD_URL = "https://play.google.com/store/apps/details?id=com.torririx.spaceshooter3D";

    private HttpServer server;
    /**
     * Written by the test and read on the server's handler thread; volatile makes the write
     * visible there.
     */
    private volatile String adText;
    /**
     * Set on the handler thread to the request's method, then read by the test.
     */
    private volatile String adMethod;
    private Game game;

    @Before
    public void startGameAndAdServer() throws Exception {
        MyApp.platformVersion = 0;
        settings.myAdURL = AD_URL;
        // Port 0 lets the system choose a free port; the real port is read back when the address
        // is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/myad.txt", exchange -> {
            adMethod = exchange.getRequestMethod();
            byte[] body = adText == null ? new byte[0] : adText.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells the server there is no body, used whenever adText is null or
            // empty.
            exchange.sendResponseHeaders(adText == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        settings.myAdTextURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/myad.txt";
        // The game starts only after the address is set, with its loop stopped so that taps land
        // at counted ticks.
        game = new Game().stepByStep();
    }

    @After
    public void stopAdServer() {
        // Frees the port at once, without waiting for open exchanges.
        server.stop(0);
    }

    private ActivityController<settings> openController() {
        // The tap under Settings; its started intent is checked, then built into a created,
        // started and resumed screen.
        game.tap(400, 140);
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(settings.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(settings.class, intent).setup();
    }

    private settings open() {
        return openController().get();
    }

    private static boolean checked(settings screen, int id) {
        return ((RadioButton) screen.findViewById(id)).isChecked();
    }

    /** Clicks the radio button and checks that it alone of its group is checked. */
    private static void choose(settings screen, int id, int... group) {
        screen.findViewById(id).performClick();
        // Every button of the group is checked, so a second checked button fails as well.
        for (int other : group) {
            assertEquals(other == id, checked(screen, other));
        }
    }

    private static View withText(View view, String text) {
        // Depth-first search that returns the first TextView, buttons included, whose text equals
        // the given one exactly, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(settings screen, String text) {
        // Searches the whole window from its decor view, so buttons are found by their labels.
        withText(screen.getWindow().getDecorView(), text).performClick();
    }

    /** The address that the last click opened, or null where it opened nothing. */
    private static String opened(settings screen) {
        // Taking the next started intent also removes it, so each call sees only what the click
        // before it opened.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static String shared(settings screen) {
        // Share goes through a chooser; the shared text sits in the wrapped ACTION_SEND intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        if (chooser == null) {
            return null;
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void openingShowsTheCurrentSettings() {
        MyApp.soundOn = false;
        MyApp.controls = 2;
        MyApp.fireOnRight = false;
        MyApp.diff = 1;
        MyApp.levelAds = false;
        settings screen = open();
        assertTrue(checked(screen, R.id.soundOffRad) && !checked(screen, R.id.soundOnRad));
        assertTrue(checked(screen, R.id.butRad) && !checked(screen, R.id.joyRad) && !checked(screen, R.id.tiltRad));
        assertTrue(checked(screen, R.id.fireOnLeftRad) && !checked(screen, R.id.fireOnRightRad));
        assertEquals(300, MyApp.nobX);
        assertTrue(checked(screen, R.id.diff1) && !checked(screen, R.id.diff0) && !checked(screen, R.id.diff2));
        assertTrue(checked(screen, R.id.adsOff) && !checked(screen, R.id.adsOn));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.proButton).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.moreButton).getVisibility());
    }

    @Test
    public void unlistedValuesShowAsTiltAndHardAndPlatformVersionsHideProAndMore() {
        // Values outside the listed choices.
        MyApp.controls = 7;
        MyApp.diff = 5;
        settings screen = open();
        assertTrue(checked(screen, R.id.tiltRad) && !checked(screen, R.id.joyRad) && !checked(screen, R.id.butRad));
        assertTrue(checked(screen, R.id.diff2) && !checked(screen, R.id.diff0) && !checked(screen, R.id.diff1));
        screen.finish();
        // Each version gets a new screen, opened with that version already set.
        for (int version = 0; version <= 9; version++) {
            MyApp.platformVersion = version;
            screen = open();
            // Pro is hidden on versions 1, 4, 8 and 9; more only on 9.
            boolean proHidden = version == 1 || version == 4 || version == 8 || version == 9;
            assertEquals("version " + version, proHidden ? View.GONE : View.VISIBLE,
                    screen.findViewById(R.id.proButton).getVisibility());
            assertEquals("version " + version, version == 9 ? View.GONE : View.VISIBLE,
                    screen.findViewById(R.id.moreButton).getVisibility());
        }
    }

    @Test
    public void eachChoiceWritesItsSettingAndChecksOnlyItsOwnButton() {
        settings screen = open();
        int[] sound = {R.id.soundOnRad, R.id.soundOffRad};
        choose(screen, R.id.soundOffRad, sound);
        assertFalse(MyApp.soundOn);
        choose(screen, R.id.soundOnRad, sound);
        assertTrue(MyApp.soundOn);
        int[] controls = {R.id.joyRad, R.id.butRad, R.id.tiltRad};
        choose(screen, R.id.tiltRad, controls);
        assertEquals(3, MyApp.controls);
        choose(screen, R.id.butRad, controls);
        assertEquals(2, MyApp.controls);
        choose(screen, R.id.joyRad, controls);
        assertEquals(1, MyApp.controls);
        int[] fire = {R.id.fireOnRightRad, R.id.fireOnLeftRad};
        choose(screen, R.id.fireOnLeftRad, fire);
        assertFalse(MyApp.fireOnRight);
        assertEquals(300, MyApp.nobX);
        choose(screen, R.id.fireOnRightRad, fire);
        assertTrue(MyApp.fireOnRight);
        // Fire on the right sets nobX to 85, and fire on the left sets it back to 300.
        assertEquals(85, MyApp.nobX);
        int[] diff = {R.id.diff0, R.id.diff1, R.id.diff2};
        choose(screen, R.id.diff2, diff);
        assertEquals(2, MyApp.diff);
        choose(screen, R.id.diff1, diff);
        assertEquals(1, MyApp.diff);
        choose(screen, R.id.diff0, diff);
        assertEquals(0, MyApp.diff);
        int[] ads = {R.id.adsOn, R.id.adsOff};
        choose(screen, R.id.adsOff, ads);
        assertFalse(MyApp.levelAds);
        choose(screen, R.id.adsOn, ads);
        assertTrue(MyApp.levelAds);
    }

    @Test
    public void backClosesTheScreenAndTheGameComesBackWithTheNewSettings() throws Exception {
        // The game is paused and stopped first, as when the settings screen covers it, so that its
        // restart can take up the new settings.
        game.controller.pause().stop();
        settings screen = open();
        screen.findViewById(R.id.butRad).performClick();
        screen.findViewById(R.id.fireOnLeftRad).performClick();
        click(screen, "Back");
        assertTrue(screen.isFinishing());
        game.controller.restart().start().resume();
        game.stepByStep();
        game.startGame();
        // buttons with fire on the left: past x 330 steers right
        game.touch(MotionEvent.ACTION_DOWN, 400, 750);
        game.tick(1);
        assertEquals(178, game.shipX());
    }

    /** Opens the screen, waits for its ad text, closes it with Back and lets it be destroyed. */
    private WeakReference<settings> openAndClose() throws Exception {
        ActivityController<settings> controller = openController();
        settings screen = controller.get();
        // Waits for the ad answer, so that the fetch has ended before the screen closes.
        waitForAd(screen, screen.findViewById(R.id.myAd));
        click(screen, "Back");
        controller.pause().stop().destroy();
        // lets the scroll bars' pending fade run, as time passes on a device
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return new WeakReference<>(screen);
    }

    @Test
    public void aScreenClosedWithBackCanBeFreed() throws Exception {
        WeakReference<settings> closed = openAndClose();
        // Up to 50 collections 20 ms apart; the weak reference clears once nothing else holds the
        // closed screen.
        for (int i = 0; i < 50 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(closed.get());
    }

    @Test
    public void linksOpenTheirAddresses() {
        settings screen = open();
        // Each link opens its address as ACTION_VIEW; the ad button, with no ad text served, opens
        // the default ad address.
        screen.findViewById(R.id.proButton).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.torririx.spaceshooterPro", opened(screen));
        screen.findViewById(R.id.moreButton).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", opened(screen));
        click(screen, "3D game");
        assertEquals(AD_URL, opened(screen));
        click(screen, "Web");
        assertEquals("http://www.studio.example", opened(screen));
        screen.findViewById(R.id.myAd).performClick();
        assertEquals(AD_URL, opened(screen));
    }

    @Test
    public void platformVersionsPickTheProMoreAndShareTargets() {
        String amazon = "http://www.amazon.com/gp/mas/dl/android?p=";
        String samsungMore = "http://www.samsungapps.com/appquery/sellerProductList.as?SellerID=YOUR_SELLER_ID";
        // Store targets by platformVersion; null means the click opens nothing.
        String[] pro = {"https://play.google.com/store/apps/details?id=com.torririx.spaceshooterPro", null,
            amazon + "com.torririx.spaceshooterPro", null, null, null, null,
            "http://www.samsungapps.com/appquery/appDetail.as?appId=com.torririx.spaceshooterPro", null, null};
        String play = "https://play.google.com/store/apps/developer?id=ExampleStudio";
        String mine = amazon + "com.torririx.spaceshooter&showAll=1";
        String[] more = {play, play, mine, mine, null, null, null, samsungMore, samsungMore, null};
        // Each entry is part of the shared text, not all of it; null means Share starts no
        // chooser.
        String[] share = {"play.google.com", "play.google.com", "amazon.com", "amazon.com", null, null, null,
            "samsungapps.com", "samsungapps.com", "alienswarm.html"};
        settings screen = open();
        // One screen serves all versions, so each click reads the version set just before it.
        for (int version = 0; version <= 9; version++) {
            MyApp.platformVersion = version;
            screen.findViewById(R.id.proButton).performClick();
            assertEquals("pro on " + version, pro[version], opened(screen));
            screen.findViewById(R.id.moreButton).performClick();
            assertEquals("more on " + version, more[version], opened(screen));
            click(screen, "Share");
            String text = shared(screen);
            assertEquals("share on " + version, share[version] == null, text == null);
            assertTrue("share on " + version, text == null || text.contains(share[version]));
        }
    }

    @Test
    public void aLinkThatNoActivityTakesShowsNoNetwork() {
        settings screen = open();
        // From here startActivity fails for an intent that no activity resolves, and the screen
        // answers with a No Network dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(screen, "Web");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("No Network", shadowOf(dialog).getTitle().toString());
    }

    private void waitForAd(settings screen, Button button) throws Exception {
        // Polls up to 250 times 20 ms, about 5 s, while the button still shows its default text
        // and is visible; each idle lets main-thread work run.
        for (int i = 0; i < 250 && "More games".equals(button.getText().toString())
                && button.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            game.idle();
        }
    }

    @Test
    public void theAdTextSetsTheAdButtonAndItsAddress() throws Exception {
        // Ad text has three fields split by ^: label, colour and address.
        adText = "Play more^FF8800^https://games.example/more";
        settings screen = open();
        Button button = screen.findViewById(R.id.myAd);
        waitForAd(screen, button);
        // The ad text is fetched with POST.
        assertEquals("POST", adMethod);
        assertEquals("Play more", button.getText().toString());
        assertEquals(Typeface.BOLD, button.getTypeface().getStyle());
        assertEquals(Animation.INFINITE, button.getAnimation().getRepeatCount());
        button.performClick();
        assertEquals("https://games.example/more", opened(screen));
    }

    @Test
    public void malformedAdTextHidesTheButtonAndNoAnswerLeavesIt() throws Exception {
        // Text without ^ separators hides the button.
        adText = "Play more with no carets";
        settings screen = open();
        Button button = screen.findViewById(R.id.myAd);
        waitForAd(screen, button);
        assertEquals(View.GONE, button.getVisibility());

        // A colour that cannot be read hides it as well, and myAdURL keeps the default.
        adText = "Play more^notacolour^https://games.example/more";
        screen = open();
        button = screen.findViewById(R.id.myAd);
        waitForAd(screen, button);
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(AD_URL, settings.myAdURL);

        // With the server stopped the request fails; 1.5 s later the button keeps its default
        // label and address.
        server.stop(0);
        screen = open();
        button = screen.findViewById(R.id.myAd);
        Thread.sleep(1500);
        game.idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("More games", button.getText().toString());
        button.performClick();
        assertEquals(AD_URL, opened(screen));
    }
}
