package b.b.b.a;

/**
 * A 2D value: a plane's texture offset, a along u and b along v.
 */
public class a_2 {
    public float a;
    public float b;
}
