/*
 * Stand-in for Processing for Android's PApplet, which no registry reached here serves: a view that
 * shows the sketch's bitmap and passes touches on, and a frame loop that draws on it.
 */
package processing.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.*;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.*;

public class PApplet {

    public static final int RGB = 1;

    public int width, height, mouseX, mouseY;
    public boolean mousePressed;

    private Context context;
    private View surface;
    private Bitmap bitmap;
    private Canvas canvas;
    private final Paint fill = new Paint(), stroke = new Paint();
    private float max1 = 255, max2 = 255, max3 = 255;
    private final Map<String, List<Runnable>> hooks = new HashMap<>();

    /** setup() once the view has its size, then draw() about 60 times a second. */
    private void frame() {
        // Runs on the UI thread through View.postDelayed, so frames advance only as the main
        // looper runs; Processing instead drives draw() from its own animation thread.
        if (bitmap == null && surface.getWidth() > 0 && surface.getHeight() > 0) {
            width = surface.getWidth();
            height = surface.getHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            setup();
        }
        if (bitmap != null) {
            draw();
            handle("draw");
            surface.invalidate();
        }
        surface.postDelayed(this::frame, 16);
    }

    public void settings() {}

    public void setup() {}

    public void draw() {}

    public void onResume() {}

    /**
     * Empty here, so the frame loop keeps drawing while the activity is paused; Processing's own
     * onPause() also pauses the sketch's drawing thread.
     */
    public void onPause() {}

    public View initSurface(Activity activity) {
        context = activity;
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(1);
        settings();
        surface = new View(activity) {
            @Override
            protected void onDraw(Canvas screen) {
                if (bitmap != null) screen.drawBitmap(bitmap, 0, 0, null);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                mouseX = (int) event.getX();
                mouseY = (int) event.getY();
                int action = event.getActionMasked();
                mousePressed = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
                handle("mouseEvent");
                return true;
            }
        };
        surface.post(this::frame); // runs while the view is attached
        return surface;
    }

    public Context getContext() {
        return context;
    }

    /** Runs the hook after each draw() ("draw") or each touch ("mouseEvent"). */
    public void registerMethod(String name, Runnable hook) {
        // This stub takes a Runnable, whereas Processing takes an object and calls its method of
        // that name by reflection, passing a mouseEvent handler the event.
        hooks.computeIfAbsent(name, k -> new ArrayList<>()).add(hook);
    }

    private void handle(String name) {
        hooks.getOrDefault(name, List.of()).forEach(Runnable::run);
    }

    public void fullScreen() {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** RGB only. */
    public void colorMode(int mode, float max1, float max2, float max3) {
        this.max1 = max1;
        this.max2 = max2;
        this.max3 = max3;
    }

    private int color(float v1, float v2, float v3) {
        return Color.rgb(Math.round(v1 / max1 * 255), Math.round(v2 / max2 * 255), Math.round(v3 / max3 * 255));
    }

    public void background(float v1, float v2, float v3) {
        canvas.drawColor(color(v1, v2, v3));
    }

    public void fill(float v1, float v2, float v3) {
        fill.setColor(color(v1, v2, v3));
    }

    public void stroke(float v1, float v2, float v3) {
        stroke.setColor(color(v1, v2, v3));
    }

    public void rect(float x, float y, float w, float h) {
        canvas.drawRect(x, y, x + w, y + h, fill);
        canvas.drawRect(x, y, x + w, y + h, stroke);
    }

    public void line(float x1, float y1, float x2, float y2) {
        canvas.drawLine(x1, y1, x2, y2, stroke);
    }

    public PFont createFont(String name, float size) {
        return new PFont(Typeface.create(name, Typeface.NORMAL), size);
    }

    public void textFont(PFont font) {
        fill.setTypeface(font.typeface);
        fill.setTextSize(font.size);
    }

    public void textSize(float size) {
        fill.setTextSize(size);
    }

    public void text(String text, float x, float y) {
        canvas.drawText(text, x, y, fill);
    }

    public void text(float number, float x, float y) {
        text(String.format("%.3f", number), x, y);
    }

    public void copy(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {
        Bitmap source = bitmap.copy(bitmap.getConfig(), false);
        canvas.drawBitmap(source, new Rect(sx, sy, sx + sw, sy + sh), new Rect(dx, dy, dx + dw, dy + dh), null);
        source.recycle();
    }

    public static int parseInt(float value) {
        return (int) value;
    }

    public static int abs(int value) {
        return Math.abs(value);
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    public static float sq(float value) {
        return value * value;
    }
}
