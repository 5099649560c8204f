/*
 * Drives SettingsActivity under Robolectric: the widgets show the static settings, edits change
 * the statics at once, pausing saves them, and NebulaWallpaper.loadFromSharedPreferences brings
 * the saved values back. A second test maps the hue bar to the colour of a label.
 */
package com.cyvoria.nebula1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvoria.nebula1.nebulaWallpaper.NebulaWallpaper;
import com.cyvoria.nebula1.nebulaWallpaper.controller.NebulaController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private NebulaController nebulaController;

    @Before
    public void setUp() {
        // The settings are static and outlive each test, so every field the assertions depend on
        // is reset here.
        NebulaController.hue = 0.675f;
        NebulaController.saturation = 0.5f;
        NebulaController.value = 0.5f;
        NebulaController.flyingSpeedNebula = 4f;
        NebulaController.contrast = 4.25f;
        NebulaController.cycleColorSpeed = 0f;
        NebulaController.DARK_MODE = true;
        NebulaController.LIGHT_MODE = false;
        GLWallpaperService.doubleTap = true;
        // Built after the statics are set; its first plane's colour matrix is compared across a
        // hue change.
        nebulaController = new NebulaController(null);
    }

    @Test
    public void settingsScreenShowsEditsAndSavesTheSettings() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        SeekBar flyingSpeed = activity.findViewById(R.id.seekBarFlyingSpeed);
        // Speed 4.0 shows as progress 25, and contrast 4.25 as 50.
        assertEquals(25, flyingSpeed.getProgress());
        assertEquals(50, ((SeekBar) activity.findViewById(R.id.seekBarContrast)).getProgress());
        assertEquals("4.0", ((TextView) activity.findViewById(R.id.textViewFlyingSpeedStatus)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.doubleTapCheckBox)).isChecked());

        flyingSpeed.setProgress(50);
        // Moving the bar changes the static at once, before anything is saved.
        assertEquals(6.0f, NebulaController.flyingSpeedNebula, 0f);

        float[] colors = nebulaController.getNebulas().firstElement().getNebulaPlaneVector().firstElement()
                .getColorMatrix().clone();
        ((SeekBar) activity.findViewById(R.id.seekBarColor)).setProgress(10);
        assertEquals(0.1f, NebulaController.hue, 1e-6f);
        assertFalse(Arrays.equals(colors, nebulaController.getNebulas().firstElement().getNebulaPlaneVector()
                .firstElement().getColorMatrix()));

        CheckBox dark = activity.findViewById(R.id.DarkerCheckBox);
        CheckBox light = activity.findViewById(R.id.LighterCheckBox);
        // The two checkboxes act as a pair: unchecking one checks the other, and the mode flags
        // follow.
        dark.setChecked(false);
        assertTrue(light.isChecked());
        assertTrue(NebulaController.LIGHT_MODE);
        assertFalse(NebulaController.DARK_MODE);
        light.setChecked(false);
        assertTrue(dark.isChecked());
        assertTrue(NebulaController.DARK_MODE);
        assertFalse(NebulaController.LIGHT_MODE);

        ((CheckBox) activity.findViewById(R.id.doubleTapCheckBox)).setChecked(false);
        // Pausing the activity writes the settings, and twelve entries are expected.
        controller.pause();
        SharedPreferences prefs = activity.getSharedPreferences(SettingsActivity.MY_PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals(12, prefs.getAll().size());
        assertEquals(6.0f, prefs.getFloat("flyingSpeedNebula", 0f), 0f);

        // Every loaded static is changed first, so each assertion below shows a value read back
        // from storage.
        NebulaController.flyingSpeedNebula = 9f;
        NebulaController.hue = 0.5f;
        NebulaController.contrast = 1f;
        NebulaWallpaper.rotationSpeed = 0.09f;
        GLWallpaperService.doubleTap = true;
        NebulaController.DARK_MODE = false;
        NebulaWallpaper.loadFromSharedPreferences(activity);
        assertEquals(6.0f, NebulaController.flyingSpeedNebula, 0f);
        assertEquals(prefs.getFloat("contrast", 0f), NebulaController.contrast, 0f);
        assertEquals(prefs.getFloat("rotationSpeed", 0f), NebulaWallpaper.rotationSpeed, 0f);
        assertEquals(0.1f, NebulaController.hue, 1e-6f);
        // The unchecked double-tap box was saved as false.
        assertFalse(GLWallpaperService.doubleTap);
        assertTrue(NebulaController.DARK_MODE);
    }

    @Test
    public void colourLabelShowsHueAsRgbAndHueOneWrapsToRed() {
        // Full saturation and value make the label the pure colour of the hue.
        NebulaController.saturation = 1f;
        NebulaController.value = 1f;
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView label = activity.findViewById(R.id.textView1);
        SeekBar hue = activity.findViewById(R.id.seekBarColor);

        hue.setProgress(25);
        // Progress 25 is hue 0.25, or 90 degrees: red is 255 * 0.5 = 127.5, kept as 127, green is
        // 255 and blue is 0.
        assertEquals(Color.rgb(127, 255, 0), label.getCurrentTextColor());
        hue.setProgress(100);
        // Hue 1.0 is 360 degrees, which wraps to red.
        assertEquals(Color.rgb(255, 0, 0), label.getCurrentTextColor());
    }
}
