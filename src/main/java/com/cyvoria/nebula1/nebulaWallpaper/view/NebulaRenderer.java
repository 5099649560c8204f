/*
 * Draws each nebula as a set of flat textured planes blended over the scene. The constructor
 * builds and uploads one unit quad, which every plane reuses. onSurfaceCreated compiles the three
 * shader programs and loads the three noise textures, and draw creates any shader that is still
 * null. For each plane, draw builds a model matrix from the nebula position, the plane's offset,
 * size and rotation, combines it with the camera into an MVP, and picks a shader by the plane's
 * world z: far planes use the nebula shader, near ones the flight-through shader, and the rest are
 * skipped. Blend and depth state are set before the loop and restored after it.
 */
package com.cyvoria.nebula1.nebulaWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import a.d.b.TextureHelper;
import b.b.a.a.Camera;
import b.b.a.d.a.Mesh;
import b.b.a.d.a.MeshData;
import b.b.a.d.a.c.VertexAttribute;

import com.cyvoria.nebula1.R;
import com.cyvoria.nebula1.Shaders.FilterShader;
import com.cyvoria.nebula1.Shaders.NebulaFlightTroughShader;
import com.cyvoria.nebula1.Shaders.NebulaShader;
import com.cyvoria.nebula1.nebulaWallpaper.IView;
import com.cyvoria.nebula1.nebulaWallpaper.NebulaWallpaper;
import com.cyvoria.nebula1.nebulaWallpaper.controller.NebulaController;
import com.cyvoria.nebula1.nebulaWallpaper.model.Nebula;

import java.util.Vector;

public class NebulaRenderer implements IView {
    private NebulaWallpaper wallpaper;
    /**
     * Shader programs are created in onSurfaceCreated and, if still null, lazily at the start of
     * draw.
     */
    private NebulaShader nebulaShader;
    private NebulaFlightTroughShader nebulaTroughShader;
    private FilterShader filterShader;

    /**
     * Scratch matrices are reused for every plane, so draw allocates none per frame. The model
     * matrix is reset to identity before each plane because translateM, scaleM and rotateM compose
     * onto its current contents.
     */
    private float[] transformationMatrix = new float[16];
    private float[] transformationMatrixMV = new float[16];
    private float[] transformationMatrixMVP = new float[16];

    /**
     * Texture names returned by TextureHelper for the three noise images. Planes take them in the
     * cycle 1, 2, 3, 1, 2 by their index within a nebula.
     */
    private int textureIdPerlin1;
    private int textureIdPerlin2;
    private int textureIdPerlin3;

    /**
     * Shared unit quad, built and uploaded once in the constructor and drawn once for each visible
     * plane.
     */
    private Mesh rectangleMesh;

    public NebulaRenderer(NebulaWallpaper wallpaper) {
        this.wallpaper = wallpaper;
        MeshData rectangleBuilder = new MeshData();
        rectangleBuilder.vertexCount = 4;

        // Quad corners lie in the XY plane from -0.5 to 0.5, so scaling the model by width and
        // height gives a plane of exactly that size centred on its position.
        float[] ver = {
                -0.5f, 0.5f, 0.0f,
                0.5f, 0.5f, 0.0f,
                -0.5f, -0.5f, 0.0f,
                0.5f, -0.5f, 0.0f
        };

        // Texture coordinates put (0,0) at the bottom-left corner and (1,1) at the top-right,
        // matching the vertex order above.
        float[] texCoords = {
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f
        };

        float[] normals = {
                0, 0, 1,
                0, 0, 1,
                0, 0, 1,
                0, 0, 1
        };

        // Sixteen ones: an opaque white RGBA for each of the four vertices.
        float[] color = new float[4*4];
        for (int i = 0; i < 4*4; i++) {
            color[i] = 1.0f;
        }

        int[] indices = new int[3*2];

        // Two triangles, 0-2-1 and 1-2-3, share the diagonal from vertex 1 to vertex 2 and
        // together cover the quad.
        indices[0] = 0;
        indices[1] = 2;
        indices[2] = 1;
        indices[3] = 1;
        indices[4] = 2;
        indices[5] = 3;

        // These attribute names must match the strings draw later passes to getAttributeLocation
        // ("a_Position" and "a_TextureCoordinates").
        rectangleBuilder.attributes.add(new VertexAttribute(ver, 3, "a_Position"));
        rectangleBuilder.attributes.add(new VertexAttribute(texCoords, 2, "a_TextureCoordinates"));
        rectangleBuilder.attributes.add(new VertexAttribute(normals, 3, "a_Normal"));
        rectangleBuilder.attributes.add(new VertexAttribute(color, 4, "a_Color"));

        rectangleBuilder.indexCount = indices.length;
        rectangleBuilder.indices = indices;
        // Built once here. Afterwards draw only reads indexCount, indexBuffer and attribute
        // locations from it.
        rectangleMesh = new Mesh(rectangleBuilder);
        rectangleMesh.upload();
    }

    @Override
    public void onSurfaceCreated() {
        // Programs and textures are created for the new surface here. draw repeats the shader
        // creation when a field is still null, but it does not repeat the texture loads.
        nebulaShader = new NebulaShader(wallpaper.getContext());
        nebulaTroughShader = new NebulaFlightTroughShader(wallpaper.getContext());
        filterShader = new FilterShader(wallpaper.getContext());
        textureIdPerlin1 = TextureHelper.loadTexture(wallpaper.getContext(), R.drawable.perlin_alpha_512);
        textureIdPerlin2 = TextureHelper.loadTexture(wallpaper.getContext(), R.drawable.perlin2_alpha_512);
        textureIdPerlin3 = TextureHelper.loadTexture(wallpaper.getContext(), R.drawable.perlin3_alpha_512);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void draw(Camera camera) {
        // Lazy fallback for when draw runs before onSurfaceCreated has set the shaders.
        if (nebulaShader == null) nebulaShader = new NebulaShader(wallpaper.getContext());
        if (nebulaTroughShader == null) nebulaTroughShader = new NebulaFlightTroughShader(wallpaper.getContext());
        if (filterShader == null) filterShader = new FilterShader(wallpaper.getContext());

        GLES20.glEnable(GLES20.GL_BLEND);
        // Dark mode uses standard alpha blending. Otherwise setBlendFunc(0x67) decodes 103 as 6*17
        // + 1, which gives GL_SRC_ALPHA with GL_ONE, an additive blend.
        if (NebulaController.DARK_MODE) {
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }else {
            setBlendFunc(0x67);
        }
        // Depth test and culling are off, so every plane blends regardless of draw order and the
        // quad shows from both sides.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        Vector<Nebula> nebulas = wallpaper.getNebulaController().getNebulas();

        for (int i = 0; i < nebulas.size(); i++) {
            Nebula nebula = nebulas.elementAt(i);
            Vector<Nebula.NebulaPlane> planes = nebula.getNebulaPlaneVector();
            // A nebula whose plane vector is null is skipped entirely.
            if (planes == null) continue;
            for (int j = 0; j < planes.size(); j++) {
                Nebula.NebulaPlane p = planes.elementAt(j);
                Matrix.setIdentityM(transformationMatrix, 0);
                Matrix.setIdentityM(transformationMatrixMV, 0);
                Matrix.setIdentityM(transformationMatrixMVP, 0);
                // The model matrix translates to the nebula position plus the plane offset, scales
                // by width and height with z set to 0, then rotates about z. Each call
                // post-multiplies, so a vertex is rotated first, then scaled, then translated. For
                // a non-square plane, the rotation therefore happens before the stretch.
                Matrix.translateM(transformationMatrix, 0, nebula.getNebulaPosition().x + p.getPosition().x, nebula.getNebulaPosition().y +p.getPosition().y, nebula.getNebulaPosition().z +p.getPosition().z);
                Matrix.scaleM(transformationMatrix, 0, p.getWidth(), p.getHeight(), 0.0f);
                Matrix.rotateM(transformationMatrix, 0, p.getRotation(), 0.0f, 0.0f, 1.0f);
                Matrix.multiplyMM(transformationMatrixMV, 0, camera.viewMatrix, 0, transformationMatrix, 0); //camera to transformationmatrix
                // The MVP is projection * (view * model). Matrix products do not commute, so this
                // order must be kept.
                Matrix.multiplyMM(transformationMatrixMVP, 0, camera.projectionMatrix, 0, transformationMatrixMV, 0);
                // The depth used to choose a shader is the plane's world z (nebula z plus plane
                // z), not a distance measured from the camera.
                float distance = nebula.getNebulaPosition().z +p.getPosition().z;

                // Nebula-shader range: |z| above 15 and z above -60. For example, z = -30 gives
                // |z| = 30 > 15 and 30 < 60, so this branch runs. z = -70 fails the second test,
                // and z = 20 passes both tests.
                if (Math.abs(distance) > 15.0f && -distance < 60.0f) {
                    nebulaShader.useProgram();
                    // The plane index modulo 5 picks the noise texture in the cycle 1, 2, 3, 1, 2,
                    // so neighbouring planes of a nebula get different noise. Every case passes
                    // the same remaining arguments: |z|, contrast, the texture offset and scale,
                    // and 60.
                    switch (j % 5) {
                        case 0:
                            nebulaShader.setUniforms(transformationMatrixMVP, textureIdPerlin1,
                                    p.getColorMatrix(),
                                    Math.abs(distance), p.getTextureOffset(), NebulaController.contrast, p.getTextureScale(),
                                    60.0f);
                            break;
                        case 1:
                            nebulaShader.setUniforms(transformationMatrixMVP, textureIdPerlin2,
                                    p.getColorMatrix(),
                                    Math.abs(distance), p.getTextureOffset(), NebulaController.contrast, p.getTextureScale(),
                                    60.0f);
                            break;
                        case 2:
                            nebulaShader.setUniforms(transformationMatrixMVP, textureIdPerlin3,
                                    p.getColorMatrix(),
                                    Math.abs(distance), p.getTextureOffset(), NebulaController.contrast, p.getTextureScale(),
                                    60.0f);
                            break;
                        case 3:
                            nebulaShader.setUniforms(transformationMatrixMVP, textureIdPerlin1,
                                    p.getColorMatrix(),
                                    Math.abs(distance), p.getTextureOffset(), NebulaController.contrast, p.getTextureScale(),
                                    60.0f);
                            break;
                        case 4:
                            nebulaShader.setUniforms(transformationMatrixMVP, textureIdPerlin2,
                                    p.getColorMatrix(),
                                    Math.abs(distance), p.getTextureOffset(), NebulaController.contrast, p.getTextureScale(),
                                    60.0f);
                            break;
                        default:
                            nebulaShader.setUniforms(transformationMatrixMVP, textureIdPerlin3,
                                    p.getColorMatrix(),
                                    Math.abs(distance), p.getTextureOffset(), NebulaController.contrast, p.getTextureScale(),
                                    60.0f);
                            break;
                    }

                    // Only position (3 components) and texture coordinates (2 components) are fed
                    // to the shader. The mesh's normal and color attributes are not bound here.
                    nebulaShader.setAttributes(
                            rectangleMesh.getAttributeLocation("a_Position"),
                            rectangleMesh.getAttributeLocation("a_TextureCoordinates"),
                            0, 3,
                            0
                            , 2
                    );

                    // The quad has 6 indices, which is below Short.MAX_VALUE, so the element type
                    // chosen is GL_UNSIGNED_SHORT.
                    GLES20.glDrawElements(
                            GLES20.GL_TRIANGLES,
                            rectangleMesh.indexCount,
                            rectangleMesh.indexCount < Short.MAX_VALUE ? GLES20.GL_UNSIGNED_SHORT : GLES20.GL_UNSIGNED_INT,
                            rectangleMesh.indexBuffer
                    );

                    nebulaShader.disable();
                }else if (Math.abs(nebula.getNebulaPosition().z +p.getPosition().z) < 15f && Math.abs(nebula.getNebulaPosition().z +p.getPosition().z) > 1.122f) {
                    nebulaTroughShader.useProgram();
                    // Same texture cycle by j % 5 as the branch above. This shader also receives
                    // 15, the boundary between the two ranges, ahead of |z|.
                    switch (j % 5) {
                        case 0:
                            nebulaTroughShader.setUniforms(transformationMatrixMVP, textureIdPerlin1,
                                    p.getColorMatrix(),
                                    15f, Math.abs(distance), p.getTextureOffset(), NebulaController.contrast, p.getTextureScale(),
                                    60.0f);
                            break;
                        case 1:
                            nebulaTroughShader.setUniforms(transformationMatrixMVP, textureIdPerlin2,
                                    p.getColorMatrix(),
                                    15f, Math.abs(distance), p.getTextureOffset(), NebulaController.contrast, p.getTextureScale(),
                                    60.0f);
                            break;
                        case 2:
                            nebulaTroughShader.setUniforms(transformationMatrixMVP, textureIdPerlin3,
                                    p.getColorMatrix(),
                                    15f, Math.abs(distance), p.getTextureOffset(), NebulaController.contrast, p.getTextureScale(),
                                    60.0f);
                            break;
                        case 3:
                            nebulaTroughShader.setUniforms(transformationMatrixMVP, textureIdPerlin1,
                                    p.getColorMatrix(),
                                    15f, Math.abs(distance), p.getTextureOffset(), NebulaController.contrast, p.getTextureScale(),
                                    60.0f);
                            break;
                        case 4:
                            nebulaTroughShader.setUniforms(transformationMatrixMVP, textureIdPerlin2,
                                    p.getColorMatrix(),
                                    15f, Math.abs(distance), p.getTextureOffset(), NebulaController.contrast, p.getTextureScale(),
                                    60.0f);
                            break;
                        default:
                            nebulaTroughShader.setUniforms(transformationMatrixMVP, textureIdPerlin2,
                                    p.getColorMatrix(),
                                    15f, Math.abs(distance), p.getTextureOffset(), NebulaController.contrast, p.getTextureScale(),
                                    60.0f);
                            break;
                    }
                    nebulaTroughShader.setAttributes(
                            rectangleMesh.getAttributeLocation("a_Position"),
                            rectangleMesh.getAttributeLocation("a_TextureCoordinates"),
                            0, 3,
                            0
                            , 2
                    );
                    GLES20.glDrawElements(
                            GLES20.GL_TRIANGLES,
                            rectangleMesh.indexCount,
                            rectangleMesh.indexCount < Short.MAX_VALUE ? GLES20.GL_UNSIGNED_SHORT : GLES20.GL_UNSIGNED_INT,
                            rectangleMesh.indexBuffer
                    );
                    nebulaTroughShader.disable();
                }
            }
        }

        // Restores state after the loop: blending off, depth test on with GL_LEQUAL and depth
        // writes enabled. Culling stays off, but counter-clockwise front faces and back-face
        // culling are set up for when it is enabled again.
        GLES20.glDisable(GLES20.GL_CULL_FACE); //can see texture from both sides
        GLES20.glFrontFace(GLES20.GL_CCW);
        GLES20.glCullFace(GLES20.GL_BACK);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);
    }

    /**
     * modeID packs src*17 + dst, each part in 0..16. The quotient picks the source factor and the
     * remainder picks the destination factor. Codes 0, 7, 10 and anything out of range map to
     * GL_ZERO. The largest id that decodes fully is 16*17 + 16 = 288. Because Java
     * division truncates, a negative id gives negative parts, and those fall to the default.
     */
    private void setBlendFunc(int modeID){
        int srcFactor;
        int dstFactor;

        //setSrcFactor
        switch (modeID / 17) {
            case 1:
                srcFactor = GLES20.GL_ONE;
                break;
            case 2:
                srcFactor = GLES20.GL_SRC_COLOR;
                break;
            case 3:
                srcFactor = GLES20.GL_ONE_MINUS_SRC_COLOR;
                break;
            case 4:
                srcFactor = GLES20.GL_DST_COLOR;
                break;
            case 5:
                srcFactor = GLES20.GL_ONE_MINUS_DST_COLOR;
                break;
            case 6:
                srcFactor = GLES20.GL_SRC_ALPHA;
                break;
            case 7:
            case 10:
            default:
                srcFactor = GLES20.GL_ZERO;
                break;
            case 8:
                srcFactor = GLES20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case 9:
                srcFactor = GLES20.GL_DST_ALPHA;
                break;
            case 11:
                srcFactor = GLES20.GL_ONE_MINUS_DST_ALPHA;
                break;
            case 12:
                srcFactor = GLES20.GL_SRC_ALPHA_SATURATE;
                break;
            case 13:
                srcFactor = GLES20.GL_CONSTANT_COLOR;
                break;
            case 14:
                srcFactor = GLES20.GL_ONE_MINUS_CONSTANT_COLOR;
                break;
            case 15:
                srcFactor = GLES20.GL_CONSTANT_ALPHA;
                break;
            // Case 16 is the last label in both switches, so ending without a break still leaves
            // the factor assigned.
            case 16:
                srcFactor = GLES20.GL_ONE_MINUS_CONSTANT_ALPHA;
        }
        //setDstFactor
        switch (modeID % 17) {
            case 1:
                dstFactor = GLES20.GL_ONE;
                break;
            case 2:
                dstFactor = GLES20.GL_SRC_COLOR;
                break;
            case 3:
                dstFactor = GLES20.GL_ONE_MINUS_SRC_COLOR;
                break;
            case 4:
                dstFactor = GLES20.GL_DST_COLOR;
                break;
            case 5:
                dstFactor = GLES20.GL_ONE_MINUS_DST_COLOR;
                break;
            case 6:
                // this mode also forces the source factor to GL_SRC_ALPHA
                srcFactor = GLES20.GL_SRC_ALPHA;
                dstFactor = GLES20.GL_ZERO;
                break;
            case 7:
            case 10:
            default:
                dstFactor = GLES20.GL_ZERO;
                break;
            case 8:
                dstFactor = GLES20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case 9:
                dstFactor = GLES20.GL_DST_ALPHA;
                break;
            case 11:
                dstFactor = GLES20.GL_ONE_MINUS_DST_ALPHA;
                break;
            case 12:
                dstFactor = GLES20.GL_SRC_ALPHA_SATURATE;
                break;
            case 13:
                dstFactor = GLES20.GL_CONSTANT_COLOR;
                break;
            case 14:
                dstFactor = GLES20.GL_ONE_MINUS_CONSTANT_COLOR;
                break;
            case 15:
                dstFactor = GLES20.GL_CONSTANT_ALPHA;
                break;
            case 16:
                dstFactor = GLES20.GL_ONE_MINUS_CONSTANT_ALPHA;
        }
        // Example: 0x67 = 103 gives quotient 6 and remainder 1, so GL_SRC_ALPHA and GL_ONE. With a
        // remainder of 6, the destination becomes GL_ZERO and the source is replaced by
        // GL_SRC_ALPHA, whatever the quotient chose.
        GLES20.glBlendFunc(srcFactor, dstFactor);
    }
}
