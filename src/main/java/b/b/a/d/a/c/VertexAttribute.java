package b.b.a.d.a.c;

/**
 * One named per-vertex attribute: size floats for each vertex.
 */
public class VertexAttribute {
    public final float[] data;
    public final int size;
    public final String name;

    public VertexAttribute(float[] data, int size, String name) {
        this.data = data;
        this.size = size;
        this.name = name;
    }
}
