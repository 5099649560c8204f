/*
 * Full-screen activity that runs a Renderer in a GLSurfaceView when the device reports OpenGL ES
 * 2.0 or looks like an emulator, and otherwise only shows a toast. Touches on the surface are
 * forwarded to the renderer. While the activity is resumed, a background thread polls the renderer
 * every 20 ms and, once its running flag is false, posts to a main-thread Handler that finishes
 * the activity. onPause interrupts that thread and pauses the surface.
 */
package com.cyvoria.nebula1;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import b.b.a.c.Renderer;

public class Skeleton extends Activity {

	private static final String TAG = "com.cyvoria.ima";
	private GLSurfaceView glSurfaceView = null;
	private boolean rendererSet = false;
	private Renderer renderer = null;
	private Thread updateThread;
	private double scoreHandler;
	private View.OnTouchListener onTouchListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("on create Skeleton");
		super.onCreate(savedInstanceState);

		if (glSurfaceView == null) {
			glSurfaceView = new GLSurfaceView(this);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

		// Emulator builds are accepted regardless of the reported GL ES version.
		final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000
				|| (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
						|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
						|| Build.MODEL.contains("Android SDK built for x86"));

		// rendererSet becomes true only on this branch, and onPause and onResume check it, so on
		// unsupported devices no surface or watcher thread is touched.
		if (supportsEs2) {
			// The null check keeps one Renderer per activity instance; the client version must be
			// set before setRenderer for the version to apply.
			if (renderer == null) {
				renderer = new Renderer(this);
				renderer.frameRate = 24;
				glSurfaceView.setEGLContextClientVersion(2);
				glSurfaceView.setRenderer(renderer);
				rendererSet = true;
			}
			onTouchListener = new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes the event, so the rest of the gesture keeps arriving
					// at this listener.
					if (event != null) {
						renderer.onTouchEvent(event, v);
						return true;
					} else
						return false;
				}
			};
			glSurfaceView.setOnTouchListener(onTouchListener);
			setContentView(glSurfaceView);
		} else {
			Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with RESULT_CANCELED (0) is only logged; every result is then passed on
		// to the superclass.
		if (requestCode == 1) {
			if (resultCode == 0) {
				Log.i(TAG, "Unos otkazan");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage and finish run there even though the watcher thread sends the message.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			finish();
		}
	};

	@Override
	public void onBackPressed() {
		// Back releases the renderer first and then finishes; super is not called, so this method
		// is the whole back handling.
		if (renderer != null)
			renderer.release();
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (rendererSet) {
			// updateThread was created by onResume, which always runs before onPause.
			updateThread.interrupt();
			glSurfaceView.onPause();
			Log.i(TAG, "onPause glSurfaceView");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (rendererSet) {
			// Closes the activity once the renderer stops running
			updateThread = new Thread() {
				@Override
				public void run() {
					try {
						while (!isInterrupted()) {
							Thread.sleep(20);
							// A null renderer ends the thread without closing the activity; a
							// renderer that has stopped running closes it.
							if (renderer == null || !renderer.running) {
								if (renderer == null)
									return;

								scoreHandler = 0;
								handler.sendEmptyMessage(0);
								return;
							}
						}
					} catch (InterruptedException e) {
						System.out.println("interupted");
					}
				}
			};
			updateThread.start();
			glSurfaceView.onResume();
			Log.i(TAG, "onResume glSurfaceView");
		}
	}

}
