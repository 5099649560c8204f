package b.b.a.g.c;

/**
 * The screen point of a touch, in pixels.
 */
public class TouchEvent {
    public final float x;
    public final float y;

    public TouchEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
