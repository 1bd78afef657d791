/* Stand-in for ControlP5, which no registry reached here serves: sliders drawn after each draw(). */
package controlP5;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;

public class ControlP5 {

    private final PApplet sketch;
    private final List<Slider> sliders = new ArrayList<>();
    private Slider active;
    private boolean pressed;

    public ControlP5(PApplet sketch) {
        this.sketch = sketch;
        sketch.registerMethod("draw", () -> sliders.forEach(Slider::draw));
        sketch.registerMethod("mouseEvent", this::touched);
    }

    public Slider addSlider(String name) {
        Slider slider = new Slider(sketch, name);
        sliders.add(slider);
        return slider;
    }

    /** A touch that starts inside a slider moves it until the finger lifts. */
    private void touched() {
        if (sketch.mousePressed && !pressed) {
            for (Slider slider : sliders) {
                if (slider.inside(sketch.mouseX, sketch.mouseY)) active = slider;
            }
        }
        pressed = sketch.mousePressed;
        if (active != null) active.slideTo(sketch.mouseX);
        if (!pressed) active = null;
    }
}
