/*
 * Checks which index width Mesh.upload picks right at the Short.MAX_VALUE boundary.
 */
package b.b.a.d.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import b.b.a.d.a.c.VertexAttribute;

import org.junit.Test;

import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class MeshTest {

    private static Mesh upload(int vertexCount) {
        MeshData data = new MeshData();
        data.vertexCount = vertexCount;
        // The indices are 0, n-2 and n-1, so the largest sits last and shows whether it survived
        // the chosen width.
        data.indices = new int[] {0, vertexCount - 2, vertexCount - 1};
        data.indexCount = data.indices.length;
        data.attributes.add(new VertexAttribute(new float[vertexCount * 3], 3, "a_Position"));
        Mesh mesh = new Mesh(data);
        mesh.upload();
        return mesh;
    }

    @Test
    public void indicesAre16BitBelowShortMaxAnd32BitFromThere() {
        // 32766 vertices is below 32767, so indices are shorts and index 2 reads back 32765.
        Mesh small = upload(Short.MAX_VALUE - 1);
        assertTrue(small.indexBuffer instanceof ShortBuffer);
        assertEquals(Short.MAX_VALUE - 2, ((ShortBuffer) small.indexBuffer).get(2));

        // 32767 is not below Short.MAX_VALUE, so 32-bit indices are used and index 2 is 32766.
        Mesh large = upload(Short.MAX_VALUE);
        assertTrue(large.indexBuffer instanceof IntBuffer);
        assertEquals(Short.MAX_VALUE - 1, ((IntBuffer) large.indexBuffer).get(2));
    }
}
