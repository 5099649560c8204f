/*
 * Holds three colour channels that set replaces together in one call.
 */
package b.b.b.a;

/**
 * A colour with channels in [0, 1].
 */
public class Rgb {
    public float red;
    public float green;
    public float blue;

    public void set(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
