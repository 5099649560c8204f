package b.a.a.a;

/**
 * Maps t in [0, 1) onto a range: (max - min) * t + base.
 */
public class a_2 {
    public static float interpolate(float max, float min, float t, float base) {
        return (max - min) * t + base;
    }
}
