/*
 * Plots the three accelerometer axes as scrolling traces, seismograph style, in a full-screen
 * Processing sketch on Android. A nested listener writes the latest readings into the sketch's
 * fields as sensor events arrive. Each draw call copies those fields, shifts the plot region left
 * and draws a segment from the previous frame's stored values to the current ones. Two ControlP5
 * sliders, bound by name to the speed and amp fields, set the scroll rate and the vertical scale.
 * The listener is registered in setup, dropped in onPause and registered again in onResume.
 */
package com.NorvaTra.seismograph;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import controlP5.ControlP5;
import controlP5.Slider;

import processing.core.PApplet;
import processing.core.PFont;

public class s_04 extends PApplet {

    SensorManager manager;
    Sensor sensor;
    AccelerometerListener listener;
    Context context;
    ControlP5 cp5;

    float velocityX, velocityY, velocityZ, velocity = 0;
    float xpos, ypos;
    /**
     * ax, ay and az are written by the listener; the *_store fields keep the previous frame's
     * values so each new segment joins onto the last one.
     */
    float ax, ay, az, magnitude, v_store, a_store, ax_store, ay_store, az_store, vx_store, vy_store, vz_store;
    /**
     * Scroll rate, set by a slider from 1 to 50; at 20 the plot moves exactly one pixel per frame.
     */
    int speed = 20;
    /**
     * Vertical scale in pixels per unit of acceleration, set by a slider from 1 to 50.
     */
    int amp = 20;
    /**
     * Baselines of the x, y and z traces as fractions of screen height, spaced 0.225 apart.
     */
    float dy_ax = 0.225f;
    float dy_ay = 0.45f;
    float dy_az = 0.675f;
    /**
     * Pixels scrolled in the current frame.
     */
    int pspeed;
    /**
     * Frames counted since the last one-pixel step; used only while speed is below 20.
     */
    int counter = 0;

    @Override
    public void settings() {
        // Processing on Android requires fullScreen or size to be called in settings rather than
        // setup.
        fullScreen();
    }

    @Override
    public void setup() {
        colorMode(RGB, 255, 255, 255);
        background(0, 0, 0);

        final PFont font = createFont("arial", 30);

        cp5 = new ControlP5(this);

        context = getContext();
        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new AccelerometerListener();
        // Events are delivered as fast as the device allows, but draw plots only the latest
        // reading in each frame.
        manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);

        // Right end of every new segment, just left of the label column that starts at 88% of the
        // width.
        xpos = width*.86f;

        // The string "speed" ties the slider to the field of that name; the local variable shadows
        // that field only inside setup.
        Slider speed = cp5.addSlider("speed")
                .setPosition(width*.1f, height*.85f)
                .setSize(PApplet.parseInt(width*.8f), PApplet.parseInt(height*.05f))
                .setMin(1)
                .setMax(50)
                .setValue(this.speed)
                .setFont(font);
        speed.setSliderMode(1);

        Slider amp = cp5.addSlider("amp")
                .setPosition(width*.1f, height*.92f)
                .setSize(PApplet.parseInt(width*.8f), PApplet.parseInt(height*.05f))
                .setMin(1)
                .setMax(50)
                .setValue(this.amp)
                .setFont(font);
        amp.setSliderMode(1);

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run before setup has created the manager, so the null check avoids a crash
        // on first start.
        if (manager != null) manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering stops sensor delivery while the sketch is paused.
        if (manager != null) manager.unregisterListener(listener);
    }

    @Override
    public void draw() {
        // The listener may change the readings while this draws.
        float ax = this.ax, ay = this.ay, az = this.az;
        // Black rectangles clear the label column and the slider strip before they are drawn
        // again.
        fill(0, 0, 0);
        stroke(0, 0, 0);
        rect(width*.88f, 0, width*1, height);
        rect(0, height*.85f, width*1, height);
        // Below speed 20 the plot advances one pixel every few frames; above it several pixels per frame
        pspeed = 0;
        // Example with speed 17: the threshold is 3, so the counter climbs 1, 2, 3 and every third
        // frame sets pspeed to 1. At speed 19 the threshold is 1, which gives a step on every
        // frame; from 20 up pspeed is speed minus 19, so 50 gives 31 pixels.
        if (counter >= abs(20-this.speed)){
            pspeed = 1;
            counter = 0;
        }
        if (counter > 0 && speed < 20){
            pspeed = 0;
        }
        if (speed < 20){
            counter ++;
        }
        if (speed >= 20){
            pspeed = this.speed - 19;
        }
        // Scroll the plot area left by pspeed pixels
        copy(0, PApplet.parseInt(height*.05f), PApplet.parseInt(width*.9f), height*1, -pspeed, PApplet.parseInt(height*.05f), PApplet.parseInt(width*.9f), height*1);

        fill(255, 0, 0);
        textSize(32);
        // The current reading is printed in the label column at its trace's baseline.
        this.text(ax, width*.9f, height*dy_ax);
        stroke(255, 0, 0);
        // Extends the zero line by the width just scrolled.
        line(xpos-pspeed, height*dy_ax, xpos, height*dy_ax);
        // Screen y grows downward, so readings are subtracted to plot positive values upward; with
        // amp 20 a reading of 9.8 sits 196 pixels above the baseline.
        line(xpos-pspeed, height*dy_ax-ax_store*this.amp, xpos, height*dy_ax-ax*this.amp);

        fill(0, 255, 0);
        textSize(32);
        this.text(ay, width*.9f, height*dy_ay);
        stroke(0, 255, 0);
        line(xpos-pspeed, height*dy_ay, xpos, height*dy_ay);
        line(xpos-pspeed, height*dy_ay-ay_store*this.amp, xpos, height*dy_ay-ay*this.amp);

        fill(0, 0, 255);
        textSize(32);
        this.text(az, width*.9f, height*dy_az);
        stroke(0, 0, 255);
        line(xpos-pspeed, height*dy_az, xpos, height*dy_az);
        line(xpos-pspeed, height*dy_az-(az_store-0)*this.amp, xpos, height*dy_az-(az-0)*this.amp);

        // Each block draws plus and minus tick labels at value times amp pixels from each
        // baseline, and only at scales where they fit. The conditions are independent ifs, so
        // several sets can show at once: at amp 20 the ticks for 5, 2.5 and 10 appear, at 100, 50
        // and 200 pixels.
        if (this.amp > 5 && this.amp < 45) {
            fill(255, 0, 0);
            text("_     5", width*.9f, height*dy_ax-this.amp*5);
            text("_    -5", width*.9f, height*dy_ax+this.amp*5);
            fill(0, 255, 0);
            text("_     5", width*.9f, height*dy_ay-this.amp*5);
            text("_    -5", width*.9f, height*dy_ay+this.amp*5);
            fill(0, 0, 255);
            text("_     5", width*.9f, height*dy_az-this.amp*5);
            text("_    -5", width*.9f, height*dy_az+this.amp*5);
        } if (this.amp > 10) {
            fill(255, 0, 0);
            text("_    2.5", width*.9f, height*dy_ax-this.amp*2.5f);
            text("_   -2.5", width*.9f, height*dy_ax+this.amp*2.5f);
            fill(0, 255, 0);
            text("_    2.5", width*.9f, height*dy_ay-this.amp*2.5f);
            text("_   -2.5", width*.9f, height*dy_ay+this.amp*2.5f);
            fill(0, 0, 255);
            text("_    2.5", width*.9f, height*dy_az-this.amp*2.5f);
            text("_   -2.5", width*.9f, height*dy_az+this.amp*2.5f);
        } if (this.amp < 22) {
            fill(255, 0, 0);
            text("_    10", width*.9f, height*dy_ax-this.amp*10);
            text("_   -10", width*.9f, height*dy_ax+this.amp*10);
            fill(0, 255, 0);
            text("_    10", width*.9f, height*dy_ay-this.amp*10);
            text("_   -10", width*.9f, height*dy_ay+this.amp*10);
            fill(0, 0, 255);
            text("_    10", width*.9f, height*dy_az-this.amp*10);
            text("_   -10", width*.9f, height*dy_az+this.amp*10);
        } if (this.amp < 15 && this.amp > 5) {
            fill(255, 0, 0);
            text("_    15", width*.9f, height*dy_ax-this.amp*15);
            text("_   -15", width*.9f, height*dy_ax+this.amp*15);
            fill(0, 255, 0);
            text("_    15", width*.9f, height*dy_ay-this.amp*15);
            text("_   -15", width*.9f, height*dy_ay+this.amp*15);
            fill(0, 0, 255);
            text("_    15", width*.9f, height*dy_az-this.amp*15);
            text("_   -15", width*.9f, height*dy_az+this.amp*15);
        } if (this.amp < 10) {
            fill(255, 0, 0);
            text("_    25", width*.9f, height*dy_ax-this.amp*25);
            text("_   -25", width*.9f, height*dy_ax+this.amp*25);
            fill(0, 255, 0);
            text("_    25", width*.9f, height*dy_ay-this.amp*25);
            text("_   -25", width*.9f, height*dy_ay+this.amp*25);
            fill(0, 0, 255);
            text("_    25", width*.9f, height*dy_az-this.amp*25);
            text("_   -25", width*.9f, height*dy_az+this.amp*25);
        } if (this.amp < 7) {
            fill(255, 0, 0);
            text("_    35", width*.9f, height*dy_ax-this.amp*35);
            text("_   -35", width*.9f, height*dy_ax+this.amp*35);
            fill(0, 255, 0);
            text("_    35", width*.9f, height*dy_ay-this.amp*35);
            text("_   -35", width*.9f, height*dy_ay+this.amp*35);
            fill(0, 0, 255);
            text("_    35", width*.9f, height*dy_az-this.amp*35);
            text("_   -35", width*.9f, height*dy_az+this.amp*35);
        } if (this.amp < 5) {
            fill(255, 0, 0);
            text("_    50", width*.9f, height*dy_ax-this.amp*50);
            text("_   -50", width*.9f, height*dy_ax+this.amp*50);
            fill(0, 255, 0);
            text("_    50", width*.9f, height*dy_ay-this.amp*50);
            text("_   -50", width*.9f, height*dy_ay+this.amp*50);
            fill(0, 0, 255);
            text("_    50", width*.9f, height*dy_az-this.amp*50);
            text("_   -50", width*.9f, height*dy_az+this.amp*50);
        } if (this.amp < 3) {
            fill(255, 0, 0);
            text("_    100", width*.9f, height*dy_ax-this.amp*100);
            text("_   -100", width*.9f, height*dy_ax+this.amp*100);
            fill(0, 255, 0);
            text("_    100", width*.9f, height*dy_ay-this.amp*100);
            text("_   -100", width*.9f, height*dy_ay+this.amp*100);
            fill(0, 0, 255);
            text("_    100", width*.9f, height*dy_az-this.amp*100);
            text("_   -100", width*.9f, height*dy_az+this.amp*100);
        }
        // Stores this frame's readings as the start point for the next frame's segments.
        ax_store=ax;
        ay_store=ay;
        az_store=az;
        a_store=magnitude;
    }

    /**
     * Runs on sensor callbacks and only overwrites the sketch's reading fields; the reading and
     * plotting happen in draw.
     */
    class AccelerometerListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Android reports accelerometer values in m/s² along the device's x, y and z axes.
            ax = event.values[0];
            ay = event.values[1];
            az = event.values[2];
            // Length of the acceleration vector, about 9.8 when the device is at rest, because
            // gravity is included.
            magnitude = sqrt(sq(ax) + sq(ay) + sq(az));
        }
    }

}
