/*
 * Sets up a GLES 2.0 program from the filter shader resources that draws indexed triangles from a
 * single position array, with no texture coordinates. The constructor caches the matrix, color and
 * position locations. setAttributes points the position attribute at a float buffer from a given
 * offset, draw issues the indexed triangles, and disable switches the array off afterwards.
 */
package com.cyvoria.nebula1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import b.b.a.f.a_2;
import b.b.b.a.c;

import com.cyvoria.nebula1.R;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class FilterShader extends a_2 {
    private final int uMatrixLocation;
    private final int uColorLocation;

    private final int aPositionLocation;

    public FilterShader(Context context) {
        super(context, R.raw.filter_vertex_shader,
                R.raw.filter_fragment_shader);

        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uColorLocation = GLES20.glGetUniformLocation(program, "u_Color");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
    }

    public void disable()
    {
        GLES20.glDisableVertexAttribArray(aPositionLocation);
    }

    public void draw(ShortBuffer indices, int numIndices)
    {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES,
                    numIndices,
                    GLES20.GL_UNSIGNED_SHORT,
                    indices);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getaPositionLocation() {
        return aPositionLocation;
    }

    public int getuMatrixLocation() {
        return uMatrixLocation;
    }

    /**
     * VertexStart is an offset in floats, applied through the buffer position. VertexStride is
     * passed as the number of components per vertex, with stride 0 for tightly packed data.
     */
    public void setAttributes(
            FloatBuffer vertexData,
            int VertexStart, int VertexStride)
    {

        ((Buffer) vertexData)
            .position(VertexStart);

        GLES20
            .glVertexAttribPointer(aPositionLocation,
                    VertexStride,
                    GLES20.GL_FLOAT,
                    false, 0, vertexData);

        GLES20
            .glEnableVertexAttribArray(aPositionLocation);

    }

    public void setUniforms(float[] m, c params) {
        GLES20
            .glUniformMatrix4fv(uMatrixLocation, 1, false, m, 0);

        throw null;
    }
}
