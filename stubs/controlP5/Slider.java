/*
 * Stand-in for ControlP5's Slider, which no registry reached here serves. Its value is written
 * into the sketch's field of the same name.
 */
package controlP5;

import java.lang.reflect.Field;

import processing.core.PApplet;
import processing.core.PFont;

/**
 * Clamps its value to min..max, copies it rounded into the sketch's same-named field, sets it from
 * a touch's x across the width, and draws a track, a 20-pixel handle and a label.
 */
public class Slider {

    private final PApplet sketch;
    private final String name;
    private float x, y, min, max = 100, value;
    private int width, height;
    private PFont font;

    Slider(PApplet sketch, String name) {
        this.sketch = sketch;
        this.name = name;
    }

    public Slider setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Slider setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Slider setMin(float min) {
        this.min = min;
        return this;
    }

    public Slider setMax(float max) {
        this.max = max;
        return this;
    }

    public Slider setValue(float value) {
        this.value = Math.max(min, Math.min(max, value));
        try {
            Field field = sketch.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(sketch, Math.round(this.value));
        } catch (ReflectiveOperationException e) {
            // no field of that name
        }
        return this;
    }

    public Slider setFont(PFont font) {
        this.font = font;
        return this;
    }

    /** Mode 1 (a handle at the value) only. */
    public void setSliderMode(int mode) {}

    boolean inside(float px, float py) {
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    void slideTo(float px) {
        setValue(min + (px - x) / width * (max - min));
    }

    void draw() {
        float at = x + (value - min) / (max - min) * width;
        sketch.fill(40, 40, 90);
        sketch.stroke(40, 40, 90);
        sketch.rect(x, y, width, height);
        sketch.fill(80, 150, 255);
        sketch.stroke(80, 150, 255);
        sketch.rect(Math.max(x, Math.min(x + width - 20, at - 10)), y, 20, height);
        sketch.fill(255, 255, 255);
        sketch.textFont(font);
        sketch.text(name + " " + Math.round(value), x + 5, y + height * .75f);
    }
}
