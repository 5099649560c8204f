package b.b.a.g;

/**
 * While paused is set, the Renderer skips scene updates and only draws.
 */
public class GameSettings {
    public static boolean paused = false;
}
