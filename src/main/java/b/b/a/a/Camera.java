package b.b.a.a;

import android.opengl.Matrix;

import b.b.b.a.Vector3;

/**
 * A look-at camera with its view and projection matrices.
 */
public class Camera {
    public Vector3 position = new Vector3(0, 0, 0);
    public Vector3 target = new Vector3(0, 0, -1);
    public Vector3 up = new Vector3(0, 1, 0);

    public final float[] viewMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];

    /**
     * Sets the view matrix from position, target and up.
     */
    public void update() {
        Matrix.setLookAtM(viewMatrix, 0, position.x, position.y, position.z,
                target.x, target.y, target.z, up.x, up.y, up.z);
    }
}
