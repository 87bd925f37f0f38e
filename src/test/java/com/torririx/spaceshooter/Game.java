package com.torririx.spaceshooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the game as a player does (the launcher activity that the manifest names) and drives it:
 * touches in screen pixels, and ticks of Panel's own updatePhysics and onDraw where a test counts
 * them. The rest reads and sets the game's private state.
 */
class Game {
    final ActivityController<? extends Activity> controller;
    final alienSwarm activity;
    final alienSwarm.Panel panel;
    /** The texts that the last tick drew on the canvas. */
    final List<String> texts = new ArrayList<String>();

    Game() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the device has an accelerometer for tilt steering
        shadowOf(context.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, launch).setup();
        activity = (alienSwarm) controller.get();
        panel = get(activity, "_panel");
        idle();
    }

    /** Stops the game thread so that the test counts the ticks; picks stay at 0 (no dives, no fire). */
    Game stepByStep() throws Exception {
        panel.running = false;
        ((Thread) get(panel, "_thread")).join();
        panel.canvas = panel.holder.lockCanvas(null);
        set(panel, "canvas1", new Canvas((Bitmap) get(panel, "frame1")) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        picks(false);
        return this;
    }

    /** Every random pick is 0, or the top of its range. */
    void picks(final boolean top) {
        panel.rand = new Random() {
            @Override
            public int nextInt(int bound) {
                return top ? bound - 1 : 0;
            }
        };
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            texts.clear();
            panel.updatePhysics();
            panel.onDraw();
            idle();
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch at a point of the 480x800 canvas, given to the panel in screen pixels. */
    void touch(int action, int x, int y) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, (x + 0.5f) * metrics.widthPixels / 480,
                (y + 0.5f) * metrics.heightPixels / 800, 0);
        panel.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void startGame() {
        tap(240, 540);
    }

    /** Puts an alien shot where it meets the ship on the next tick. */
    void hitShip() throws Exception {
        Rect ship = get(get("myShip"), "rect");
        Object shot = ((Object[]) get("alienShot"))[0];
        set(shot, "live", true);
        set(shot, "xPos", ship.left + 20);
        set(shot, "yPos", ship.top - 8);
    }

    int num(String name) throws Exception {
        return (Integer) get(name);
    }

    int shipX() throws Exception {
        return ((Rect) get(get("myShip"), "rect")).left;
    }

    <T> T get(String name) throws Exception {
        return get(panel, name);
    }

    void set(String name, Object value) throws Exception {
        set(panel, name, value);
    }

    Object alien(int index) throws Exception {
        return ((Object[]) get("aliens"))[index];
    }

    /** The alien's place: its slot, or where it flies while diving or flying in. */
    Rect place(Object alien) throws Exception {
        boolean flying = (Boolean) get(alien, "dive") || (Boolean) get(alien, "formation");
        return get(alien, flying ? "diveRect" : "rect");
    }

    /** Every alien sits in its slot, as after the fly-in. */
    void settle() throws Exception {
        for (Object alien : (Object[]) get("aliens")) {
            set(alien, "formation", false);
        }
    }

    /** Puts a player shot where it meets the alien on the next tick. */
    void shootAt(int index) throws Exception {
        Rect at = place(alien(index));
        Object shot = ((Object[]) get("myShot"))[0];
        set(shot, "live", true);
        set(shot, "xPos", at.centerX());
        set(shot, "yPos", at.centerY() + 16);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        return (T) field(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }
}
