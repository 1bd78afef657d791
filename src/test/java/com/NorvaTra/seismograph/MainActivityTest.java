/*
 * Robolectric tests that start MainActivity with a shadow accelerometer, then drive the sketch by
 * idling the main looper in 16 ms frames, sending sensor events and dispatching taps. They check
 * both the sketch's public fields and the pixels drawn. launch() must add the sensor before the
 * activity is built and run one frame, so every test starts after setup(). Pixel checks render the
 * content view into a 320×470 bitmap and compare only the top bit of each colour channel, so
 * expected colours need only be roughly right.
 */
package com.NorvaTra.seismograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Colours after keeping only each channel's top bit: RED means red at 128 or more with green
     * and blue below 128, and BLACK means all three are below 128.
     */
    static final int BLACK = 0, RED = 0x800000, GREEN = 0x8000, BLUE = 0x80;
    /**
     * Rows of the 470-pixel-high screen where the tests expect the x, y and z baselines: 105.75,
     * 211.5 and 317.25.
     */
    static final float X = 470 * .225f, Y = 470 * .45f, Z = 470 * .675f;

    final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    SensorManager sensors;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    s_04 sketch;

    @Before
    public void launch() {
        sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // Done before the activity is built, so the sensor is already listed when the activity is
        // created and resumed.
        shadowOf(sensors).addSensor(accelerometer);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        sketch = activity.sketch;
        // The stub posts its first frame when the surface is made; idling 16 ms runs it, which
        // sizes the bitmap and calls setup().
        frames(1);
    }

    void frames(int count) {
        // 16 ms per frame matches the stub loop's 16 ms postDelayed, so count is about the number
        // of frame() calls; 10 frames idle 160 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * count));
    }

    void feed(float... xyz) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(xyz).build());
    }

    /** Taps the slider whose band starts at top (of the height) at value. */
    void slide(float top, float value) {
        // Aims at a slider starting at x 32, 256 wide, with range 1 to 50, and 2.5% of the height
        // below the band's top: value 10 at top .92 gives x ≈ 79.0 and y = 444.15.
        float x = 32 + (value - 1) / 49 * 256, y = 470 * (top + .025f);
        // DOWN selects the slider under the finger and moves it, and UP moves it again and then
        // releases it, so both events leave the same value.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Whether the screen shows the colour (each channel's top bit) in the area. */
    boolean shows(int color, int x0, int x1, float y0, float y1) {
        // Redraws the whole content view, which paints the sketch's latest bitmap into this one.
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        activity.findViewById(android.R.id.content).draw(new Canvas(screen));
        for (int x = x0; x <= x1; x++) {
            // The rows are widened by one pixel each way, so a fractional y such as 211.5 still
            // hits a line drawn on 211 or 212.
            for (int y = (int) y0 - 1; y <= y1 + 1; y++) {
                // Masking with 0x808080 drops alpha and all but each channel's top bit, so any
                // shade with the same top bits matches.
                if ((screen.getPixel(x, y) & 0x808080) == color) return true;
            }
        }
        return false;
    }

    boolean shows(int color, int x, float y) {
        // Looks at a 5-pixel-wide span, x−2 to x+2, around one row.
        return shows(color, x - 2, x + 2, y, y);
    }

    @Test
    public void launchFillsTheScreenRegistersTheListenerAndDrawsTheBaselines() {
        frames(30);
        assertEquals(320, sketch.width);
        assertEquals(470, sketch.height);
        assertTrue(shadowOf(sensors).hasListener(sketch.listener, accelerometer));
        // Pausing reaches the sketch through the PFragment's onPause(), and the sketch must
        // unregister there; resuming must register it again.
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(sketch.listener, accelerometer));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener(sketch.listener, accelerometer));
        // The background at the top-left corner, and each axis's baseline at x 260 in its own
        // colour.
        assertTrue(shows(BLACK, 10, 10) && shows(RED, 260, X) && shows(GREEN, 260, Y) && shows(BLUE, 260, Z));
    }

    @Test
    public void readingsSetTheAxesAndMagnitude() {
        feed(1, -2, 9.81f);
        assertEquals(1, sketch.ax, 0);
        assertEquals(-2, sketch.ay, 0);
        assertEquals(9.81f, sketch.az, 0);
        // The magnitude must be the length of the reading vector: sqrt(1 + 4 + 96.2361) ≈ 10.062.
        assertEquals(Math.sqrt(1 + 4 + 9.81 * 9.81), sketch.magnitude, 1e-4);
    }

    @Test
    public void tracesPlotEachReadingAndScrollLeft() {
        feed(2, -1, 3);
        frames(10);
        // The expected offsets imply 20 pixels per unit, with up as positive: 2 → X−40, −1 → Y+20
        // and 3 → Z−60, all at x 270.
        assertTrue(shows(RED, 270, X - 40) && shows(GREEN, 270, Y + 20) && shows(BLUE, 270, Z - 60));
        feed(-2, 1, -3);
        frames(10);
        // After ten more frames, the first point should have scrolled to x 260, while the new
        // reading −2 is drawn at 270, 40 pixels below X.
        assertTrue(shows(RED, 260, X - 40) && shows(RED, 270, X + 40));
        assertTrue(shows(RED, 288, 319, 80, 105));
    }

    @Test
    public void speedSliderSetsHowFastThePlotMoves() {
        // Each pair is a slider value and the total that pspeed adds over 21 frames: speed 20
        // gives one pixel per frame, 50 gives 31 (21 × 31 = 651), and 15 gives only 4 in all.
        int[][] speedsAndPixelsIn21Frames = {{15, 4}, {20, 21}, {50, 651}};
        for (int[] expected : speedsAndPixelsIn21Frames) {
            // Band top .85 of the height gives y = 470 × .875 = 411.25.
            slide(.85f, expected[0]);
            assertEquals(expected[0], sketch.speed);
            int moved = 0;
            for (int frame = 0; frame < 21; frame++) {
                frames(1);
                // pspeed is read after every frame and summed, so the totals hold even if it
                // changes from frame to frame.
                moved += sketch.pspeed;
            }
            assertEquals("speed " + expected[0], expected[1], moved);
        }
    }

    @Test
    public void ampSliderScalesTheTraces() {
        // Amp 10 with a reading of 5 is expected 50 pixels above X, which is 10 pixels per unit,
        // half the 20 per unit the scrolling test expects.
        slide(.92f, 10);
        assertEquals(10, sketch.amp);
        feed(5, 0, 0);
        frames(10);
        assertTrue(shows(RED, 270, X - 50));
    }
}
