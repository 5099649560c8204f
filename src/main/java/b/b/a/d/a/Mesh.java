package b.b.a.d.a;

import b.b.a.d.a.c.VertexAttribute;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds a MeshData in direct native-order buffers that GL reads from client memory.
 */
public class Mesh {
    public final int vertexCount;
    public final int indexCount;
    /**
     * 16-bit indices while vertexCount is below Short.MAX_VALUE, 32-bit ones from there.
     */
    public Buffer indexBuffer;

    private final MeshData data;
    private final Map<String, FloatBuffer> attributeBuffers = new HashMap<String, FloatBuffer>();

    public Mesh(MeshData data) {
        this.data = data;
        this.vertexCount = data.vertexCount;
        this.indexCount = data.indexCount;
    }

    /**
     * Fills the buffers. It makes no GL call, so it can run before a GL context exists.
     */
    public void upload() {
        for (VertexAttribute attribute : data.attributes) {
            FloatBuffer buffer = ByteBuffer.allocateDirect(attribute.data.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(attribute.data);
            ((Buffer) buffer).rewind();
            attributeBuffers.put(attribute.name, buffer);
        }
        if (vertexCount < Short.MAX_VALUE) {
            ShortBuffer shorts = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            for (int i = 0; i < indexCount; i++) {
                shorts.put((short) data.indices[i]);
            }
            indexBuffer = shorts;
        } else {
            IntBuffer ints = ByteBuffer.allocateDirect(indexCount * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
            ints.put(data.indices, 0, indexCount);
            indexBuffer = ints;
        }
        indexBuffer.rewind();
    }

    /**
     * The buffer of the attribute with that name, or null if the mesh has none.
     */
    public FloatBuffer getAttributeLocation(String name) {
        return attributeBuffers.get(name);
    }
}
