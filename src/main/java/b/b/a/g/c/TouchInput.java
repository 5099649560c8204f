/*
 * Shares the fingers currently down, each with its pointer id and latest position.
 */
package b.b.a.g.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The fingers that are down now, kept by Renderer.onTouchEvent.
 */
public class TouchInput {

    public static class Pointer {
        public final int id;
        public float x;
        public float y;

        public Pointer(int id, float x, float y) {
            this.id = id;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Copy-on-write, so a loop walks a snapshot while Renderer.onTouchEvent adds or removes
     * entries.
     */
    public static List<Pointer> pointers = new CopyOnWriteArrayList<Pointer>();
}
