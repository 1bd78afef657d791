/* Stand-in for Processing for Android's PFragment, which no registry reached here serves. */
package processing.android;

import android.app.Activity;
import android.app.Fragment;
import android.view.ViewGroup;

import processing.core.PApplet;

/**
 * Puts the sketch's surface into a given view and passes resume and pause on to the sketch.
 */
public class PFragment extends Fragment {

    private final PApplet sketch;

    public PFragment(PApplet sketch) {
        this.sketch = sketch;
    }

    public void setView(ViewGroup frame, Activity activity) {
        frame.addView(sketch.initSurface(activity));
        activity.getFragmentManager().beginTransaction().add(this, null).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        sketch.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        sketch.onPause();
    }
}
