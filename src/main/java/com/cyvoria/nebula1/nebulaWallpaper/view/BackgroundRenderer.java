/*
 * Draws a star-textured sphere of radius 300 centered on the world origin. The constructor builds
 * a 45 by 45 vertex sphere with positions, texture coordinates, unit normals and white colors,
 * then uploads it once. onSurfaceCreated creates the BackgroundShader and loads the star texture.
 * draw blends the sphere with an identity model matrix, so only the camera's view and projection
 * place it. If onSurfaceCreated has not run, draw creates the shader itself, but the texture id is
 * still 0.
 */
package com.cyvoria.nebula1.nebulaWallpaper.view;

import static android.opengl.GLES20.*;

import android.opengl.GLES20;
import android.opengl.Matrix;

import a.d.b.TextureHelper;
import b.b.a.a.Camera;
import b.b.a.d.a.Mesh;
import b.b.a.d.a.MeshData;
import b.b.a.d.a.c.VertexAttribute;

import com.cyvoria.nebula1.R;
import com.cyvoria.nebula1.Shaders.BackgroundShader;
import com.cyvoria.nebula1.nebulaWallpaper.IView;
import com.cyvoria.nebula1.nebulaWallpaper.NebulaWallpaper;

public class BackgroundRenderer implements IView {
    private NebulaWallpaper wallpaper;

    private BackgroundShader starsShader;

    private Mesh sphere;
    private int starsTextureId;


    private int nebula1TextureId;

    public BackgroundRenderer(NebulaWallpaper wallpaper){
        this.wallpaper = wallpaper;
        MeshData data = new MeshData();

        // 45 vertices per row gives 45 × 45 = 2025 vertices, 44 × 44 = 1936 quads and 11616
        // indices.
        int verticesPerRow = 45;
        data.vertexCount = (verticesPerRow) * (verticesPerRow);
        int positionIndex = 0;
        int uvIndex = 0;
        float[] pos = new float[data.vertexCount * 3];
        float[] uv = new float[data.vertexCount * 2];
        float[] normals = new float[data.vertexCount * 3];
        float[] colors = new float[data.vertexCount * 4];

        // two triangles per quad
        int[] indexes = new int[(verticesPerRow - 1) * (verticesPerRow - 1) * 6];


        // Rows step by π/44 to span polar angles 0 to π, and columns step by 2π/44 for a full
        // turn, so column 44 repeats column 0's position with u = 0 instead of 1, which closes the
        // texture seam.
        float stackOffset = (float)(Math.PI / (verticesPerRow - 1));
        float sectorOffset = (float)(Math.PI * 2 / (verticesPerRow - 1));
        double stackAngle, sectorAngle;
        int normalIndex = 0;
        int colorIndex = 0;
        float radius = 300f;

        // stackAngle is the polar angle (from x) and sectorAngle the turn angle (from y).
        // x runs down from 44, so row 0 is at py = -300.
        for (int x = verticesPerRow - 1; x >= 0; x--) {
            for (int y = 0; y < verticesPerRow; y++) {
                stackAngle = stackOffset * x;
                sectorAngle = sectorOffset * y;

                // Spherical coordinates: for x = 22 and y = 11, both angles are π/2, giving
                // roughly (0, 0, 300).
                float px = (float)(Math.cos(sectorAngle) * Math.sin(stackAngle)) * radius;
                float py = radius * (float)Math.cos(stackAngle);
                float pz = (float)(Math.sin(sectorAngle) * Math.sin(stackAngle)) * radius;

                pos[positionIndex++] = px;
                pos[positionIndex++] = py;
                pos[positionIndex++] = pz;

                // u runs from 1 at column 0 down to 0 at column 44. v is 1 at py = -300 and 0 at
                // py = +300.
                uv[uvIndex++] = (float)(1.0d - sectorAngle / (Math.PI * 2.0d));
                uv[uvIndex++] = (float)(stackAngle / Math.PI);

                //normalize vertex
                float lengthSquared = (px * px) + (py * py) + (pz * pz);
                // Each normal is the position divided by its length; every vertex lies at length
                // 300, so (0, 0, 300) becomes (0, 0, 1).
                if(lengthSquared != 1.0f)
                {
                    try
                    {
                        if (lengthSquared == 0.0f)
                        {
                            throw new RuntimeException("can't normalize vector, length == 0.0");
                        }
                        float length = (float)Math.sqrt(lengthSquared);

                        px /= length;
                        py /= length;
                        pz /= length;
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        System.out.println("x: " + px + " y: " + py + "z: " + pz);
                    }
                }
                normals[normalIndex++] = px;
                normals[normalIndex++] = py;
                normals[normalIndex++] = pz;

                // Every vertex gets opaque white (1, 1, 1, 1).
                colors[colorIndex++] = 1.0f;
                colors[colorIndex++] = 1.0f;
                colors[colorIndex++] = 1.0f;
                colors[colorIndex++] = 1.0f;
            }
        }
        int i = 0;
        // Vertex index is row × 45 + column, matching the write order above. Quad (0, 0) yields
        // the triangles 0, 45, 1 and 1, 45, 46. Column 44 is never a left edge, so rowStart + 1
        // stays within its row.
        for (int m = 0; m < verticesPerRow - 1; m++) {
            for (int z = 0; z < verticesPerRow - 1; z++) {
                int rowStart  = m * verticesPerRow + z;
                int rowNext   = (m + 1) * verticesPerRow + z;

                indexes[i++] = rowStart;
                indexes[i++] = rowNext;
                indexes[i++] = rowStart + 1;

                indexes[i++] = rowStart + 1;
                indexes[i++] = rowNext;
                indexes[i++] = rowNext + 1;
            }
        }

        // These attribute names must match the lookups in draw, which binds only position and
        // texture coordinates.
        data.attributes.add(new VertexAttribute(pos, 3, "a_Position"));
        data.attributes.add(new VertexAttribute(uv, 2, "a_TextureCoordinates"));
        data.attributes.add(new VertexAttribute(normals, 3, "a_Normal"));
        data.attributes.add(new VertexAttribute(colors, 4, "a_Color"));

        data.indexCount = indexes.length;
        data.indices = indexes;
        sphere = new Mesh(data);
        sphere.upload();
    }

    @Override
    public void onSurfaceCreated() {
        starsShader = new BackgroundShader(wallpaper.getContext());
        starsTextureId = TextureHelper.loadTexture(wallpaper.getContext(), R.drawable.stars);
    }

    /**
     * Nothing to update on resize; the projection comes from the camera passed to draw.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    /**
     * Model, model-view and model-view-projection matrices, allocated once and overwritten on
     * every draw call.
     */
    private float transformationMatrix[] = new float[16];
    private float transformationMatrixMV[] = new float[16];
    private float transformationMatrixMVP[] = new float[16];

    @Override
    public void draw(Camera camera){
        if(starsShader == null){
            starsShader = new BackgroundShader(wallpaper.getContext());
        }

        // Standard alpha blending. Culling is off, so triangles draw whatever their winding, from
        // inside or outside the sphere.
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA,GL_ONE_MINUS_SRC_ALPHA);
        glDisable(GL_CULL_FACE);
        Matrix.setIdentityM(transformationMatrix,0);

        Matrix.setIdentityM(transformationMatrixMV, 0);

        Matrix.setIdentityM(transformationMatrixMVP, 0);

        // MV = view × model and MVP = projection × MV; with an identity model, MVP equals
        // projection × view.
        Matrix.multiplyMM(transformationMatrixMV, 0, camera.viewMatrix, 0, transformationMatrix, 0);
        Matrix.multiplyMM(transformationMatrixMVP, 0, camera.projectionMatrix, 0, transformationMatrixMV, 0);

        //STARS
        starsShader.useProgram();
        starsShader.setUniforms(transformationMatrixMVP, starsTextureId);
        starsShader.setAttributes(sphere.getAttributeLocation("a_Position"),
                sphere.getAttributeLocation("a_TextureCoordinates"),
                0, 3, 0, 2);
        // Picks the index type from the vertex count: 2025 is below Short.MAX_VALUE, so this mesh
        // uses GL_UNSIGNED_SHORT.
        int indexForm = (sphere.vertexCount < Short.MAX_VALUE
                ? GL_UNSIGNED_SHORT : GL_UNSIGNED_INT);
        // 11616 indices draw 3872 triangles.
        GLES20.glDrawElements(GL_TRIANGLES, sphere.indexCount, indexForm, sphere.indexBuffer);
        starsShader.disable();
    }
}
