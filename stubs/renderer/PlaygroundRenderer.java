/*
 * Stand-in for the GL playground's renderer: a plain GLSurfaceView renderer. Views drawn through
 * lockCanvas land in an offscreen bitmap the size of the GL surface; the GL surface itself is
 * only cleared.
 */
package renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import glview.HeaderItem;

public class PlaygroundRenderer implements GLSurfaceView.Renderer, HeaderItem {
    private volatile Bitmap bitmap;

    public PlaygroundRenderer(Context context) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Null until the GL surface has a size.
     */
    @Override
    public Canvas lockCanvas() {
        Bitmap target = bitmap;
        return target == null ? null : new Canvas(target);
    }

    @Override
    public void unlockCanvas() {
    }
}
