/*
 * Runs a full-screen alien shooter inside an Activity. The inner Panel is a SurfaceView whose own
 * thread calls updatePhysics and then onDraw once per tick. Each frame is drawn into a fixed
 * 480x800 bitmap that is then scaled onto the display surface, and every game coordinate, touch
 * positions included, is in that 480x800 space. For platform versions 0 and 3 the Activity stacks
 * ad views over the panel in a RelativeLayout, and it holds a Google Play Games client that posts
 * the score and opens a leaderboard from the game-over screen. Touch, sensor, ad and connection
 * callbacks run on the UI thread and write Panel fields that the game thread reads on its next
 * tick. newGame and setupAliens reset the game and each wave, settings and the high score are read
 * from SharedPreferences when the Panel is built and written back in Panel.pause, and onResume and
 * onPause start and join the game thread.
 */
package com.torririx.spaceshooter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Random;

/**
 * The Activity builds the layout and the ad views, forwards its lifecycle to the Panel and
 * receives the GoogleApiClient connection callbacks. signedIn and clickedHighScore link those
 * callbacks to the sign-in or leaderboard button that the Panel draws on the game-over screen.
 */
public class alienSwarm extends Activity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Created first in onCreate. onResume, onPause, onDestroy, onBackPressed and the interstitial
     * listener all reach the game through this reference, so it must be set before any of them
     * run.
     */
    private Panel _panel;
    /**
     * The banner view, created by setupBannerAd directly or as the fallback when the native ad
     * fails to load. It stays null for platform versions that skip ads, which is why the lifecycle
     * methods null-check it.
     */
    private AdView ad;
    /**
     * The native ad, created only when getNativeAdVerticalMax reports at least 80 dp above the
     * game's top line. Both this and the banner can exist together once the native load has
     * failed.
     */
    private NativeExpressAdView myNativeAd;
    private RelativeLayout.LayoutParams params;
    /**
     * The root layout. The panel is added first and each ad view is added after it, so the ads
     * draw on top of the game surface.
     */
    RelativeLayout rl;
    MyApp myapp;
    /**
     * Created only for platform versions 0 and 3. showInterstitial checks the same versions before
     * it touches this field.
     */
    private InterstitialAd interstitial;

    /* Client used to interact with Google APIs. */
    public GoogleApiClient mGoogleApiClient;
    /**
     * The request code handed to startResolutionForResult when Play Games sign-in needs user
     * action.
     */
    public int RC_SIGN_IN = 9001;
    /**
     * The same id is used to submit scores in postScore and to open the board in showLeaderboard.
     */
    public String myLeaderboardId = "YOUR_LEADERBOARD_ID";
    /**
     * Set when a game-over online button is touched and cleared in onStop. The connection
     * callbacks open the leaderboard or start a sign-in resolution only while this is true, so the
     * automatic connect in onStart does not pop up any UI.
     */
    public boolean clickedHighScore = false;
    /**
     * Set by onConnected, and also right after a sign-in resolution is started. drawOnlineButtons
     * uses it to choose between the score and sign-in bitmaps.
     */
    public boolean signedIn = false;
    /**
     * The source rect spans the whole sign-in bitmap and is reused for the score bitmap, so either
     * picture is scaled into the same destination box.
     */
    Rect onlinePicSrc;
    /**
     * A 200x60 box at x 0..200, y 180..240 in 480x800 frame coordinates. The Panel's touch handler
     * uses the same rect as the button's hit area.
     */
    Rect onlinePicDst;
    public Bitmap onlineScore;
    public Bitmap onlineSignin;

    /**
     * Builds the window, the Panel and the ad views, then the Games client and the button bitmaps.
     * The game thread does not start here; it starts when onResume calls Panel.resume.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, which comes further down. Android
        // rejects window features requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The hardware volume keys then adjust the music stream, which is the stream the Panel's
        // SoundPool plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The Panel constructor loads every bitmap and sound, reads the saved settings and calls
        // newGame, so the game state exists before the first frame.
        _panel = new Panel(this);

        rl = new RelativeLayout(this);
        rl.addView(_panel);

        // Only versions 0 and 3 create ads. Every other value falls to default, leaving ad,
        // myNativeAd and interstitial null.
        switch (myapp.platformVersion) {
        case 0:
        case 3:
            // test to see if I have room for a Native ad
            int nativeAdDPHeight = getNativeAdVerticalMax(250 - 152);

            // 98 is the y of the blue line that onDraw draws under the ad area. Example: on a
            // 1920-pixel-tall screen with ydpi 480, 98/800*1920 = 235.2 px and 235.2/480*160 =
            // 78.4, so the height is 78 dp, below 80, and the banner is used instead.
            if (nativeAdDPHeight >= 80) {
                setupNativeAd(nativeAdDPHeight);
            } else {
                setupBannerAd();
            }

            // Create the interstitial
            interstitial = new InterstitialAd(this);
            // The unit id must be set before loadAd is called further down.
            interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Reload the interstitial after it has been closed
            interstitial.setAdListener(new AdListener() {

                // Runs on the UI thread when the user dismisses the interstitial. Setting
                // pauseAfterAd to 50 makes updatePhysics skip alien movement for about 50 ticks,
                // unless a touch clears it first. A fresh interstitial is then loaded so the next
                // showInterstitial call has one ready.
                public void onAdClosed() {
                    _panel.pauseAfterAd = 50;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                }
            });

            // Begin loading your interstitial.
            interstitial.loadAd(adRequest);

            break;
        default:
            break;
        }

        // show the GUI
        setContentView(rl);

        /*
         * Create the Google Api Client with access to Games, used for the
         * leaderboard high score and achievements
         */
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();

        // Decoded once here. drawOnlineButtons draws one of the two bitmaps on each game-over
        // frame.
        onlineScore = BitmapFactory.decodeResource(getResources(), R.drawable.online_scores);
        onlineSignin = BitmapFactory.decodeResource(getResources(), R.drawable.online_signin);
        onlinePicSrc = new Rect(0, 0, onlineSignin.getWidth(), onlineSignin.getHeight());
        onlinePicDst = new Rect(0, 180, 200, 240);

    }

    int getNativeAdVerticalMax(int linePosOnMyCanvas) {

        // Matches the height of the Panel's off-screen frame, so the result describes the same
        // line the panel draws.
        float canvasHeight = 800;

        float heiPixels = getResources().getDisplayMetrics().heightPixels;
        float ydpi = getResources().getDisplayMetrics().ydpi;

        float linePosLocalPixels = linePosOnMyCanvas / canvasHeight
                * heiPixels;
        // dp = px / dpi * 160. Here the vertical dpi is used, not the display density bucket.
        float linePosinDP = linePosLocalPixels / ydpi * 160;

        return (int) linePosinDP;

    }

    /**
     * Creates a native ad with the full screen width in dp and the given height, adds it over the
     * panel at the layout's top-left, and starts loading it. If loading fails, the listener hides
     * the view and falls back to a banner.
     */
    void setupNativeAd(int adHeight) {
        // setup the native ad
        // Create a new ad view.
        myNativeAd = new NativeExpressAdView(this);
        myNativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Hiding and reshowing the view requests a new layout pass now that the ad has
                // content.
                myNativeAd.setVisibility(View.GONE);
                myNativeAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The failed view stays in the layout but GONE, and the banner is then added
                // alongside it.
                myNativeAd.setVisibility(View.GONE);
                setupBannerAd();
            }
        });

        // Set its size in dp.
        int screenWidth = getResources()
                .getConfiguration().screenWidthDp;
        // AdSize takes dp. The width is the whole screen width in dp and the height comes from
        // getNativeAdVerticalMax, so the ad fills the strip above the game's top line.
        myNativeAd.setAdSize(new AdSize(screenWidth, adHeight));

        // set the adunitId (required)
        myNativeAd.setAdUnitId("");

        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // add the ad to my layout
        rl.addView(myNativeAd);

        // load the ad
        myNativeAd.loadAd(adRequestBuilder.build());
    }

    /**
     * Builds a SMART_BANNER, which sizes itself to the screen width, loads it and adds it to the
     * top-left of the layout over the panel. It may run from onCreate or from the native ad's
     * failure callback, both on the UI thread.
     */
    void setupBannerAd() {
        // setup banner ad

        ad = new AdView(this);
        ad.setAdSize(AdSize.SMART_BANNER);
        ad.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The same GONE then VISIBLE toggle used for the native ad, which makes the layout
                // remeasure the banner once it has content.
                ad.setVisibility(View.GONE);
                ad.setVisibility(View.VISIBLE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);
        rl.addView(ad);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with disconnect in onStop, so the client is connected only while the Activity is
        // started.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
        // Cleared so that the next automatic connect in onStart does not jump straight to the
        // leaderboard.
        clickedHighScore = false;
    }

    /*
     * CallBack method for GoogleApiClient
     */

    @Override
    public void onConnected(Bundle connectionHint) {
        // If the connect was started by a game-over button press, clickedHighScore is still true
        // and the leaderboard opens now.
        signedIn = true;
        if (clickedHighScore) {
            showLeaderboard();
        }
    }

    // Activity logging in to Google Play Games
    @Override
    public void onConnectionFailed(ConnectionResult result) {

        // Three outcomes. If the user asked for the board and the failure can be resolved, the
        // sign-in flow is started. If the failure cannot be resolved, a toast is shown. If it can
        // be resolved but the user did not ask, nothing happens, so the background connect from
        // onStart shows no prompt.
        if (clickedHighScore && result.hasResolution()) {

            try {
                // signedIn is set as soon as the resolution activity starts. The showLeaderboard
                // call that follows finds the client still not connected, so it takes its
                // "Connecting" branch and calls connect again.
                result.startResolutionForResult(this, RC_SIGN_IN);
                signedIn = true;
                if (clickedHighScore) {
                    showLeaderboard();
                }
            } catch (IntentSender.SendIntentException e) {
                signedIn = false;
                Toast.makeText(this, "Sorry, please try later",
                        Toast.LENGTH_LONG).show();
            }
        } else if (!result.hasResolution()) {
            Toast.makeText(this, "Sorry, please try later.",
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects immediately whatever the suspension cause.
        mGoogleApiClient.connect();
    }

    /*
     * Show leaderboard
     */

    private void showLeaderboard() {
        // When connected, the current score is submitted before the leaderboard activity opens
        // with request code 1. When not connected, a toast is shown and a connect is started;
        // onConnected then retries through clickedHighScore.
        if (mGoogleApiClient.isConnected()) {
            try {
                // Read from the UI thread. On the game-over screen this is the finished game's
                // score.
                postScore(_panel.score);
                Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show();
                startActivityForResult(
                        Games.Leaderboards.getLeaderboardIntent(
                                mGoogleApiClient, myLeaderboardId), 1);
            } catch (Exception e) {
                // Any exception from submitting or opening the board leads to a reconnect attempt
                // instead of a crash.
                Toast.makeText(this, "Connecting ...", Toast.LENGTH_SHORT).show();
                mGoogleApiClient.reconnect();
            }
        } else {
            Toast.makeText(this, "Connecting, Please Wait", Toast.LENGTH_SHORT)
                    .show();
            mGoogleApiClient.connect();
        }
    }

    /*
     * Save highscore to leaderboards
     */

    void postScore(int myScore) {
        // Any exception is swallowed. updatePhysics calls this on the game thread at every game
        // over whether or not the client is connected, so a failed submit only means the score is
        // not posted.
        try {
            Games.Leaderboards.submitScore(mGoogleApiClient, myLeaderboardId,
                    myScore);
        } catch (Exception e) {

        }
    }

    /**
     * Called at the end of Panel.onDraw on the game thread. It draws into the Panel's off-screen
     * canvas before that frame is scaled onto the surface, and only on the game-over screen.
     */
    void drawOnlineButtons() {

        if (_panel.gameOver) {
            if (signedIn)
                _panel.canvas1.drawBitmap(onlineScore, onlinePicSrc,
                        onlinePicDst, _panel.paint);
            else
                _panel.canvas1.drawBitmap(onlineSignin, onlinePicSrc,
                        onlinePicDst, _panel.paint);
        }

    }

    void clickOnlineButtons() {

        // Set before any connect so that onConnected, or a resolvable failure, knows the user
        // asked for the board.
        clickedHighScore = true;

        if (signedIn) {
            showLeaderboard();
        } else {
            // If not signed in, connect is started and showLeaderboard is called at once. That
            // call sees no connection yet, shows "Connecting" and calls connect again; the board
            // opens later from onConnected.
            mGoogleApiClient.connect();
            showLeaderboard();
        }
    }

    void unlockAchievement() {
        Games.Achievements.unlock(mGoogleApiClient,
                "dummy");
    };

    // level play
    class Panel extends SurfaceView implements SensorEventListener,
            SurfaceHolder.Callback, Runnable {

        /**
         * The SharedPreferences file read in the Panel constructor and written in pause.
         */
        public static final String PREFS_NAME = "alienSwarm";

        /**
         * The holder whose canvas run locks and posts once per tick.
         */
        SurfaceHolder holder;

        // used for the main game loop control
        volatile boolean running = false;

        /**
         * Factors that map screen pixels to the 480x800 frame. Example: on a 1080-pixel-wide
         * screen scaleX = 480/1080 ≈ 0.444, so a touch at x 540 becomes x 240. onTouchEvent
         * multiplies raw touch coordinates by these.
         */
        float scaleX, scaleY;

        /**
         * The fixed 480x800 frame that all game drawing targets. Positions, hit tests and touch
         * zones are all written in its coordinates.
         */
        private Bitmap frame1;
        private Canvas canvas1;
        private Paint paint = new Paint();
        /**
         * fromrec covers the frame and torec the whole display. onDraw copies one onto the other
         * each tick, stretching the frame to the screen.
         */
        private Rect fromrec = new Rect();
        private Rect torec = new Rect();

        /**
         * The one random source for dives, firing, bonuses, stars and twinkling.
         */
        Random rand = new Random();

        /**
         * The array size. setupAliens, specialAttack, the set methods and the kill logic use fixed
         * indices such as 9, 10, 20, 28, 36 and 39 that fit exactly 40 aliens.
         */
        private int totalAliens = 40;
        private alienObject aliens[] = new alienObject[totalAliens];

        /**
         * The target tick length in milliseconds, set for each wave in setupAliens. run waits out
         * whatever part of it a frame's update and draw did not use.
         */
        private int millis_per_tick = 0;

        // Stars and Stripes YEEEsssss --------------------------------------

        private int[][] stars;
        private int numStars = 50;
        // end Stars and Stripes ------------------------------------------------------------

        private boolean bounceAll = false;

        /**
         * The player's ship. Its rect.left is the horizontal position, and rect.top stays at 600.
         */
        private myShipObject myShip = new myShipObject();

        /**
         * A pool of 4 player shots. doFire uses them in rotation through nextShot, and shotDelay
         * is the cooldown counter that updatePhysics advances from 1 to 7 and then resets to 0.
         */
        private int numMyShots = 4;
        private int shotDelay = 0;
        private myShotObject myShot[] = new myShotObject[numMyShots];

        /**
         * A pool of 5 alien shots. An alien can fire only when a slot is free, so at most 5 alien
         * shots are on screen at once.
         */
        private int numAlienShots = 5;
        private alienShotObject alienShot[] = new alienShotObject[numAlienShots];

        // Controls pictures
        private Bitmap nob;
        private Bitmap leftButPic;
        private Bitmap rightButPic;
        private Bitmap leftJoyPic;
        private Bitmap rightJoyPic;
        private Bitmap firePic;
        private Bitmap flag;
        private Bitmap flag10;

        /**
         * Set in newGame and lowered in updatePhysics when the hit countdown ends. onDraw shows
         * lives - 1 icons, since the ship in play is not counted.
         */
        private int lives = 0;

        /**
         * Read by the Activity on the UI thread when posting to the leaderboard.
         */
        private int score = 0;

        /**
         * Display strings are rebuilt only when their values change, so onDraw draws cached
         * strings.
         */
        private String scoreString = "0";
        private String hiScoreString = "0";
        private String bonusPointsString = "0";
        private String gameShotsString = "0";
        private String gameHitsString = "0";
        private String percentHitsString = "0";

        // line to show number of waves completed and lives remaining
        private int bottLine = 635;

        // used for alien ship explosion

        private int bang = 0;
        /**
         * bang > 0 counts down the frames that show the explosion at bangX, bangY. bang < 0 counts
         * up the frames that show the bonus points text there instead.
         */
        private int bangX;
        private int bangY;
        private Bitmap bangPic = BitmapFactory.decodeResource(getResources(),
                R.drawable.bang);

        /**
         * True from gotMe until updatePhysics takes the life away. While true, onDraw draws the
         * growing explosion over the ship.
         */
        private boolean hitMe = false;

        // These can be changed to give more variety
        private Bitmap alienPics[] = new Bitmap[5];

        /**
         * Set when a wave is cleared or a challenge wave times out. While pauseInvaders counts
         * down, onDraw shows the next level banner, and at 0 updatePhysics advances waveNum and
         * calls setupAliens.
         */
        private boolean newWave = false;
        private int waveNum = 1;
        /**
         * Starts true, so the first screen after launch is the game-over screen with its START
         * zone. A touch on START sets it false and calls newGame.
         */
        private boolean gameOver = true;

        /**
         * Set during the alien loop when any live alien's home rect goes past x 10 or 430. It
         * becomes bounceAll for the next tick, which reverses every live alien's xSpeed so the
         * rows march back.
         */
        private boolean reachedEdge = false;

        // no point in creating these in the inner loops
        private int iDraw = 0;
        private int jDraw = 0;

        // loop counters for updatePhysics
        private int iUpdate;
        private int jUpdate;
        private int kUpdate;

        /**
         * Ticks since setupAliens, advanced only while no post-ad freeze is active. It drives the
         * formation schedule in wave1Formation, the end of challenge waves at 700 and the delay
         * before aliens may fire.
         */
        private int formTimer = 0;
        /**
         * Recounted from the live flags at the end of each alien update. The kill code also
         * increments it, and startDive and the dive-frequency test read it.
         */
        private int aliensKilled;
        private int bonusPoints = 0;

        Canvas canvas = null;

        private boolean hadBonus = false;

        /**
         * The alien index picked at random for the next dive. specialAttack checks whether it is
         * 36.
         */
        private int whichDive = 0;

        /**
         * Shared dive speeds that startDive copies into the alien. They must be set just before
         * each startDive call: xDive lies in -6..-3 and yDive in 4..6.
         */
        int xDive = 0;
        int yDive = 0;

        /**
         * The bend depth for the three aliens of a special attack. 1000 lies past the 800-pixel
         * frame, and a value of 400..499 makes them bend part way down.
         */
        private int bendSpecial = 0;

        /**
         * The gap in ticks between launches within a set. wave1Formation sets it to 6 at the start
         * of every call, so the nth launch of a set happens when formTimer % setDelay equals 6n.
         */
        private int formDelay = 10;

        /**
         * The length in ticks of each of the five formation sets. wave1Formation overwrites it
         * with 140 before it is ever used to schedule.
         */
        private int setDelay = 150;
        private int yspacing;
        private int nextShot;
        private int setupYPos;
        private int setupXPos;
        private int alienPic;
        private int xspacing;
        private int iloop;
        /**
         * Passes the entry path to alienObject.formation through a field, so it must be assigned
         * just before each formation() call.
         */
        private int whichFormation;
        /**
         * The index into the accelerometer values, fixed when the Panel is built.
         */
        private int xAxis;
        /**
         * Whole-game shot and hit counts, used for the accuracy shown at game over.
         */
        private int gameShots;
        private int gameHits;
        /**
         * True on every fourth wave, from wave 4 on. Aliens then fly through without firing or
         * homing, and the wave ends after 700 ticks with a bonus for hits.
         */
        private boolean challenge;
        /**
         * A snapshot of gameHits at wave setup, so gameHits - challengeHits counts only this
         * wave's hits for the challenge bonus.
         */
        private int challengeHits;
        private int pointerIndex;
        int pointerCount;
        private int pointerId;
        private int iTouch;
        private int tempX;
        private int tempY;
        private int action;
        private boolean leftHanded;
        /**
         * Toggled by touching the Pause label. While true, updatePhysics does nothing but count
         * down pauseAfterAd.
         */
        private boolean paused;

        private long startTime;
        private long timeTaken;

        SensorManager mSensorManager;
        Sensor mAccelerometer;
        /**
         * Counts ticks on the game-over screen: newGame sets 70, and updatePhysics shows an
         * interstitial when it reaches exactly 0. A value of -1 only goes further negative, so no
         * interstitial comes from it.
         */
        private int adTimer;
        /**
         * Difficulty is folded into the wave number as waveNum + diff * 12. Example: wave 1 at
         * diff 1 is treated as 13 in the dive and fire formulas.
         */
        private int diffMult = 12; // increase if want more fire power from
        // aliens for different difficult levels

        private int nobXAdj;
        /**
         * The joystick offset from its centre, clamped to ±maxJoyMov. move adds nobXAdj / 6 each
         * tick, so the full 50 moves the ship 8 pixels per tick.
         */
        private int limXAdj;
        /**
         * The knob's drawn y. Only the horizontal offset comes from touch.
         */
        private int nobY = 646;
        private int maxJoyMov = 50;

        /**
         * Decremented every tick, even while paused. While positive, updatePhysics skips the
         * formation schedule, dives, aliens and alien shots, though the ship still moves; any
         * touch resets it to 0.
         */
        private int pauseAfterAd;

        // counts down while the invaders are held still (ship hit, new wave, game over)
        private int pauseInvaders;

        // sound variables
        SoundPool soundPool;
        /**
         * Sound ids from SoundPool.load, passed to play. Each play is skipped when the sound
         * setting is off.
         */
        private int myShotSound;
        private int alienBangSound;
        private int gotMeSound;
        private int diveSound;
        private int alienShotSound;
        /**
         * The values of myShip.direction for the button controls. 0 means no movement.
         */
        private static final int left = 1;
        private static final int right = 2;

        // index into the accelerometer values: x axis in portrait, y axis in
        // landscape
        public int getTiltAxis() {

            // Rotations 0 and 180 choose index 0 and rotations 90 and 270 choose index 1; any
            // other value also gives 1. It is read only once in the constructor, so a later
            // rotation keeps the earlier axis.
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int rot = windowManager.getDefaultDisplay().getRotation();

            switch (rot) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 1;
            case Surface.ROTATION_180:
                return 0;
            case Surface.ROTATION_270:
                return 1;
            }

            return 1;
        }

        /**
         * Replaced in resume with a new Thread each time, because a Java thread cannot be started
         * twice. The thread made in the constructor is never started.
         */
        private Thread _thread;

        /**
         * Sets up everything the game loop needs before newGame runs. The alien and shot objects
         * must exist first, because setupAliens and the shot reset in newGame use them.
         */
        public Panel(Context context) {
            super(context);

            mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            // Keeps the display awake while this Activity's window is shown.
            alienSwarm.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // RGB_565 has no alpha channel, which suits a frame that is cleared to black every
            // tick.
            frame1 = Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565);

            // Both rects start at 1, so the copy skips the frame's first row and column and leaves
            // the screen's first pixel row and column uncovered.
            fromrec.top = 1;
            fromrec.left = 1;
            fromrec.right = frame1.getWidth();
            fromrec.bottom = frame1.getHeight();

            torec.top = 1;
            torec.left = 1;
            torec.right = getContext().getResources().getDisplayMetrics().widthPixels;
            torec.bottom = getContext().getResources().getDisplayMetrics().heightPixels;

            // Frame size divided by screen size. Touch input is multiplied by these factors to get
            // frame coordinates.
            scaleX = (float) frame1.getWidth()
                    / getContext().getResources().getDisplayMetrics().widthPixels;
            scaleY = (float) frame1.getHeight()
                    / getResources().getDisplayMetrics().heightPixels;

            canvas1 = new Canvas(frame1);

            // Defaults for the shared paint. onDraw changes its colour freely and resets the
            // stroke width to 3 after drawing the joystick.
            paint.setStrokeWidth(3);
            paint.setTextSize(25);
            paint.setColor(Color.RED);
            paint.setFlags(Paint.DITHER_FLAG);

            holder = getHolder();

            // Stars and Stripes YEEEsssss --------------------------------------------

            // storage for the stars
            stars = new int[3][numStars];// 0 x pos, 1 y pos, 2 color

            // end Stars and Stripes --------------------------------------------------

            // setup player and alient ships
            for (iloop = 0; iloop < totalAliens; iloop++)

            {

                // The aliens are allocated once and reused. setupAliens only resets their fields
                // for each wave.
                aliens[iloop] = new alienObject();
            }

            for (iloop = 0; iloop < numMyShots; iloop++) {
                myShot[iloop] = new myShotObject();
                // Shots start not live, so move keeps them parked on the ship until doFire.
                myShot[iloop].live = false;
            }

            for (iloop = 0; iloop < numAlienShots; iloop++) {
                alienShot[iloop] = new alienShotObject();
                alienShot[iloop].live = false;
            }

            alienPics[0] = BitmapFactory.decodeResource(getResources(), R.drawable.invader0);
            alienPics[1] = BitmapFactory.decodeResource(getResources(), R.drawable.invader1);
            alienPics[2] = BitmapFactory.decodeResource(getResources(), R.drawable.invader2);
            alienPics[3] = BitmapFactory.decodeResource(getResources(), R.drawable.invader3);
            alienPics[4] = BitmapFactory.decodeResource(getResources(), R.drawable.invader4);

            nob = BitmapFactory.decodeResource(getResources(), R.drawable.nob);
            leftButPic = BitmapFactory.decodeResource(getResources(), R.drawable.leftbut);
            rightButPic = BitmapFactory.decodeResource(getResources(), R.drawable.rightbut);
            leftJoyPic = BitmapFactory.decodeResource(getResources(), R.drawable.leftjoy);
            rightJoyPic = BitmapFactory.decodeResource(getResources(), R.drawable.rightjoy);
            firePic = BitmapFactory.decodeResource(getResources(), R.drawable.fire);
            flag = BitmapFactory.decodeResource(getResources(), R.drawable.flag);
            flag10 = BitmapFactory.decodeResource(getResources(), R.drawable.flag10);

            // Up to 5 sounds can play at once on the music stream.
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

            myShotSound = soundPool.load(context, R.raw.myshot, 0);
            alienBangSound = soundPool.load(context, R.raw.gotalien, 0);
            gotMeSound = soundPool.load(context, R.raw.gotme, 0);
            diveSound = soundPool.load(context, R.raw.dive, 0);
            alienShotSound = soundPool.load(context, R.raw.alienshot, 0);

            /*
             * Get game settings, hi score, left handed etc
             */

            SharedPreferences settings = alienSwarm.this
                    .getSharedPreferences(PREFS_NAME, 0);
            // Each value falls back to its default when it has never been saved: high score 1000,
            // sound on, fire on the right, control mode 1, difficulty 0, ads between levels on.
            myapp.hiScore = settings.getInt("hs", 1000);
            hiScoreString = "" + myapp.hiScore;
            myapp.soundOn = settings.getBoolean("sound", true);
            myapp.fireOnRight = settings.getBoolean("fire", true);
            myapp.controls = settings.getInt("controls", 1);
            myapp.diff = settings.getInt("diff", 0);
            myapp.levelAds = settings.getBoolean("levelads1", true);

            // The joystick base sits at x 85 when fire is on the right and at x 300 otherwise.
            // Adding the 47-pixel half-width gives the centres 132 and 347 that onTouchEvent
            // measures offsets from.
            if (myapp.fireOnRight) {
                myapp.nobX = 85;
            } else
                myapp.nobX = 300;

            xAxis = getTiltAxis();

            // newGame sets adTimer to 70, and the next line replaces it with -1, so the game-over
            // screen shown at launch brings up no interstitial.
            newGame();

            adTimer = -1;

            // Not started here. resume creates and starts the thread that actually runs.
            _thread = new Thread(this);

            setFocusable(true);

        }

        /**
         * Called from the game thread. The interstitial is shown from the UI thread through
         * runOnUiThread, and only when one has finished loading.
         */
        private void showInterstitial() {
            runOnUiThread(new Runnable() {
                public void run() {
                    switch (myapp.platformVersion) {
                    case 0:
                    case 3:
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                        break;
                    default:
                        break;
                    }
                }
            });
        }

        /**
         * Resets the score, the counters, the lives, the ship and the aliens for a new game.
         * gameOver is left as it is; the START touch clears it before calling this.
         */
        private void newGame() {

            gameShots = 0;
            gameHits = 0;

            hadBonus = false;

            hitMe = false;
            score = 0;
            scoreString = "" + score;

            setupAliens();

            // The ship's starting x. move recomputes rect.right from this on the next tick.
            myShip.rect.left = 170;

            waveNum = 1;

            lives = 3;

            // extra life on some platform versions

            switch (myapp.platformVersion) {

            case 1:
            case 4:
            case 8:
            case 9:
                lives = 4;
                break;
            }

            for (iloop = 0; iloop < numMyShots; iloop++)

            {
                // For shots that are not live, move snaps them back to the ship's position. Live
                // shots take one more step up.
                myShot[iloop].move();
            }

            // The next doFire uses slot 0.
            nextShot = 0;

            // ticks of game over before the interstitial is shown
            adTimer = 70;

        }

        /**
         * Puts all 40 aliens in their home slots as 5 rows, resets their dive and formation state,
         * marks the row ends that may dive, sets the tick length, scatters the stars and restarts
         * formTimer. The aliens begin parked off-screen and are brought in by the formation sets.
         */
        private void setupAliens() {

            challenge = false;

            // Waves 4, 8, 12 and so on are challenge waves. The banner in onDraw uses the same
            // rule when it names the next level.
            if ((waveNum > 1) & (waveNum % 4 == 0)) {
                // time for group attack challenge----
                challenge = true;
            }

            challengeHits = gameHits;

            // pace
            millis_per_tick = 31 - waveNum / 4;
            // Speeds up by 1 ms for every 4 waves. Wave 1 gives 31 ms, wave 8 gives 29 ms, and
            // from wave 44 on it stays at 20 ms.
            if (millis_per_tick < 20)
                millis_per_tick = 20;

            aliensKilled = 0;

            for (int i = 0; i < numAlienShots; i++) {
                alienShot[i].live = false;
            }

            // Row layout traced: indices 0..9 at y 320 and 10..19 at y 290, both starting at x 36;
            // 20..27 at y 260 and 28..35 at y 230, both starting at x 72; 36..39 at y 200 starting
            // at x 144. The columns are 36 pixels apart.
            xspacing = 36;
            setupYPos = 350 - 0;
            yspacing = xspacing - 6;
            alienPic = 0;
            setupXPos = xspacing;

            for (iloop = 0; iloop < totalAliens; iloop++) {
                aliens[iloop].dive = false;
                aliens[iloop].bendPos = 0;
                aliens[iloop].bendTimer = 0;

                // Picture by index: 0..9 use picture 0, 10..19 picture 4, 20..35 picture 1 and
                // 36..39 picture 2, the two-hit kind.
                if (iloop == 10) {
                    alienPic = 4;
                }

                if (iloop == 0 || iloop == 10) {
                    setupXPos = xspacing;
                    setupYPos = setupYPos - yspacing;

                }

                if (iloop == 20 || iloop == 28) {
                    setupXPos = xspacing + xspacing;
                    setupYPos = setupYPos - yspacing;
                    alienPic = 1;
                }
                if (iloop == 36) {
                    setupXPos = xspacing + xspacing * 3;
                    setupYPos = setupYPos - yspacing;
                    alienPic = 2;
                }

                aliens[iloop].rect.left = setupXPos;
                aliens[iloop].rect.top = setupYPos;
                aliens[iloop].rect.bottom = (aliens[iloop].rect.top + alienPics[aliens[iloop].picNumber]
                        .getHeight());
                aliens[iloop].rect.right = aliens[iloop].rect.left
                        + alienPics[aliens[iloop].picNumber].getWidth();

                // All aliens march 2 pixels per tick to the right to begin with. bounceAll flips
                // the direction whenever any live alien reaches an edge.
                aliens[iloop].xSpeed = 2;

                aliens[iloop].picNumber = alienPic;
                aliens[iloop].live = true;
                aliens[iloop].side = 0;

                setupXPos = setupXPos + xspacing;

                // Only the front row, indices 0..9, may fire at first. Kills in updatePhysics hand
                // canFire to the aliens behind.
                if (iloop < 10) {
                    aliens[iloop].canFire = true;
                } else {
                    aliens[iloop].canFire = false;
                }

                aliens[iloop].side = 0;
                aliens[iloop].dive = false;
                aliens[iloop].rejoin = false;

                aliens[iloop].rot = 90;

                // Point values come out as 30 for indices 0..30, 40 for 31..38 and 50 for 39. A
                // kill made while the alien is diving is worth double.
                if (iloop < 31) {
                    aliens[iloop].points = 30;
                }
                if (iloop > 30 && iloop < 39) {
                    aliens[iloop].points = 40;
                }
                if (iloop > 38 && iloop < 44) {
                    aliens[iloop].points = 50;
                }
                if (iloop > 44) {
                    aliens[iloop].points = 60;
                }

                /*
                 * New Rectangle for dive attacks -----------------------------
                 * -------------
                 */

                aliens[iloop].dive = false;
                // Every alien starts in formation mode with its drawn position at -10000. It
                // cannot be hit, fire or touch the ship until a formation set calls formation()
                // for it and places it at an entry point.
                aliens[iloop].formation = true;
                aliens[iloop].currentAction = 0;
                aliens[iloop].newMoveTimer = 0;

                aliens[iloop].diveRect.left = -10000;
                aliens[iloop].diveRect.right = -10000;
                aliens[iloop].diveRect.top = -10000;
                aliens[iloop].diveRect.bottom = -10000;

            }

            /*
             * This is for dive attacks, what Aliens are next in line: -1 for
             * the first column, 1 for the last column
             */

            aliens[0].side = -1;
            // Row ends are marked: -1 for the first of each row and 1 for the last. startDive lets
            // only marked aliens dive until 35 aliens are dead, and a kill passes the mark inward
            // to the neighbour.
            aliens[10].side = -1;
            aliens[20].side = -1;
            aliens[28].side = -1;
            aliens[36].side = -1;

            aliens[9].side = 1;
            aliens[19].side = 1;
            aliens[27].side = 1;
            aliens[35].side = 1;
            aliens[39].side = 1;

            // Stars and Stripes YEEEsssss --------------------------------------------

            // setup the stars
            for (iloop = 0; iloop < numStars; iloop++) {
                // x pos
                stars[0][iloop] = rand.nextInt(480);
                // y pos
                stars[1][iloop] = rand.nextInt(800);
                // color
                switch (rand.nextInt(6)) {
                // Each wave gets fresh star positions and one of 6 colours chosen at random.
                case 0:
                    stars[2][iloop] = Color.DKGRAY;
                    break;
                case 1:
                    stars[2][iloop] = Color.RED;
                    break;
                case 2:
                    stars[2][iloop] = Color.BLUE;
                    break;
                case 3:
                    stars[2][iloop] = Color.YELLOW;
                    break;
                case 4:
                    stars[2][iloop] = Color.LTGRAY;
                    break;
                case 5:
                    stars[2][iloop] = Color.MAGENTA;
                    break;
                }

            }
            // end Stars and Stripes ------------------------------------------------------------

            formTimer = 0;

        }

        /**
         * The surface callbacks do nothing. run checks that the surface is valid before every
         * frame instead.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }

        /**
         * The game loop. Each pass locks the whole canvas, runs updatePhysics and onDraw, waits
         * out the rest of millis_per_tick and posts the canvas. When the surface is not valid, the
         * loop goes straight to the next check.
         */
        @Override
        public void run() {
            while (running) {

                if (_panel.holder.getSurface().isValid()) {

                    canvas = null;

                    try {

                        canvas = holder.lockCanvas(null);

                        synchronized (holder) {

                            // Only the update and the draw are timed, so the wait below keeps
                            // ticks near millis_per_tick on fast devices.
                            startTime = System.currentTimeMillis();

                            _panel.updatePhysics();

                            _panel.onDraw();

                            // tracking times
                            timeTaken = System.currentTimeMillis() - startTime;
                            // Example: with a 31 ms tick and 12 ms of work, the thread waits 19
                            // ms. If the work takes 31 ms or more, no wait happens and the game
                            // runs slower.
                            if (timeTaken < millis_per_tick) {
                                synchronized (this) {
                                    this.wait(millis_per_tick - timeTaken);
                                }
                            }

                        }
                    } catch (Exception e) {
                        // An exception ends only that frame. The loop carries on, and finally
                        // still posts the canvas if it was locked.
                        e.printStackTrace();
                    } finally {
                        if (canvas != null) {
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }

                }
            }
        }

        /**
         * Registers the accelerometer at game rate and starts a fresh loop thread with running set
         * first, so the new thread enters its loop.
         */
        public void resume() {
            running = true;
            mSensorManager.registerListener(this, mAccelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
            _thread = new Thread(this);
            _thread.start();
        }

        /**
         * Unregisters the sensor, saves the settings and high score, then stops the loop and waits
         * for the game thread to end. It runs on the UI thread, so it blocks until the current
         * frame and its wait finish.
         */
        public void pause() {

            try {
                mSensorManager.unregisterListener(this);
                SharedPreferences settings = alienSwarm.this
                        .getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("hs", myapp.hiScore);
                editor.putBoolean("sound", myapp.soundOn);
                editor.putBoolean("fire", myapp.fireOnRight);
                editor.putInt("controls", myapp.controls);
                editor.putInt("diff", myapp.diff);
                editor.putBoolean("levelads1", myapp.levelAds);

                // commit writes synchronously, so the values are stored before the thread join
                // below. Any exception while saving is ignored.
                editor.commit();
            } catch (Exception e) {

            }

            // Panel is looping according to the
            // boolean above
            running = false;

            // join is retried after an interrupt, so pause returns only once the game thread has
            // ended. onDestroy relies on that when it releases the sound pool.
            boolean retry = true;
            while (retry) {
                try {
                    _thread.join();
                    // this stops the last frame of
                    // the animation occurring
                    // twice.

                    retry = false;
                } catch (InterruptedException e) {
                    // Keep trying to stop the
                    // Panel thread
                }
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            // Stores the scaled tilt. myShip.move reads it only in control mode 3, subtracting it
            // from rect.left each tick; a reading of 2 times speedMult 5 moves the ship 10 pixels
            // left.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                myShip.mX = event.values[xAxis] * myShip.speedMult;

            }

        }

        /**
         * Fires only if the slot in rotation is free and the cooldown is over; other free slots
         * are not searched. Runs on the UI thread from onTouchEvent.
         */
        public void doFire() {

            if (!myShot[nextShot].live && shotDelay == 0) {

                if (myapp.soundOn) {

                    soundPool.play(myShotSound, 1, 1, 0, 0, 1f);
                }
                myShot[nextShot].shoot();
                // The cooldown runs 1→7 in updatePhysics and then drops to 0, which allows at most
                // one shot every 7 ticks.
                shotDelay = 1;

                // Moves the rotation 0→1→2→3→0.
                if (nextShot < numMyShots - 1)
                    nextShot++;
                else
                    nextShot = 0;

                gameShots++;
            }

        }

        /**
         * Turns raw touches into game actions in frame coordinates. Down events cover pause, the
         * game-over buttons, steering and firing; moves update steering; ups stop steering if the
         * lifted finger was the steering one. Every event is consumed.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {

            // Any touch ends the freeze that follows a closed interstitial.
            pauseAfterAd = 0;

            /*
             * MultiTouch routine, this works out which pointer is active using
             * the data received from Android
             */

            try {
                // Sleeps the UI thread 16 ms on every touch event, which limits how fast events
                // are handled.
                Thread.sleep(16);
            } catch (InterruptedException e) {
            }

            action = event.getAction() & MotionEvent.ACTION_MASK;
            // The pointer index encoded in the action is meaningful for POINTER_DOWN and
            // POINTER_UP. For other actions it decodes to 0.
            pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            pointerCount = event.getPointerCount();
            pointerId = event.getPointerId(pointerIndex);
            tempX = (int) (event.getX(pointerIndex) * scaleX);
            tempY = (int) (event.getY(pointerIndex) * scaleY);

            switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:

                // The Pause label's area, x > 370 and y < 230, toggles paused during play. The
                // same area shows Settings on the game-over screen.
                if ((!gameOver) && tempY < 230 && tempX > 370) {
                    paused = !paused;
                }

                /* Gameover touches */

                if (gameOver) {

                    if (onlinePicDst.contains(tempX, tempY)) {
                        clickOnlineButtons();
                    }

                    // Game-over zones: x 170..300, y 100..180 covers the Hi-score text and opens
                    // the leaderboard. y 290..450 covers the "Submit" text, when it is shown. x >
                    // 300, y 100..180 covers Settings, and y 460..620 covers START.
                    if (tempX > 170 && tempX < 300 && tempY > 100
                            && tempY < 180) {
                        clickOnlineButtons();
                    } else if (score >= myapp.hiScore && tempY < 450
                            && tempY > 290) {
                        clickOnlineButtons();
                    } else if (tempX > 300 && tempY > 100 && tempY < 180) {

                        try {
                            // Opens the separate settings Activity. If that fails, the No Network
                            // dialog is shown.
                            Intent i = new Intent(getApplicationContext(),
                                    settings.class);
                            startActivity(i);
                        } catch (Exception e) {
                            noNetwork();
                        }
                    } else if (tempY < 620 && tempY > 460) {
                        /* Start New Game */
                        gameOver = false;
                        newGame();
                        // Leaves the switch so the START touch is not also treated as a control
                        // touch in the new game.
                        break;

                    }
                }
                /* normal playing touches */

                if (!gameOver && tempY > 600) {

                    // Control zones lie in the bottom band, y > 600. Mode 1 with fire on the right
                    // puts the joystick on the left, centred at x 132, and the fire zone at x >
                    // 330.
                    if (myapp.controls == 1 && myapp.fireOnRight) {

                        if (tempX < 240) {
                         // which pointer is for the movement, so we can track
                         // where it goes in MotionEvent.ACTION_MOVE
                            myShip.goPointId = pointerId;
                            // Example: a touch at x 160 gives an offset of 28. A touch at x 200
                            // gives 68, which is clamped to 50.
                            limXAdj = tempX - 132;
                            if (limXAdj > maxJoyMov) {
                                limXAdj = maxJoyMov;
                            }
                            if (limXAdj < -maxJoyMov) {
                                limXAdj = -maxJoyMov;
                            }
                            nobXAdj = limXAdj;
                        }
                        if (tempX > 330) {
                            doFire();
                        }

                    } else if (myapp.controls == 1) {

                        // The left-handed joystick is centred at x 347, and fire is at x < 150.
                        if (tempX > 240) {
                            // which pointer is for the movement, so we can track
                            // where it goes in MotionEvent.ACTION_MOVE
                            myShip.goPointId = pointerId;
                            limXAdj = tempX - 347;
                            if (limXAdj > maxJoyMov) {
                                limXAdj = maxJoyMov;
                            }
                            if (limXAdj < -maxJoyMov) {
                                limXAdj = -maxJoyMov;
                            }
                            nobXAdj = limXAdj;
                        }

                        if (tempX < 150) {
                            doFire();
                        }

                    } else if (myapp.controls == 2 && myapp.fireOnRight) {

                        // Button mode: x < 150 steers left, 150..300 steers right and x > 330
                        // fires. A touch at exactly x 150 does neither.
                        if (tempX < 150) {
                            myShip.direction = left;
                            // which pointer is for the movement, so we can track
                            // where it goes in MotionEvent.ACTION_MOVE
                            myShip.goPointId = pointerId;
                        }
                        if (tempX > 150 && tempX < 300) {
                            myShip.direction = right;
                            // which pointer is for the movement, so we can track
                            // where it goes in MotionEvent.ACTION_MOVE
                            myShip.goPointId = pointerId;
                        }
                        if (tempX > 330) {
                            doFire();
                        }

                    } else if (myapp.controls == 2) {

                        // The left-handed layout: x 180..330 steers left, x > 330 steers right and
                        // x < 160 fires.
                        if (tempX > 180 && tempX < 330) {
                            myShip.direction = left;
                            // which pointer is for the movement, so we can track
                            // where it goes in MotionEvent.ACTION_MOVE
                            myShip.goPointId = pointerId;
                        }
                        if (tempX > 330) {
                            myShip.direction = right;
                            // which pointer is for the movement, so we can track
                            // where it goes in MotionEvent.ACTION_MOVE
                            myShip.goPointId = pointerId;
                        }
                        if (tempX < 160) {
                            doFire();
                        }

                    } else { // tilt control

                        // In tilt mode any touch in the bottom band fires.
                        if (tempY > 600) {
                            doFire();
                        }
                    }

                }

                break;

            case MotionEvent.ACTION_MOVE:

                // A MOVE event reports every pointer, so each one is checked. Moves only update
                // steering and never fire.
                for (iTouch = 0; iTouch < pointerCount; iTouch++) {
                    pointerId = event.getPointerId(iTouch);
                    tempX = (int) (event.getX(iTouch) * scaleX);
                    tempY = (int) (event.getY(iTouch) * scaleY);

                    if (!gameOver && tempY > 600) {

                        if (myapp.controls == 1 && myapp.fireOnRight) {

                            if (tempX < 240) {
                                limXAdj = tempX - 132;
                                if (limXAdj > maxJoyMov) {
                                    limXAdj = maxJoyMov;
                                }
                                if (limXAdj < -maxJoyMov) {
                                    limXAdj = -maxJoyMov;
                                }
                                nobXAdj = limXAdj;
                            }

                        } else if (myapp.controls == 1) {

                            if (tempX > 240) {
                                limXAdj = tempX - 347;
                                if (limXAdj > maxJoyMov) {
                                    limXAdj = maxJoyMov;
                                }
                                if (limXAdj < -maxJoyMov) {
                                    limXAdj = -maxJoyMov;
                                }
                                nobXAdj = limXAdj;
                            }

                        } else if (myapp.controls == 2 && myapp.fireOnRight) {

                            // Right handed, player controls
                            if (tempX < 150) {
                                myShip.direction = left;
                                // which pointer is for the
                                // movement, so we can track
                                // where it goes in
                                // MotionEvent.ACTION_MOVE
                                myShip.goPointId = pointerId;
                            }
                            if (tempX > 150 && tempX < 300) {
                                myShip.direction = right;
                                // which pointer is for the
                                // movement, so we can track
                                // where it goes in
                                // MotionEvent.ACTION_MOVE
                                myShip.goPointId = pointerId;
                            }

                        } else if (myapp.controls == 2) {

                            // Left handed player control
                            if (tempX > 180 && tempX < 330) {
                                myShip.direction = left;
                                // which pointer is for the
                                // movement, so we can track
                                // where it goes in
                                // MotionEvent.ACTION_MOVE
                                myShip.goPointId = pointerId;
                            }
                            if (tempX > 330) {
                                myShip.direction = right;
                                // which pointer is for the
                                // movement, so we can track
                                // where it goes in
                                // MotionEvent.ACTION_MOVE
                                myShip.goPointId = pointerId;
                            }

                        }

                    }

                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // For ACTION_UP the pointer is index 0. Steering stops only if the lifted pointer
                // is the one recorded on down, so lifting the fire finger leaves the ship moving.
                if (myShip.goPointId == pointerId) {
                    nobXAdj = 0;
                    myShip.direction = 0;
                }
                break;

            }

            return true;

        }

        /**
         * Launches three back-row aliens together. If whichDive is 36, aliens 29, 30 and 36 dive
         * with side 1; otherwise aliens 39, 33 and 34 dive with side -1. startDive still skips any
         * that are dead, still forming or already diving.
         */
        public void specialAttack() {

            xDive = -(rand.nextInt(4) + 3);
            yDive = rand.nextInt(3) + 4;
            bendSpecial = 1000;

            // 1 chance in 4, a roll of 3, for the bend to happen at depth 400..499 instead of
            // 1000.
            if (rand.nextInt(4) > 2) {
                bendSpecial = rand.nextInt(100) + 400;
            }

            // yes these are horrible, check the formation scheme if ever
            // change the radius of the formation

            if (whichDive == 36) {

                aliens[29].side = 1;
                aliens[30].side = 1;
                aliens[36].side = 1;

                aliens[29].bendPos = bendSpecial;
                aliens[30].bendPos = bendSpecial;
                // The leader is in the row 30 pixels above the other two. Taking yspacing off its
                // bend depth makes all three bend on the same tick.
                aliens[36].bendPos = bendSpecial - yspacing;

                aliens[29].startDive();
                aliens[30].startDive();
                aliens[36].startDive();

            } else {
                aliens[39].side = -1;
                aliens[33].side = -1;
                aliens[34].side = -1;

                aliens[39].bendPos = bendSpecial - yspacing;
                aliens[33].bendPos = bendSpecial;
                aliens[34].bendPos = bendSpecial;

                aliens[39].startDive();
                aliens[33].startDive();
                aliens[34].startDive();

            }

        }

        /**
         * One game tick, run on the game thread. It advances the shot cooldown, then either
         * handles a freeze (game over, a hit or a wave change) or moves the ship and shots and
         * runs the formations, dives, firing and collisions. It finishes by recounting kills to
         * detect a cleared wave.
         */
        public void updatePhysics() {

            // Counts down even while paused, so a paused game also burns off the post-ad freeze.
            pauseAfterAd--;

            if (!paused) {

                if (shotDelay != 0) {

                    if (shotDelay == 7) {
                        shotDelay = 0;

                    } else {

                        shotDelay++;
                    }

                }

                // The freeze branch. A pending new wave does not return, so the ship and any
                // remaining aliens keep moving during its countdown. A hit or game over returns
                // after its step, holding everything still.
                if (pauseInvaders > 0 || gameOver) {

                    // will only happen when gameover
                    if (gameOver) {
                        // The interstitial appears when the count reaches exactly 0: 70 ticks
                        // after a normal game over. The -1 set at launch and on back press never
                        // reaches 0.
                        adTimer--;
                        if (adTimer == 0)
                            showInterstitial();
                    }

                    // wait a couple of seconds
                    pauseInvaders--;

                    if (newWave) {

                        // then next wave

                        if (pauseInvaders == 0) {

                            // The wave advances once the 70-tick countdown ends. setupAliens then
                            // derives the challenge flag and the tick length from the new waveNum.
                            waveNum++;

                            if (myapp.levelAds) {

                                showInterstitial();

                            }

                            setupAliens();
                            newWave = false;
                            hitMe = false;

                        }

                    } else {
                        // maybe the player has been hit, wait for the next
                        // ship, otherwise we get through lives too
                        // quickly

                        myShip.goBoom();

                        // Reached when the 50-tick hit countdown ends. Alien shots are cleared and
                        // dives are cancelled, which puts those aliens back at their home rects,
                        // one life is taken and the ship is recentred.
                        if (pauseInvaders == 0 & hitMe) {

                            for (iUpdate = 0; iUpdate < numAlienShots; iUpdate++) {
                                alienShot[iUpdate].live = false;
                            }

                            for (iUpdate = 0; iUpdate < totalAliens; iUpdate++) {
                                aliens[iUpdate].dive = false;
                                aliens[iUpdate].rejoin = false;

                            }

                            lives--;
                            hitMe = false;
                            myShip.rect.left = 210;

                            if (lives == 0) {
                                // pauseInvaders keeps falling below 0 afterwards, but gameOver
                                // alone keeps this branch running until START.
                                gameOver = true;
                                pauseInvaders = 50;

                                if (score > myapp.hiScore) {
                                    myapp.hiScore = score;
                                    hiScoreString = "" + myapp.hiScore;
                                }

                                gameShotsString = "" + gameShots;
                                gameHitsString = "" + gameHits;
                                if (gameShots != 0) {
                                    // Integer percent. Example: 12 hits from 40 shots gives 30%.
                                    percentHitsString = gameHits * 100 / gameShots
                                            + "%";
                                } else {
                                    percentHitsString = "0%";
                                }

                                /* send to google play leaderboard */

                                postScore(score);

                            }

                        }

                        return;

                    }

                }

                if (myapp.controls == 3) {
                    mAccelerometer = mSensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                }

                // The ship moves before the shots, so unfired shots follow the ship's new
                // position.
                myShip.move();

                for (jUpdate = 0; jUpdate < numMyShots; jUpdate++) {
                    myShot[jUpdate].move();
                }

                // During the post-ad freeze the ship and the player's shots still move, but the
                // formation schedule, dives, aliens and alien shots are held.
                if (pauseAfterAd > 0) {
                    // no nothing

                } else {

                    formTimer++;

                    wave1Formation();

                    // A challenge wave ends after 5 sets (700 ticks) even if aliens survive.
                    // !newWave stops the countdown from being restarted on every later tick.
                    if (challenge & formTimer > setDelay * 5 & !newWave) {

                        pauseInvaders = 70;
                        newWave = true;

                    }

                    // main alien firing and diving routine

                    if (rand.nextInt((waveNum + (myapp.diff * diffMult)) / 3 + 100) > 97
                            || (aliensKilled + (waveNum + (myapp.diff * diffMult)) > totalAliens - 1)) {

                        // This block runs when nextInt((waveNum + diff*12)/3 + 100) > 97, which is
                        // 2 chances in 100 per tick at wave 1 on diff 0, or when aliensKilled +
                        // waveNum + diff*12 > 39; at wave 5 on diff 0 that happens from the 35th
                        // kill, and then every tick tries a dive. The alien is picked at random,
                        // and startDive ignores picks that are not eligible.
                        whichDive = rand.nextInt(totalAliens);

                        // Back-row picks, 36..39, use the three-alien special attack half the
                        // time.
                        if ((whichDive > 35) && (rand.nextInt(2) == 1)) {

                            specialAttack();

                        } else {

                            xDive = -(rand.nextInt(4) + 3);
                            yDive = rand.nextInt(3) + 4;
                            aliens[whichDive].bendPos = 1000;

                            // As in specialAttack, 1 chance in 4 to bend at depth 400..499.
                            if (rand.nextInt(4) > 2) {
                                aliens[whichDive].bendPos = rand.nextInt(100) + 400;
                            }

                            aliens[whichDive].startDive();

                        }

                    }

                    // Main loop to update all Aliens

                    reachedEdge = false;

                    for (iUpdate = 0; iUpdate < totalAliens; iUpdate++) {

                        if (aliens[iUpdate].live) {

                            // Applies the bounce found on the previous tick before moving, so all
                            // live aliens turn together.
                            if (bounceAll) {
                                aliens[iUpdate].xSpeed = -aliens[iUpdate].xSpeed;
                            }

                            aliens[iUpdate].moveAlien();

                            // The edge test uses the home rect, which keeps marching even while
                            // the alien dives or flies its formation.
                            if (aliens[iUpdate].rect.left < 10
                                    || aliens[iUpdate].rect.left > 430) {
                                reachedEdge = true;
                            }

                            /*
                             * logic shoot now
                             */

                            if (aliens[iUpdate].canFire
                                    && aliens[iUpdate].diveRect.top > 70
                                    && !challenge && formTimer > 200
                                            - (waveNum + (myapp.diff * diffMult)) * 10) {

                                // Besides canFire, the alien must be below y 70, the wave must not
                                // be a challenge, and formTimer must pass 200 - (waveNum +
                                // diff*12) * 10, which is 190 ticks at wave 1 and no delay from
                                // wave 20. Then, at wave 1, nextInt(4003) > 4000 gives 2 chances
                                // in 4003, and aliens below y 330 get a further 1 chance in 2002.
                                if (rand.nextInt(waveNum + 4002) > 4000
                                        || (aliens[iUpdate].diveRect.bottom > 330 && rand
                                                .nextInt((waveNum + (myapp.diff * diffMult))
                                                        * 2 + 2000) > 2000)) {

                                    // Takes the first free slot and sets the counter to the end,
                                    // so an alien fires at most one shot per tick.
                                    for (kUpdate = 0; kUpdate < numAlienShots; kUpdate++) {
                                        if (!alienShot[kUpdate].live) {

                                            // The shot starts 14 pixels in from the alien's left,
                                            // at its bottom edge. That is measured from the drawn
                                            // position while diving or forming and from the home
                                            // slot otherwise.
                                            if (aliens[iUpdate].dive
                                                    || aliens[iUpdate].formation) {

                                                alienShot[kUpdate].xPos = aliens[iUpdate].diveRect.left + 14;
                                                alienShot[kUpdate].yPos = aliens[iUpdate].diveRect.bottom;
                                                alienShot[kUpdate].shoot();

                                            } else {
                                                alienShot[kUpdate].xPos = aliens[iUpdate].rect.left + 14;
                                                alienShot[kUpdate].yPos = aliens[iUpdate].rect.bottom;
                                                alienShot[kUpdate].shoot();
                                            }

                                            kUpdate = numAlienShots;

                                        }
                                    }
                                }
                            }

                            // Ramming: the alien's bottom point, 14 pixels in, inside the ship's
                            // rect counts as a hit on the player.
                            if (aliens[iUpdate].dive
                                    || aliens[iUpdate].formation) {

                                if (myShip.rect.contains(
                                        aliens[iUpdate].diveRect.left + 14,
                                        aliens[iUpdate].diveRect.bottom)) {
                                    gotMe();
                                }

                            }

                            for (jUpdate = 0; jUpdate < numMyShots; jUpdate++) {
                                // An alien is hit when a shot point is inside the rect it is drawn
                                // at, or when it is ramming the ship. The ramming clause does not
                                // depend on the shot, so a ramming alien is destroyed on the first
                                // pass, j = 0, clearing shot 0 and counting as a hit.
                                if (aliens[iUpdate].live
                                        && ((!aliens[iUpdate].formation && !aliens[iUpdate].dive
                                        && aliens[iUpdate].rect.contains(
                                                myShot[jUpdate].xPos,
                                                myShot[jUpdate].yPos)) || ((aliens[iUpdate].dive || aliens[iUpdate].formation)
                                        && aliens[iUpdate].diveRect.contains(
                                                myShot[jUpdate].xPos,
                                                myShot[jUpdate].yPos)) || ((aliens[iUpdate].dive || aliens[iUpdate].formation) && myShip.rect
                                        .contains(
                                                aliens[iUpdate].diveRect.left + 14,
                                                aliens[iUpdate].diveRect.bottom)))) {

                                    // Every hit counts, including the first hit on a two-hit
                                    // alien.
                                    gameHits++;

                                    if (myapp.soundOn)
                                        soundPool.play(alienBangSound, 1, 1, 0, 0, 1f);

                                    // aliens with picture 2 take two hits

                                    if (aliens[iUpdate].picNumber == 2) {
                                        // A picture-2 alien switches to picture 3 and scores its
                                        // points, but stays alive; the next hit takes the normal
                                        // kill path.
                                        aliens[iUpdate].picNumber = 3;
                                        score = score + aliens[iUpdate].points;

                                        myShot[jUpdate].live = false;

                                    } else {

                                        aliens[iUpdate].live = false;
                                        myShot[jUpdate].live = false;

                                        if (aliens[iUpdate].dive) {
                                            // Diving kills score double. Example: a 30-point alien
                                            // hit mid-dive gives 60.
                                            score = score + aliens[iUpdate].points * 2;
                                        } else {
                                            score = score + aliens[iUpdate].points;
                                        }

                                        // Shows the explosion picture for 3 frames.
                                        bang = 3;

                                        if (aliens[iUpdate].dive
                                                || aliens[iUpdate].formation) {

                                            bangX = aliens[iUpdate].diveRect.left;
                                            bangY = aliens[iUpdate].diveRect.top;

                                            // Killing a back-row alien (index > 35) while it is
                                            // diving or forming replaces the explosion with 10
                                            // frames of bonus text. The bonus is 150, 300, 450,
                                            // 600 or 750.
                                            if (iUpdate > 35) {

                                                bang = -10;

                                                bonusPoints = rand.nextInt(5) * 150 + 150;
                                                score += bonusPoints;
                                                scoreString = "" + score;

                                                bonusPointsString = "" + bonusPoints;

                                            }

                                        } else {
                                            bangX = aliens[iUpdate].rect.left;
                                            bangY = aliens[iUpdate].rect.top;
                                        }

                                        aliens[iUpdate].dive = false;

                                        aliensKilled = aliensKilled + 1;

                                        // Hands canFire on: a kill at index i < 20 enables i + 9,
                                        // a kill at 20..27 enables i + 8, and a kill at 31..33
                                        // enables i + 6.
                                        if (iUpdate < 20)
                                            aliens[iUpdate + 9].canFire = true;
                                        if (iUpdate > 19 && iUpdate < 28)
                                            aliens[iUpdate + 8].canFire = true;
                                        if (iUpdate > 30 && iUpdate < 34)
                                            aliens[iUpdate + 6].canFire = true;

                                        // now move the dive side
                                        if (aliens[iUpdate].side == 1 && iUpdate > 0) {
                                            aliens[iUpdate - 1].side = 1;
                                        }

                                        if (aliens[iUpdate].side == -1 && iUpdate < totalAliens - 1) {
                                            aliens[iUpdate + 1].side = -1;
                                        }

                                        if (aliensKilled == totalAliens) {
                                            pauseInvaders = 70;
                                            newWave = true;
                                        }

                                        // extra life at
                                        // 5000
                                        if (score > 5000 && !hadBonus) {
                                            // One extra life per game, the first time the score
                                            // passes 5000. newGame clears hadBonus.
                                            lives++;
                                            hadBonus = true;
                                        }

                                    }
                                    scoreString = "" + score;

                                }
                            }
                        }
                    }

                    // Clears last tick's bounce and arms a new one only if an alien reached an
                    // edge on this tick.
                    bounceAll = false;

                    if (reachedEdge) {
                        bounceAll = true;
                    }

                    for (iUpdate = 0; iUpdate < numAlienShots; iUpdate++) {
                        if (alienShot[iUpdate].live) {
                            // Tests the shot's bottom edge, yPos plus the picture height, against
                            // the ship's rect. The shot is removed on a hit, then moves 8 pixels
                            // down.
                            if (myShip.rect.contains(alienShot[iUpdate].xPos,
                                    alienShot[iUpdate].yPos
                                            + alienShot[iUpdate].pic1.getHeight())) {
                                gotMe();
                                alienShot[iUpdate].live = false;
                            }

                            alienShot[iUpdate].move();
                        }
                    }

                    // Recounts from the live flags, replacing the running count kept by the kill
                    // code.
                    aliensKilled = 0;
                    for (iUpdate = 0; iUpdate < totalAliens; iUpdate++) {
                        if (!aliens[iUpdate].live) {
                            aliensKilled++;
                        }

                    }

                    // Catches a cleared wave even on ticks where the kill code did not set newWave
                    // itself. !newWave stops the 70-tick countdown from restarting.
                    if ((aliensKilled == totalAliens) & !newWave) {
                        pauseInvaders = 70;
                        newWave = true;
                    }

                    // end main Aliens method ------------------------------------------------------------

                }

            }

        }

        /**
         * Chooses one of ten five-set schedules by waveNum % 10 and runs the set for the current
         * 140-tick window of formTimer. After 700 ticks no set runs. Every schedule includes each
         * of the 40 aliens once, either through sets 1 to 5 or with set 6 in place of set 2 and
         * set 7 in place of set 3.
         */
        public void wave1Formation() {

            // get this alienobjects in formation

            formDelay = 6;
            setDelay = 140;

            if (waveNum % 10 == 1) {

                if (formTimer < setDelay) {

                    set1();

                } else if (formTimer < setDelay * 2) {

                    set2();

                } else if (formTimer < setDelay * 3) {

                    set3();

                } else if (formTimer < setDelay * 4) {

                    set4();

                } else if (formTimer < setDelay * 5) {

                    set5();

                }
            }

            if (waveNum % 10 == 2) {

                if (formTimer < setDelay) {

                    set1();

                } else if (formTimer < setDelay * 2) {

                    set6();

                } else if (formTimer < setDelay * 3) {

                    set7();

                } else if (formTimer < setDelay * 4) {

                    set4();

                } else if (formTimer < setDelay * 5) {

                    set5();

                }
            }

            if (waveNum % 10 == 3) {

                if (formTimer < setDelay) {

                    set2();

                } else if (formTimer < setDelay * 2) {

                    set1();

                } else if (formTimer < setDelay * 3) {

                    set4();

                } else if (formTimer < setDelay * 4) {

                    set3();

                } else if (formTimer < setDelay * 5) {

                    set5();

                }
            }

            if (waveNum % 10 == 4) {

                if (formTimer < setDelay) {

                    set6();

                } else if (formTimer < setDelay * 2) {

                    set1();

                } else if (formTimer < setDelay * 3) {

                    set4();

                } else if (formTimer < setDelay * 4) {

                    set7();

                } else if (formTimer < setDelay * 5) {

                    set5();

                }
            }

            if (waveNum % 10 == 5) {

                if (formTimer < setDelay) {

                    set3();

                } else if (formTimer < setDelay * 2) {

                    set1();

                } else if (formTimer < setDelay * 3) {

                    set2();

                } else if (formTimer < setDelay * 4) {

                    set5();

                } else if (formTimer < setDelay * 5) {

                    set4();

                }
            }

            if (waveNum % 10 == 6) {

                if (formTimer < setDelay) {

                    set5();

                } else if (formTimer < setDelay * 2) {

                    set4();

                } else if (formTimer < setDelay * 3) {

                    set1();

                } else if (formTimer < setDelay * 4) {

                    set7();

                } else if (formTimer < setDelay * 5) {

                    set6();

                }
            }

            if (waveNum % 10 == 7) {

                if (formTimer < setDelay) {

                    set4();

                } else if (formTimer < setDelay * 2) {

                    set1();

                } else if (formTimer < setDelay * 3) {

                    set3();

                } else if (formTimer < setDelay * 4) {

                    set6();

                } else if (formTimer < setDelay * 5) {

                    set5();

                }
            }

            if (waveNum % 10 == 8) {

                if (formTimer < setDelay) {

                    set7();

                } else if (formTimer < setDelay * 2) {

                    set6();

                } else if (formTimer < setDelay * 3) {

                    set5();

                } else if (formTimer < setDelay * 4) {

                    set4();

                } else if (formTimer < setDelay * 5) {

                    set1();

                }
            }

            if (waveNum % 10 == 9) {

                if (formTimer < setDelay) {

                    set5();

                } else if (formTimer < setDelay * 2) {

                    set4();

                } else if (formTimer < setDelay * 3) {

                    set3();

                } else if (formTimer < setDelay * 4) {

                    set2();

                } else if (formTimer < setDelay * 5) {

                    set1();

                }
            }

            if (waveNum % 10 == 0) {

                if (formTimer < setDelay) {

                    set1();

                } else if (formTimer < setDelay * 2) {

                    set5();

                } else if (formTimer < setDelay * 3) {

                    set4();

                } else if (formTimer < setDelay * 4) {

                    set7();

                } else if (formTimer < setDelay * 5) {

                    set6();

                }
            }

        }

        /**
         * Brings in eight aliens in pairs, one on entry path 1 and one on path 2, which start from
         * x 320 and x 160 and mirror each other. The pairs launch at window ticks 6, 12, 18 and
         * 24.
         */
        public void set1() {

            if (formTimer % setDelay == formDelay) {
                formDelay = 6;
                whichFormation = 1;
                aliens[31].formation();
                whichFormation = 2;
                aliens[32].formation();
            }

            if (formTimer % setDelay == formDelay * 2) {
                whichFormation = 1;
                aliens[23].formation();
                whichFormation = 2;
                aliens[24].formation();
            }

            if (formTimer % setDelay == formDelay * 3) {
                whichFormation = 1;
                aliens[14].formation();
                whichFormation = 2;
                aliens[15].formation();
            }

            if (formTimer % setDelay == formDelay * 4) {
                whichFormation = 1;
                aliens[4].formation();
                whichFormation = 2;
                aliens[5].formation();
            }

        }

        /**
         * Brings in eight aliens one by one on entry path 3, from the left at y 600. With
         * formDelay back at 6 on every call, they launch at window ticks 6, 12, ... 48.
         */
        public void set2() {

            if (formTimer % setDelay == formDelay) {
                formDelay = 5;
                whichFormation = 3;
                aliens[37].formation();
            }

            if (formTimer % setDelay == formDelay * 2) {
                whichFormation = 3;
                aliens[30].formation();
            }

            if (formTimer % setDelay == formDelay * 3) {
                whichFormation = 3;
                aliens[33].formation();
            }

            if (formTimer % setDelay == formDelay * 4) {
                whichFormation = 3;
                aliens[29].formation();
            }

            if (formTimer % setDelay == formDelay * 5) {
                whichFormation = 3;
                aliens[34].formation();
            }

            if (formTimer % setDelay == formDelay * 6) {
                whichFormation = 3;
                aliens[22].formation();
            }

            if (formTimer % setDelay == formDelay * 7) {
                whichFormation = 3;
                aliens[25].formation();
            }

            if (formTimer % setDelay == formDelay * 8) {
                whichFormation = 3;
                aliens[38].formation();
            }

        }

        /**
         * Eight aliens one by one on entry path 4, from the right edge at y 600, at window ticks
         * 6, 12, ... 48.
         */
        public void set3() {

            if (formTimer % setDelay == formDelay) {
                formDelay = 5;
                whichFormation = 4;
                aliens[36].formation();
            }

            if (formTimer % setDelay == formDelay * 2) {
                whichFormation = 4;
                aliens[26].formation();
            }

            if (formTimer % setDelay == formDelay * 3) {
                whichFormation = 4;
                aliens[21].formation();
            }

            if (formTimer % setDelay == formDelay * 4) {
                whichFormation = 4;
                aliens[16].formation();
            }

            if (formTimer % setDelay == formDelay * 5) {
                whichFormation = 4;
                aliens[13].formation();
            }

            if (formTimer % setDelay == formDelay * 6) {
                whichFormation = 4;
                aliens[6].formation();
            }

            if (formTimer % setDelay == formDelay * 7) {
                whichFormation = 4;
                aliens[3].formation();
            }

            if (formTimer % setDelay == formDelay * 8) {
                whichFormation = 4;
                aliens[39].formation();
            }

        }

        /**
         * Eight aliens one by one on entry path 1, down from the top at x 320.
         */
        public void set4() {

            if (formTimer % setDelay == formDelay) {
                formDelay = 5;
                whichFormation = 1;
                aliens[28].formation();
            }

            if (formTimer % setDelay == formDelay * 2) {
                whichFormation = 1;
                aliens[35].formation();
            }

            if (formTimer % setDelay == formDelay * 3) {
                whichFormation = 1;
                aliens[20].formation();
            }

            if (formTimer % setDelay == formDelay * 4) {
                whichFormation = 1;
                aliens[27].formation();
            }

            if (formTimer % setDelay == formDelay * 5) {
                whichFormation = 1;
                aliens[12].formation();
            }

            if (formTimer % setDelay == formDelay * 6) {
                whichFormation = 1;
                aliens[17].formation();
            }

            if (formTimer % setDelay == formDelay * 7) {
                whichFormation = 1;
                aliens[2].formation();
            }

            if (formTimer % setDelay == formDelay * 8) {
                whichFormation = 1;
                aliens[7].formation();
            }

        }

        /**
         * Eight aliens one by one on entry path 2, down from the top at x 160. Index 0 comes last,
         * at window tick 48.
         */
        public void set5() {

            if (formTimer % setDelay == formDelay) {
                formDelay = 5;
                whichFormation = 2;
                aliens[18].formation();
            }

            if (formTimer % setDelay == formDelay * 2) {
                whichFormation = 2;
                aliens[11].formation();
            }

            if (formTimer % setDelay == formDelay * 3) {
                whichFormation = 2;
                aliens[19].formation();
            }

            if (formTimer % setDelay == formDelay * 4) {
                whichFormation = 2;
                aliens[10].formation();
            }

            if (formTimer % setDelay == formDelay * 5) {
                whichFormation = 2;
                aliens[8].formation();
            }

            if (formTimer % setDelay == formDelay * 6) {
                whichFormation = 2;
                aliens[1].formation();
            }

            if (formTimer % setDelay == formDelay * 7) {
                whichFormation = 2;
                aliens[9].formation();
            }

            if (formTimer % setDelay == formDelay * 8) {
                whichFormation = 2;
                aliens[0].formation();
            }

        }

        /**
         * The same eight aliens as set2, in pairs: one on path 3 and one on path 5, which enters
         * 30 pixels higher and circles with radius 50 instead of 100.
         */
        public void set6() {

            if (formTimer % setDelay == formDelay) {
                formDelay = 5;

                whichFormation = 3;
                aliens[37].formation();

                whichFormation = 5;
                aliens[30].formation();

            }

            if (formTimer % setDelay == formDelay * 2) {
                whichFormation = 3;
                aliens[33].formation();

                whichFormation = 5;
                aliens[29].formation();
            }

            if (formTimer % setDelay == formDelay * 3) {
                whichFormation = 3;
                aliens[34].formation();

                whichFormation = 5;
                aliens[22].formation();
            }

            if (formTimer % setDelay == formDelay * 4) {
                whichFormation = 3;
                aliens[25].formation();

                whichFormation = 5;
                aliens[38].formation();
            }

        }

        /**
         * The same eight aliens as set3, in pairs from the right: one on path 4 and one on path 6,
         * the tighter radius-50 loop.
         */
        public void set7() {

            if (formTimer % setDelay == formDelay) {
                formDelay = 5;

                whichFormation = 4;
                aliens[36].formation();

                whichFormation = 6;
                aliens[26].formation();

            }

            if (formTimer % setDelay == formDelay * 2) {
                whichFormation = 4;
                aliens[21].formation();

                whichFormation = 6;
                aliens[16].formation();
            }

            if (formTimer % setDelay == formDelay * 3) {
                whichFormation = 4;
                aliens[13].formation();

                whichFormation = 6;
                aliens[6].formation();
            }

            if (formTimer % setDelay == formDelay * 4) {
                whichFormation = 4;
                aliens[3].formation();

                whichFormation = 6;
                aliens[39].formation();
            }

        }

        /**
         * Can run more than once in a tick, for a shot and a ram. Each call restarts the explosion
         * box and the 50-tick countdown.
         */
        public void gotMe() {
            // the player has been hit, start the explosion and hold the
            // invaders
            if (myapp.soundOn)
                soundPool.play(gotMeSound, 1, 1, 0, 0, 1f);
            myShip.startBoom();
            hitMe = true;
            pauseInvaders = 50;
        }

        /**
         * Draws the whole frame into the off-screen canvas: the background and stars, the score
         * header, then aliens and shots during play, the wave flags, the ship and its explosion,
         * lives, controls, game-over text, level banners and the online button. Finally it scales
         * the frame onto the locked surface canvas.
         */
        public void onDraw() {

            canvas1.drawColor(Color.BLACK);

            // draw the stars
            for (iDraw = 0; iDraw < numStars; iDraw++) {
                paint.setColor(stars[2][iDraw]);
                // 27 chances in 32 that a star is drawn on a frame, which makes the stars twinkle.
                if (rand.nextInt(32) > 4) { // twinkle
                    canvas1.drawPoint(stars[0][iDraw], stars[1][iDraw], paint);

                }
                // scroll the stars down the screen
                stars[1][iDraw] += 2;
                if (stars[1][iDraw] > 800) {
                    stars[1][iDraw] = 0;
                }
            }

            // end Stars and Stripes --------------------------------------------------------------------

            paint.setColor(Color.BLUE);
            // The header line at y 98. The Activity sizes the native ad from this same y.
            canvas1.drawLine(0, 98, 480, 98, paint);

            paint.setColor(Color.LTGRAY);

            canvas1.drawText("Score", 20, 130, paint);
            canvas1.drawText("Hi-score", 180, 130, paint);

            canvas1.drawText(scoreString, 20, 165, paint);
            canvas1.drawText(hiScoreString, 190, 165, paint);

            if (!gameOver) {

                canvas1.drawText("Pause", 370, 147, paint);

                for (jDraw = 0; jDraw < totalAliens; jDraw++) {
                    if (aliens[jDraw].live) {
                        // Aliens that are forming or diving are drawn at diveRect, others at their
                        // home slot.
                        if (aliens[jDraw].dive || aliens[jDraw].formation) {
                            canvas1.drawBitmap(alienPics[aliens[jDraw].picNumber],
                                               aliens[jDraw].diveRect.left,
                                               aliens[jDraw].diveRect.top, paint);

                        } else {
                            canvas1.drawBitmap(alienPics[aliens[jDraw].picNumber],
                                               aliens[jDraw].rect.left,
                                               aliens[jDraw].rect.top, paint);

                        }
                    }
                }

                for (jDraw = 0; jDraw < numMyShots; jDraw++) {
                    // Unfired shots are drawn on the ship only once the cooldown is over, as a
                    // ready signal. Live shots are drawn wherever they are.
                    if (myShot[jDraw].live || shotDelay == 0) {
                        canvas1.drawBitmap(myShot[jDraw].pic1,
                                           myShot[jDraw].xPos,
                                           myShot[jDraw].yPos, paint);
                    }
                }

                for (jDraw = 0; jDraw < numAlienShots; jDraw++) {
                    if (alienShot[jDraw].live) {
                        canvas1.drawBitmap(alienShot[jDraw].pic1,
                                           alienShot[jDraw].xPos,
                                           alienShot[jDraw].yPos, paint);

                    }
                }

            }

            // print bottom screen

            for (jDraw = 1; jDraw <= waveNum / 10; jDraw++) {
                canvas1.drawBitmap(flag10, (flag10.getWidth() + 3) * (jDraw - 1) + 2,
                                   bottLine + 42, paint);
            }

            for (jDraw = 1; jDraw <= waveNum % 10; jDraw++) {
                canvas1.drawBitmap(flag, (flag.getWidth() + 3) * (jDraw - 1) + 2,
                                   bottLine + 23, paint);

            }

            canvas1.drawBitmap(myShip.pic, myShip.rect.left, myShip.yPos, paint);
            if (hitMe) {
                canvas1.drawBitmap(myShip.boom, myShip.fromBoomRect,
                                   myShip.toBoomRect, paint);
            }

            if (bang > 0) {
                canvas1.drawBitmap(bangPic, bangX, bangY, paint);
                bang--;
            } else if (bang < 0) {

                paint.setColor(Color.RED);
                canvas1.drawText(bonusPointsString, bangX, bangY, paint);

                bang++;
            }

            // Spare-ship icons go right to left from x 430. With 3 lives, 2 icons are shown.
            for (jDraw = 0; jDraw < lives - 1; jDraw++) {
                canvas1.drawBitmap(myShip.lilPic, 430 - (myShip.lilPic.getWidth() + 10) * jDraw,
                                   bottLine + 15, paint);
            }

            if (myapp.controls == 1) {

                if (myapp.fireOnRight) {
                    canvas1.drawBitmap(leftJoyPic, 0, 700, paint);
                } else {
                    canvas1.drawBitmap(rightJoyPic, 0, 700, paint);
                }

                // The joystick stick is two strokes, a wide gray one under a narrower light one,
                // from the base at (47 + nobX, 790) to the knob. The knob is drawn shifted by
                // nobXAdj.
                paint.setColor(Color.GRAY);
                paint.setStrokeWidth(20);
                canvas1.drawLine(47 + myapp.nobX, 790, 47 + myapp.nobX + nobXAdj,
                                 nobY + 48, paint);
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(10);
                canvas1.drawLine(47 + myapp.nobX, 790, 47 + myapp.nobX + nobXAdj,
                                 nobY + 48, paint);
                canvas1.drawBitmap(nob, myapp.nobX + nobXAdj, nobY, paint);

                // reset line type
                paint.setStrokeWidth(3);

            } else if (myapp.controls == 2) {

                if (myapp.fireOnRight) {
                    canvas1.drawBitmap(rightButPic, 0, 700, paint);
                } else {
                    canvas1.drawBitmap(leftButPic, 0, 700, paint);
                }

            } else {

                // Tilt mode draws just a fire button, on the side chosen in settings.
                if (myapp.fireOnRight)
                    canvas1.drawBitmap(firePic, 350, 700, paint);
                else
                    canvas1.drawBitmap(firePic, 37, 700, paint);
            }

            if (gameOver) {

                canvas1.drawText("Settings", 360, 147, paint);
                canvas1.drawText("START", 196, 540, paint);

                // The score was copied into the high score at game over, so any game that set or
                // matched the record shows the submit prompt. Its touch zone in onTouchEvent uses
                // the same test.
                if (score >= myapp.hiScore) {
                    canvas1.drawText("Game Over - High Score!", 100, 340, paint);
                    canvas1.drawText("Submit to Global high score table", 60, 380,
                                     paint);

                } else {
                    canvas1.drawText("GAME OVER", 160, 380, paint);

                }

                canvas1.drawText("Shots taken", 120, 420, paint);
                canvas1.drawText(gameShotsString, 320, 420, paint);

                canvas1.drawText("Aliens killed", 120, 460, paint);
                canvas1.drawText(gameHitsString, 320, 460, paint);

                if (gameHits != 0 && gameShots != 0) {
                    canvas1.drawText("Percent hit ", 120, 500, paint);
                    canvas1.drawText(percentHitsString, 320, 500, paint);
                } else {
                    canvas1.drawText("Percent hit", 120, 500, paint);
                    canvas1.drawText("0", 320, 500, paint);
                }

            }

            // The challenge result shows from the tick after the wave ends. The bonus of 100 per
            // hit this wave is added once, on the frame where the countdown is at 10. Example: 12
            // hits adds 1200.
            if (newWave & pauseInvaders < 70 & challenge & !gameOver) {
                canvas1.drawText("Number of hits " + (gameHits - challengeHits), 100,
                                 300, paint);
                canvas1.drawText("Bonus " + (gameHits - challengeHits) * 100, 100,
                                 350, paint);

                if (pauseInvaders == 10) {
                    score = score + ((gameHits - challengeHits) * 100);
                    scoreString = "" + score;
                }

            }

            // The banner for the coming level shows in the last 39 ticks of the countdown. Levels
            // that are multiples of 4 are labelled as bonus levels, matching the challenge rule in
            // setupAliens.
            if (newWave & pauseInvaders < 40) {

                if ((waveNum + 1) % 4 == 0) {

                    canvas1.drawText("Bonus level " + (waveNum + 1), 120, 400, paint);

                } else {
                    canvas1.drawText("Level " + (waveNum + 1), 195, 400, paint);
                }

            }

            // Drawn last on the frame, so the online button sits on top of the game-over text.
            drawOnlineButtons();

            // Stretches the 480x800 frame onto the locked surface canvas. A null paint uses the
            // default drawing.
            canvas.drawBitmap(frame1, fromrec, torec, null);

        }

        /**
         * One alien, with two positions: rect is its home slot, which keeps marching with the
         * rows, and diveRect is where it is drawn while forming or diving. Its state runs from
         * formation (a scripted entry) to home (neither flag), then to dive, rejoin and home
         * again.
         */
        class alienObject {
            private int picNumber = 1;
            private int points;
            private int xSpeed = 0;
            private int ySpeed = 0;
            private boolean live = true;
            private boolean canFire = false;

            private boolean dive = false;
            private int rot = 0;
            private boolean rejoin = false;
            private int diveXSpeed = 0;
            private int diveYSpeed = 0;
            private int side = 0;
            private int bendPos = 0;
            private int bendTimer = 0;
            private int bendDir = 1;
            private int newMoveTimer = 0;
            private boolean formation = false;
            /**
             * A script of up to 6 steps. For each step, [0] is the kind (1 straight, 2 to 5 arcs,
             * 10 homing), [1] the step length in ticks, [2] and [3] the x and y step or the arc
             * centre, [4] the arc radius and [5] the degrees turned per tick.
             */
            private int action[][] = new int[6][6];
            private int currentAction = 0;

            private Rect rect = new Rect();
            private Rect diveRect = new Rect();

            public alienObject() {

            }

            /**
             * Starts a dive only for a live alien that has finished forming, is not already diving
             * and is marked as a row end, or for any such alien once at least 35 are dead; it then
             * gets side 1 if unmarked. The home rect is copied into diveRect and the shared xDive
             * and yDive give its speed.
             */
            public void startDive() {

                // time to dive ----

                if (live) {

                    // just double check this bugger actually lives
                    if ((!formation)) {

                        if ((side != 0) || (aliensKilled >= totalAliens - 5)) {

                            if (!dive) {
                                if (!gameOver) {
                                    if (myapp.soundOn)
                                        soundPool.play(diveSound, 1, 1, 0, 0, 1f);
                                }

                                if (side == 0)
                                    side = 1;

                                diveRect.top = rect.top;
                                diveRect.bottom = rect.bottom;
                                diveRect.left = rect.left;
                                diveRect.right = rect.right;

                                rot = 90;

                                diveYSpeed = yDive;
                                // xDive is negative, so side 1 dives leftward and side -1
                                // rightward. bendDir is the opposite sign and later swings the
                                // path back.
                                diveXSpeed = xDive * side;
                                bendDir = -side;

                                bendTimer = 0;

                                // Any diving alien may fire, whatever its row.
                                canFire = true;
                                dive = true;
                                rejoin = false;

                            }

                        }

                    }
                }

            }

            // -----------
            public void newMove1() {

                // Runs one tick of the current script step, then counts ticks and moves to the
                // next step once the step length is reached.
                switch (action[currentAction][0]) {

                case 1:
                    // static formation or straight line
                    diveRect.top += action[currentAction][3];
                    diveRect.bottom += action[currentAction][3];
                    diveRect.left += action[currentAction][2];
                    diveRect.right += action[currentAction][2];
                    break;

                // Arc kind 2: on the first tick the centre is set one radius to the left and rot
                // to 90, so the alien starts where it is. Traced: left = cx + sin(rot)*r and top =
                // cy - cos(rot)*r, so rot 180 is one radius below the centre and rot 270 one
                // radius left of it. 24 ticks at 8° cover 192°.
                case 2:
                    // first quad of circle to the right

                    if (newMoveTimer == 0) {
                        action[currentAction][2] = diveRect.left
                                - action[currentAction][4];
                        action[currentAction][3] = diveRect.top;
                        rot = 90;
                    }

                    diveRect.left = (int) (action[currentAction][2]
                            + Math.sin(Math.toRadians(rot)) * action[currentAction][4]);
                    diveRect.right = diveRect.left + alienPics[picNumber].getWidth();

                    diveRect.top = (int) (action[currentAction][3]
                            + Math.cos(Math.toRadians(rot + 180)) * action[currentAction][4]);
                    diveRect.bottom = diveRect.top + alienPics[picNumber].getHeight();

                    rot += action[currentAction][5];

                    break;

                // Arc kind 3 mirrors kind 2, with the centre one radius to the right and x taken
                // as cx - sin(rot)*r, so the alien swings down and to the right of its start.
                case 3:
                    // second quad of circle to the left

                    if (newMoveTimer == 0) {
                        action[currentAction][2] = diveRect.left
                                + action[currentAction][4];
                        action[currentAction][3] = diveRect.top;
                        rot = 90;
                    }

                    diveRect.left = (int) (action[currentAction][2]
                            - Math.sin(Math.toRadians(rot)) * action[currentAction][4]);
                    diveRect.right = diveRect.left + alienPics[picNumber].getWidth();
                    diveRect.top = (int) (action[currentAction][3]
                            + Math.cos(Math.toRadians(rot + 180)) * action[currentAction][4]);
                    diveRect.bottom = diveRect.top + alienPics[picNumber].getHeight();

                    rot += action[currentAction][5];

                    break;
                // Arc kind 4 starts at rot 270 with the centre one radius left and 30 pixels up,
                // so the first tick lifts the alien 30 pixels. The loop passes rot 360 (top), 450
                // (left) and 540 (bottom); 55 ticks at 8° make 440°, a full loop plus 80°.
                case 4:
                    // third quad of circle to the left
                    if (newMoveTimer == 0) {
                        action[currentAction][2] = diveRect.left
                                - action[currentAction][4];
                        action[currentAction][3] = diveRect.top - 30;
                        rot = 270;
                    }

                    diveRect.left = (int) (action[currentAction][2]
                            - Math.sin(Math.toRadians(rot)) * action[currentAction][4]);
                    diveRect.right = diveRect.left + alienPics[picNumber].getWidth();
                    diveRect.top = (int) (action[currentAction][3]
                            + Math.cos(Math.toRadians(rot + 180)) * action[currentAction][4]);
                    diveRect.bottom = diveRect.top + alienPics[picNumber].getHeight();

                    rot += action[currentAction][5];

                    break;
                // Arc kind 5 mirrors kind 4, with the centre one radius to the right, and loops
                // the other way.
                case 5:
                    // fourth quad of circle to the right

                    if (newMoveTimer == 0) {
                        action[currentAction][2] = diveRect.left
                                + action[currentAction][4];
                        action[currentAction][3] = diveRect.top - 30;
                        rot = 270;
                    }

                    diveRect.left = (int) (action[currentAction][2]
                            + Math.sin(Math.toRadians(rot)) * action[currentAction][4]);
                    diveRect.right = diveRect.left + alienPics[picNumber].getWidth();
                    diveRect.top = (int) (action[currentAction][3]
                            + Math.cos(Math.toRadians(rot + 180)) * action[currentAction][4]);
                    diveRect.bottom = diveRect.top + alienPics[picNumber].getHeight();

                    rot += action[currentAction][5];

                    break;

                // Homing: each axis moves by up to the step toward the marching home slot and
                // snaps once within one step. Example: from x 100 toward 130 with step 9 it goes
                // 109, 118, 127, then snaps to 130. Formation mode ends when both axes match.
                case 10:

                    // homing back to rect left and rect top from diveRect left
                    // and top

                    if (diveRect.left + action[currentAction][2] < rect.left) {
                        diveRect.left = diveRect.left + action[currentAction][2];
                    } else if (diveRect.left - action[currentAction][2] > rect.left) {
                        diveRect.left = diveRect.left - action[currentAction][2];
                    } else {
                        diveRect.left = rect.left;

                    }

                    diveRect.right = diveRect.left + alienPics[picNumber].getWidth();

                    if (diveRect.top + action[currentAction][3] < rect.top) {
                        diveRect.top = diveRect.top + action[currentAction][3];
                    } else if (diveRect.top - action[currentAction][3] > rect.top) {
                        diveRect.top = diveRect.top - action[currentAction][3];
                    } else {
                        diveRect.top = rect.top;
                        if (diveRect.left == rect.left)
                            formation = false;

                    }

                    diveRect.bottom = diveRect.top + alienPics[picNumber].getHeight();

                    break;
                }

                newMoveTimer++;
                // A step length of 0 never matches after the increment, so a homing step lasts
                // until formation ends and a 5000-tick step outlasts the 700-tick challenge.
                if (newMoveTimer == action[currentAction][1]) {
                    currentAction++;
                    newMoveTimer = 0;
                }

            }

            /**
             * Restarts the script and sets the entry point and steps for the path in
             * whichFormation. Rows that are not written keep earlier values, but the fields each
             * step reads are set here or at the step's start. Normal waves end in homing;
             * challenge waves end in a long straight run off-screen instead.
             */
            public void formation() {
                currentAction = 0;
                newMoveTimer = 0;

                switch (whichFormation) {

                case 1:

                    // Path 1 traced: it starts just above the screen at x 320, then makes 50 ticks
                    // of (-2, +9) down to about x 220, y 450 minus the picture height, a radius-80
                    // arc, 5 ticks rising 9 per tick, and then homing at 9 pixels per tick.
                    diveRect.top = 0 - alienPics[picNumber].getHeight();
                    diveRect.bottom = 0;
                    diveRect.left = 320;
                    diveRect.right = diveRect.left + alienPics[picNumber].getWidth();
                    rot = 270;

                    // starts with the offscreen and enters the screen
                    action[0][0] = 1;
                    action[0][1] = 50;
                    action[0][2] = -2;
                    action[0][3] = 9;
                    action[1][0] = 2;
                    action[1][1] = 24;
                    action[1][4] = 80;
                    action[1][5] = 8;
                    action[2][0] = 1;
                    action[2][1] = 5;
                    action[2][2] = 0;
                    action[2][3] = -9;

                    if (!challenge) {
                        action[3][0] = 10;
                        action[3][1] = 0;
                        action[3][2] = 9;
                        action[3][3] = 9;
                    } else {
                        action[3][0] = 1;
                        action[3][1] = 5000;
                        action[3][2] = 3;
                        action[3][3] = -9;
                    }
                    break;

                case 2:

                    diveRect.top = 0 - alienPics[picNumber].getHeight();
                    diveRect.bottom = 0;
                    diveRect.left = 160;
                    diveRect.right = diveRect.left + alienPics[picNumber].getWidth();
                    rot = 270;

                    // starts with the offscreen and enters the screen
                    action[0][0] = 1;
                    action[0][1] = 50;
                    action[0][2] = 2;
                    action[0][3] = 9;
                    action[1][0] = 3;
                    action[1][1] = 24;
                    action[1][4] = 80;
                    action[1][5] = 8;
                    action[2][0] = 1;
                    action[2][1] = 5;
                    action[2][2] = 0;
                    action[2][3] = -9;

                    if (!challenge) {
                        action[3][0] = 10;
                        action[3][1] = 0;
                        action[3][2] = 9;
                        action[3][3] = 9;
                    } else {
                        action[3][0] = 1;
                        action[3][1] = 5000;
                        action[3][2] = -3;
                        action[3][3] = -9;
                    }
                    break;

                case 3:

                    // Paths 3 and 4 come in from the left and right edges at y 600, rise
                    // diagonally for 33 ticks and then loop with radius 100.
                    diveRect.top = 600;
                    diveRect.bottom = diveRect.top + alienPics[picNumber].getHeight();
                    diveRect.left = -alienPics[picNumber].getWidth();
                    diveRect.right = diveRect.left + alienPics[picNumber].getWidth();
                    rot = 90;

                    // starts with the offscreen and enters the screen
                    action[0][0] = 1;
                    action[0][1] = 33;
                    action[0][2] = 9;
                    action[0][3] = -4;
                    action[1][0] = 4;
                    action[1][1] = 55;
                    action[1][4] = 100;
                    action[1][5] = 8;

                    if (!challenge) {
                        action[2][0] = 1;
                        action[2][1] = 6;
                        action[2][2] = -3;
                        action[2][3] = -9;
                        action[3][0] = 10;
                        action[3][1] = 0;
                        action[3][2] = 9;
                        action[3][3] = 9;
                    } else {
                        action[2][0] = 1;
                        action[2][1] = 5000;
                        action[2][2] = -9;
                        action[2][3] = -2;
                    }
                    break;

                case 4:

                    diveRect.top = 600;
                    diveRect.bottom = diveRect.top + alienPics[picNumber].getHeight();
                    diveRect.left = 480;
                    diveRect.right = diveRect.left + alienPics[picNumber].getWidth();
                    rot = 90;

                    // starts with the offscreen and enters the screen
                    action[0][0] = 1;
                    action[0][1] = 33;
                    action[0][2] = -9;
                    action[0][3] = -4;
                    action[1][0] = 5;
                    action[1][1] = 55;
                    action[1][4] = 100;
                    action[1][5] = 8;
                    if (!challenge) {
                        action[2][0] = 1;
                        action[2][1] = 6;
                        action[2][2] = 3;
                        action[2][3] = -9;
                        action[3][0] = 10;
                        action[3][1] = 0;
                        action[3][2] = 9;
                        action[3][3] = 9;
                    } else {
                        action[2][0] = 1;
                        action[2][1] = 5000;
                        action[2][2] = 9;
                        action[2][3] = -2;
                    }

                    break;

                case 5:

                    // Paths 5 and 6 start 30 pixels higher, at y 570, run 28 ticks and loop with
                    // radius 50, so paired aliens fly inside the path 3 and 4 loops.
                    diveRect.top = 570;
                    diveRect.bottom = diveRect.top + alienPics[picNumber].getHeight();
                    diveRect.left = -alienPics[picNumber].getWidth();
                    diveRect.right = diveRect.left + alienPics[picNumber].getWidth();
                    rot = 90;

                    // starts with the offscreen and enters the screen
                    action[0][0] = 1;
                    action[0][1] = 28;
                    action[0][2] = 9;
                    action[0][3] = -4;
                    action[1][0] = 4;
                    action[1][1] = 55;
                    action[1][4] = 50;
                    action[1][5] = 8;

                    if (!challenge) {
                        action[2][0] = 1;
                        action[2][1] = 6;
                        action[2][2] = -3;
                        action[2][3] = -9;
                        action[3][0] = 10;
                        action[3][1] = 0;
                        action[3][2] = 9;
                        action[3][3] = 9;

                    } else {
                        action[2][0] = 1;
                        action[2][1] = 5000;
                        action[2][2] = -9;
                        action[2][3] = 5;
                    }
                    break;

                case 6:

                    diveRect.top = 570;
                    diveRect.bottom = diveRect.top + alienPics[picNumber].getHeight();
                    diveRect.left = 480;
                    diveRect.right = diveRect.left + alienPics[picNumber].getWidth();
                    rot = 90;

                    // starts with the offscreen and enters the screen
                    action[0][0] = 1;
                    action[0][1] = 28;
                    action[0][2] = -9;
                    action[0][3] = -4;
                    action[1][0] = 5;
                    action[1][1] = 55;
                    action[1][4] = 50;
                    action[1][5] = 8;
                    if (!challenge) {
                        action[2][0] = 1;
                        action[2][1] = 6;
                        action[2][2] = -3;
                        action[2][3] = -9;
                        action[3][0] = 10;
                        action[3][1] = 0;
                        action[3][2] = 9;
                        action[3][3] = 9;
                    } else {
                        action[2][0] = 1;
                        action[2][1] = 5000;
                        action[2][2] = 9;
                        action[2][3] = 5;
                    }

                    break;

                }

                // Set last, so the alien is drawn and hit-tested at diveRect from the next tick.
                formation = true;

            }

            public void moveAlien() {

                // The home slot marches every tick, even while forming or diving, so homing and
                // rejoining aim at where the slot is now.
                rect.left += xSpeed;
                rect.right += xSpeed;

                // now we are alive so move, dive diff, bend next, shoot at last
                if (formation) {

                    newMove1();

                } else if (dive) {
                    // Rejoin: after wrapping, the alien drops 4 pixels per tick from y 60 in its
                    // home column. Example: a home top of 320 takes (320 - 60) / 4 = 65 ticks. It
                    // ends the dive once it reaches the home row.
                    if (rejoin) {
                        // drop back down into place, rect.top never changes

                        diveRect.left = rect.left;
                        diveRect.right = rect.right;
                        diveRect.top += 4;
                        diveRect.bottom += 4;
                        if (diveRect.top >= rect.top)
                            dive = false;

                    } else {
                        // The opening loop, run while bendTimer is 0 and rot is in range. rot
                        // starts at 90, so the first step moves 7 pixels up, and each tick turns
                        // rot 8° toward side. With side 1 this lasts until rot reaches 314; with
                        // side -1, until it passes -125.
                        if (bendTimer == 0
                                && ((rot < 315 && rot > 0) || (rot < 0 && rot > -125))) {

                            rot += side * 8;
                            diveRect.top -= (int) (Math.sin(Math.toRadians(rot)) * 7);
                            diveRect.bottom -= (int) (Math.sin(Math.toRadians(rot)) * 7);
                            diveRect.left -= (int) (Math.sin(Math.toRadians(rot + 90)) * 7);
                            diveRect.right -= (int) (Math.sin(Math.toRadians(rot + 90)) * 7);

                        } else if (bendTimer > 0) {

                            // The bend lasts 9 ticks, bendTimer 1 to 9, and each tick shifts the x
                            // speed by bendDir. Example: side 1 with speed -4 ends at -4 + 9 = +5,
                            // swinging back to the right.
                            diveXSpeed = diveXSpeed - bendDir;

                            rot += bendDir * 8;

                            diveRect.top += diveYSpeed;
                            diveRect.bottom += diveYSpeed;
                            diveRect.left += diveXSpeed;
                            diveRect.right += diveXSpeed;

                            bendTimer++;

                            if (bendTimer == 10)
                                bendTimer = -1;
                        } else {

                            diveRect.top += diveYSpeed;
                            diveRect.bottom += diveYSpeed;
                            diveRect.left += diveXSpeed;
                            diveRect.right += diveXSpeed;

                            // maybe time for next move bend
                            if ((bendTimer == 0) & (diveRect.bottom > bendPos)) {
                                bendTimer = 1;

                            }

                        }

                        // Leaving the bottom of the frame sends the alien back to its column at y
                        // 60 to drop into place.
                        if (diveRect.top > 800) {
                            diveRect.left = rect.left;
                            diveRect.right = rect.right;
                            diveRect.top = 60;
                            diveRect.bottom = diveRect.top
                                    + alienPics[picNumber].getHeight();
                            rejoin = true;
                            rot = 90;
                        }

                    }

                }

            }
        }

        /**
         * The player's ship. rect holds the position, with its top fixed at 600, which equals
         * yPos. mX is the tilt input, direction the button input, and goPointId the id of the
         * finger that is steering.
         */
        class myShipObject {

            private float mX;
            private int goPointId;

            private Bitmap pic = BitmapFactory.decodeResource(getResources(),
                    R.drawable.myship1);
            private Bitmap lilPic = BitmapFactory.decodeResource(getResources(),
                    R.drawable.mylilship);
            private Bitmap boom = BitmapFactory.decodeResource(getResources(),
                    R.drawable.boom);
            private Rect rect = new Rect();
            private Rect fromBoomRect;
            private Rect toBoomRect;
            private int yPos = 600;
            private int xSpeed = 8;
            private int ySpeed = 0;
            private int direction = 0;
            private int speedMult = 5;

            public myShipObject() {
                rect.left = 150;
                rect.top = 600;
                rect.bottom = rect.top + pic.getHeight();
                rect.right = rect.left + pic.getWidth();

                fromBoomRect = new Rect();
                fromBoomRect.top = 1;
                fromBoomRect.left = 1;
                fromBoomRect.right = boom.getWidth();
                fromBoomRect.bottom = boom.getHeight();

                toBoomRect = new Rect();
                toBoomRect.top = 1;
                toBoomRect.left = 1;
                toBoomRect.right = boom.getWidth();
                toBoomRect.bottom = boom.getHeight();

            }

            /**
             * Moves the ship by the active control mode. Mode 1 adds nobXAdj / 6, which truncates
             * toward zero, so an offset of -20 moves -3. Mode 3 subtracts the tilt. The button
             * mode steps 8 pixels. Modes 1 and 3 then clamp rect.left to 10..430.
             */
            public void move() {

                if (myapp.controls == 1) {

                    if (nobXAdj != 0) {
                        rect.left += nobXAdj / 6;
                    }

                    if (rect.left < 10) {
                        rect.left = 10;
                    }
                    if (rect.left > 430) {
                        rect.left = 430;
                    }

                } else if (myapp.controls == 3) {

                    rect.left = (int) (rect.left - mX);
                    if (rect.left < 10) {
                        rect.left = 10;
                    }
                    if (rect.left > 430) {
                        rect.left = 430;

                    }

                } else {

                    // The limits are checked before each 8-pixel step, so the last step can take
                    // the ship a few pixels past 10 or 430.
                    switch (direction) {
                    case left:

                        if (rect.left > 10) {
                            rect.left = rect.left - xSpeed;
                        }

                        break;

                    case right:
                        if (rect.left < 430) {
                            rect.left = rect.left + xSpeed;
                        }

                        break;

                    default:
                        // don't move
                    }
                }

                // Keeps the right edge in step with the new left for the hit tests.
                rect.right = rect.left + pic.getWidth();

            }

            /**
             * Sets the explosion box 10 pixels larger than the ship on every side. goBoom grows it
             * 3 pixels per side on every frozen tick, about 150 pixels over the 50-tick hit
             * countdown.
             */
            public void startBoom() {
                toBoomRect.left = rect.left - 10;
                toBoomRect.top = yPos - 10;
                toBoomRect.right = rect.right + 10;
                toBoomRect.bottom = yPos + pic.getHeight() + 10;

            }

            public void goBoom() {

                toBoomRect.left = toBoomRect.left - 3;
                toBoomRect.top = toBoomRect.top - 3;
                toBoomRect.right = toBoomRect.right + 3;
                toBoomRect.bottom = toBoomRect.bottom + 3;

            }

        }

        /**
         * A player shot. Once fired it rises 16 pixels per tick and dies above y 100, just under
         * the header line. Unfired it sits 20 pixels in from the ship's left and 13 pixels above
         * the ship.
         */
        class myShotObject {

            private int xPos;
            private int yPos;
            private int xSpeed = 0;
            private int ySpeed = 16;
            private boolean live = false;

            private Bitmap pic1 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.myshot);

            public void move() {
                if (live) {
                    yPos = yPos - ySpeed;
                    if (yPos < 100)
                        live = false;
                } else {
                    // keep the shot with the ship until fired
                    xPos = myShip.rect.left + 20;
                    yPos = myShip.rect.top - 13;

                }
            }

            public void shoot() {
                live = true;
            }

        }

        /**
         * An alien shot. The caller sets xPos and yPos and then calls shoot; the shot falls 8
         * pixels per tick and dies past y 800.
         */
        class alienShotObject {

            private boolean live = false;
            private Bitmap pic1 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.alienshot);
            private int xPos;
            private int yPos;
            private int xSpeed = 0;
            private int ySpeed = 8;

            public void move() {

                if (live) {
                    yPos += ySpeed;
                    if (yPos > 800) {
                        live = false;
                    }

                }

            }

            public void shoot() {
                live = true;
                if (myapp.soundOn)
                    soundPool.play(alienShotSound, 1, 1, 0, 0, 1f);

            }

        }

    }

    /**
     * Shown on the UI thread when the settings Activity fails to open. The OK button has no action
     * of its own; the dialog closes on the click.
     */
    public void noNetwork() {

        AlertDialog.Builder alert = new AlertDialog.Builder(alienSwarm.this);

        alert.setTitle("No Network");

        alert.setMessage("Sorry cannot compete action, no internet access at this time.");
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }

        });

        alert.show();

    }

    @Override
    protected void onResume() {
        // Ad views resume before the game thread starts.
        super.onResume();

        switch (myapp.platformVersion) {
        case 0:
        case 3:
            if (ad != null)
                ad.resume();
            if (myNativeAd != null)
                myNativeAd.resume();

            break;
        default:
            break;
        }

        _panel.resume();

    }

    @Override
    protected void onPause() {
        super.onPause();

        switch (myapp.platformVersion) {
        case 0:
        case 3:
            if (ad != null)
                ad.pause();
            if (myNativeAd != null)
                myNativeAd.pause();

            break;
        default:
            break;
        }

        // Saves the settings and high score, then blocks until the game thread has ended.
        _panel.pause();

    }

    public void onDestroy() {

        switch (myapp.platformVersion) {
        case 0:
        case 3:

            // Destroy the AdView.
            if (ad != null)
                ad.destroy();
            if (myNativeAd != null)
                myNativeAd.destroy();
            break;
        default:
            break;

        }

        // The game thread ended at pause; a new activity loads its own sounds.
        _panel.soundPool.release();

        super.onDestroy();
    }

    /**
     * super is not called, so Back does not close the Activity. During play it ends the game and
     * shows the game-over screen; on that screen it does nothing more.
     */
    public void onBackPressed() {

        // With -1 the game-over countdown never reaches 0, so no interstitial follows a game ended
        // with Back.
        _panel.adTimer = -1;

        // Clears pause so updatePhysics reaches its game-over branch.
        _panel.paused = false;

        switch (myapp.platformVersion) {
        case 0:
        case 3:

            if (_panel.adTimer > 0) {
                _panel.showInterstitial();

            }

            break;
        default:
            break;
        }

        if (!_panel.gameOver) {
            _panel.gameOver = true;
            // Matches the freeze that a normal game over sets. No lives are taken and the score is
            // not posted, because that happens only when the hit countdown ends.
            _panel.pauseInvaders = 50;
        }

    }

}
