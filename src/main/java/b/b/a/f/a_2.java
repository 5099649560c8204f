/*
 * Builds a GL program from two raw resources: readRawText loads each source as text, compileShader
 * turns it into a shader object, and the constructor attaches both, links them and keeps the
 * handle for useProgram. A failed compile or link only logs a warning; the handles are still used
 * and nothing is thrown.
 */
package b.b.a.f;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Base of the shader programs: compiles the vertex and fragment shader read from two raw
 * resources and links them into program. A GL context must be current.
 */
public class a_2 {
    private static final String TAG = "ShaderProgram";

    /**
     * Handle from glCreateProgram, kept even when linking failed.
     */
    protected int program;

    public a_2(Context context, int vertexShaderRawId, int fragmentShaderRawId) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, readRawText(context, vertexShaderRawId));
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, readRawText(context, fragmentShaderRawId));
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A status of 0 means linking failed; the info log goes to the log and construction goes
        // on.
        if (status[0] == 0) {
            Log.w(TAG, "Linking failed: " + GLES20.glGetProgramInfoLog(program));
        }
    }

    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.w(TAG, "Compiling failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        // The shader is returned even when compiling failed, and only the log records it.
        return shader;
    }

    private static String readRawText(Context context, int rawId) {
        StringBuilder text = new StringBuilder();
        try (InputStream in = context.getResources().openRawResource(rawId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each is put back as '\n'; without them the
                // source would become one line and a // comment would swallow the rest.
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            // try-with-resources closes the reader and the stream, and a read error becomes an
            // unchecked exception naming the resource id.
            throw new RuntimeException("Could not read shader resource " + rawId, e);
        }
        return text.toString();
    }
}
