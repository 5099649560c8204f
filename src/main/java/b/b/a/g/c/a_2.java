package b.b.a.g.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners told when a finger goes down.
 */
public class a_2 {

    public interface a_3 {
        void onActionDown(TouchEvent screenPoint);
    }

    public static List<a_3> listeners = new CopyOnWriteArrayList<a_3>();
}
