/*
 * Makes a FrameLayout the whole content view, creates an s_04 sketch and hands it to a PFragment,
 * which puts the sketch's drawing surface into that frame.
 */
package com.NorvaTra.seismograph;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import processing.android.PFragment;

public class MainActivity extends Activity {

    s_04 sketch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        setContentView(frame);
        sketch = new s_04();
        new PFragment(sketch).setView(frame, this);
    }
}
