package b.b.b.a;

/**
 * A 2D value: a plane's texture offset, x along u and y along v.
 */
public class a_2 {
    public float x;
    public float y;
}
