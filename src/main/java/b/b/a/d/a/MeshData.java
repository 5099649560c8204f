package b.b.a.d.a;

import b.b.a.d.a.c.VertexAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertex attributes and triangle indices that a Mesh is built from.
 */
public class MeshData {
    public int vertexCount;
    public int indexCount;
    public int[] indices;
    public List<VertexAttribute> attributes = new ArrayList<VertexAttribute>();
}
