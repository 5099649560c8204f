/*
 * Declares the application class, which adds nothing to the base Android Application.
 */
package com.cyvoria.nebula1.application;

import android.app.Application;

public class WallpaperApplication extends Application {
}
