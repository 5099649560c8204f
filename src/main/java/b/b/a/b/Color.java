package b.b.a.b;

/**
 * An RGBA colour with channels in [0, 1].
 */
public class Color {
    public float r;
    public float g;
    public float b;
    public float a;
}
