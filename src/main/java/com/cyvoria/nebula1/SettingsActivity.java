/*
 * Full-screen settings screen that reads the nebula wallpaper's tuning values from static fields
 * on NebulaController, NebulaWallpaper and GLWallpaperService. It shows those values on sliders,
 * labels and check boxes, and writes each user change straight back into the same static fields.
 * onCreate first positions every control from the current values and only then attaches listeners,
 * so the initial positioning does not write back into the shared state. The hue, saturation and
 * value sliders also recolour a preview label and rebuild the gradient tracks of all three colour
 * sliders on each change. Values are persisted only when the activity pauses, through
 * saveToSharedPreferences.
 */
package com.cyvoria.nebula1;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import b.b.b.a.Rgb;

import com.cyvoria.nebula1.nebulaWallpaper.NebulaWallpaper;
import com.cyvoria.nebula1.nebulaWallpaper.controller.NebulaController;

public class SettingsActivity extends Activity {
	/**
	 * Name of the private SharedPreferences file that saveToSharedPreferences writes into; it is
	 * public and static so other classes can open the same file by this constant.
	 */
	public static final String MY_PREFS_NAME = "comWomcdNebula1Prefs";

	// @formatter:off
	public final float minFlyingSpeed = 2.0f, maxFlyingSpeed = 10.0f;
	/**
	 * Each min/max pair is the real range a 0–100 slider progress maps onto linearly: value =
	 * progress / 100 * (max - min) + min, and onCreate inverts this to place the slider. For
	 * flying speed, progress 50 gives 50/100 * 8 + 2 = 6.0.
	 */
	public final float minGyroStrength = 0.0f, maxGyroStrength = 1.0f;
	public final float minRotationSpeed = 0.0f, maxRotationSpeed = 0.1f;
	/**
	 * Contrast spans 7.5 units, so one progress step moves it by 0.075 and progress 50 gives 4.25.
	 */
	public final float minContrast = 0.5f, maxContrast = 8f;
	public final float minCycleColor = 0.0f, maxCycleColor = 0.02f;
	public final float minColorOffset = 0.01f, maxColorOffset = 0.3f;
	public final float minHue = 0.0f, maxHue = 1.0f;
	public final float minSaturation = 0.0f, maxSaturation = 1.0f;
	public final float minValue = 0.0f, maxValue = 1.0f;

	// @formatter:on
	private TextView textViewFlyingSpeedStat;
	private TextView textViewRotationSpeedStat;
	private SeekBar seekBarFlyingSpeed;
	private TextView textViewContrastStat;
	private TextView textViewCycleColor;
	private TextView textViewColorOffset;
	/**
	 * Preview label whose text colour shows the current hue, saturation and value mix; the views
	 * named ...Stat show the numbers themselves.
	 */
	private TextView textViewHue;
	private TextView textViewHueStat;
	private TextView textViewSaturationStat;
	private TextView textViewValueStat;
	private SeekBar seekBarSaturation;
	private SeekBar seekBarValue;
	private CheckBox checkBoxSettingsOnDoubleTap;
	private CheckBox checkBoxDarkMode;
	private CheckBox checkBoxLightMode;
	private SeekBar seekBarRotationSpeed;
	private SeekBar seekBarContrast;
	private SeekBar seekBarCycleColor;
	private SeekBar seekBarColorOffset;
	private SeekBar seekBarHue;

	/**
	 * Converts hue, saturation and value, each on a 0–1 scale, to an Rgb whose channels are also
	 * 0–1. The hue is scaled to 0–6 so its integer part picks one of six colour sectors and its
	 * fraction f says how far into that sector it lies; p is the channel floor v(1 - s) and q is
	 * the channel that ramps between p and v.
	 */
	private Rgb hsv2rgb(float hue, float saturation, float value) {
		float[] hsv = new float[3];
		Rgb rgb = new Rgb();
		hsv[0] = hue * 6.0f;
		hsv[1] = saturation;
		hsv[2] = value;
		// A scaled hue of exactly -1 returns grey, with every channel equal to the value.
		if (hsv[0] == -1) {
			rgb.set(hsv[2], hsv[2], hsv[2]);
			return rgb;
		}
		// common code
		int i;
		float f, p, q;
		// Example: hue 0.25 scales to 1.5, so i = 1 and f = 0.5.
		i = (int) Math.floor(hsv[0]);
		f = hsv[0] - i;
		// In even sectors the ramping channel falls as f grows, so f is mirrored to 1 - f before q
		// is computed. Continuing hue 0.25 with s = 1 and v = 1: i is odd, so q = 1 - 0.5 = 0.5
		// and p = 0.
		if ((i % 2) == 0)
			f = 1 - f;
		p = hsv[2] * (1 - hsv[1]);
		q = hsv[2] * (1 - hsv[1] * f);
		// Each case assigns v, q and p to red, green and blue for its 60-degree sector; the
		// example lands in case 1 and gives (0.5, 1, 0).
		switch (i) {
		// Hue 1.0 scales to exactly 6, which is handled like sector 0: f becomes 1, q equals p,
		// and full saturation yields pure red, the same as hue 0.
		case 6:
		case 0:
			rgb.red = hsv[2];
			rgb.green = q;
			rgb.blue = p;
			break;
		case 1:
			rgb.red = q;
			rgb.green = hsv[2];
			rgb.blue = p;
			break;
		case 2:
			rgb.red = p;
			rgb.green = hsv[2];
			rgb.blue = q;
			break;
		case 3:
			rgb.red = p;
			rgb.green = q;
			rgb.blue = hsv[2];
			break;
		case 4:
			rgb.red = q;
			rgb.green = p;
			rgb.blue = hsv[2];
			break;
		case 5:
			rgb.red = hsv[2];
			rgb.green = p;
			rgb.blue = q;
			break;
		}
		return rgb;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features are requested before setContentView, because Android rejects a feature
		// request once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main_settings);

		seekBarHue = findViewById(R.id.seekBarColor);
		seekBarSaturation = findViewById(R.id.seekBarSaturation);
		seekBarValue = findViewById(R.id.seekBarValue);

		seekBarFlyingSpeed = findViewById(R.id.seekBarFlyingSpeed);
		seekBarRotationSpeed = findViewById(R.id.seekBarRotationSpeed);

		seekBarContrast = findViewById(R.id.seekBarContrast);
		seekBarColorOffset = findViewById(R.id.seekBarColorOffset);
		seekBarCycleColor = findViewById(R.id.seekBarCycleColor);

		textViewHue = findViewById(R.id.textView1); // NebulaController.hue
		textViewHueStat = findViewById(R.id.textViewColorStatus);
		textViewSaturationStat = findViewById(R.id.textViewSaturationStatus);
		textViewValueStat = findViewById(R.id.textViewValueStatus);

		textViewFlyingSpeedStat = findViewById(R.id.textViewFlyingSpeedStatus);
		textViewRotationSpeedStat = findViewById(R.id.textViewRotationSpeedStatus);
		textViewContrastStat = findViewById(R.id.textViewContrastStatus);

		textViewColorOffset = findViewById(R.id.textViewColorOffsetStatus);
		textViewCycleColor = findViewById(R.id.textViewCycleColorStatus);

		checkBoxSettingsOnDoubleTap = findViewById(R.id.doubleTapCheckBox);
		checkBoxDarkMode = findViewById(R.id.DarkerCheckBox);
		checkBoxLightMode = findViewById(R.id.LighterCheckBox);

		// initialize
		float hue = NebulaController.hue;
		float saturation = NebulaController.saturation;
		float value = NebulaController.value;

		// Each slider is placed by inverting the listener mapping, (current - min) / (max - min) *
		// 100 truncated to int; flying speed 6.0 gives (6 - 2) / 8 * 100 = 50. These calls run
		// before any listener is attached, so the truncated positions are not pushed back into the
		// static fields.
		seekBarHue.setProgress((int) (((NebulaController.hue - minHue) / (maxHue - minHue)) * 100));
		seekBarSaturation.setProgress((int) (((NebulaController.saturation - minSaturation) / (maxSaturation - minSaturation)) * 100));
		seekBarValue.setProgress((int) (((NebulaController.value - minValue) / (maxValue - minValue)) * 100));

		seekBarFlyingSpeed.setProgress((int) (((NebulaController.flyingSpeedNebula - minFlyingSpeed) / (maxFlyingSpeed - minFlyingSpeed)) * 100.0f));
		seekBarRotationSpeed.setProgress((int) (((NebulaWallpaper.rotationSpeed - minRotationSpeed) / (maxRotationSpeed - minRotationSpeed)) * 100.0f));

		seekBarContrast.setProgress((int) (((NebulaController.contrast - minContrast) / (maxContrast - minContrast)) * 100.0f));
		seekBarColorOffset.setProgress((int) (((NebulaController.hueOffset - minColorOffset) / (maxColorOffset - minColorOffset)) * 100.0f));
		seekBarCycleColor.setProgress((int) (((NebulaController.cycleColorSpeed - minCycleColor) / (maxCycleColor - minCycleColor)) * 100.0f));

		// Check boxes are likewise set before their listeners exist, so the dark/light pairing
		// logic below does not run during setup.
		checkBoxSettingsOnDoubleTap.setChecked(GLWallpaperService.doubleTap);
		checkBoxDarkMode.setChecked(NebulaController.DARK_MODE);
		checkBoxLightMode.setChecked(NebulaController.LIGHT_MODE);

		// The preview colour is computed from the hue, saturation and value captured above, the
		// same values the sliders were just placed from.
		Rgb rgb = hsv2rgb(hue, saturation, value);
		setColorToTextViewHue(rgb.red, rgb.green, rgb.blue);

		// Labels show the exact stored values rather than the truncated slider positions.
		setStatusValues();
		setBackgroundColorOfHueSaturationAndValueSeekBars(NebulaController.hue, NebulaController.saturation,
				NebulaController.value);

		// The hue, saturation and value listeners share one pattern. Each maps progress into its
		// range, writes the static field and calls NebulaController.updateColor. It then refreshes
		// the preview label and all three gradient tracks, because the saturation and value tracks
		// are drawn at the current hue and at each other's level.
		seekBarHue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progress;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				// Holds the listener's last progress; the field write below reads it back.
				this.progress = progressValue;
				NebulaController.hue = progress / 100.0f * (maxHue - minHue) + minHue;
				Rgb rgb = hsv2rgb(NebulaController.hue, NebulaController.saturation, NebulaController.value);
				NebulaController.updateColor();
				setColorToTextViewHue(rgb.red, rgb.green, rgb.blue);
				setBackgroundColorOfHueSaturationAndValueSeekBars(NebulaController.hue, NebulaController.saturation,
						NebulaController.value);
				textViewHueStat.setText(String.valueOf(NebulaController.hue));
			}
		});
		seekBarColorOffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progress;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				this.progress = progressValue;
				// Apart from the three colour pickers, colour offset is the only slider that also
				// calls updateColor; progress 0 gives 0.01 and progress 100 gives 0.3.
				NebulaController.hueOffset = progress / 100.0f * (maxColorOffset - minColorOffset) + minColorOffset;
				NebulaController.updateColor();
				textViewColorOffset.setText(String.valueOf(NebulaController.hueOffset));
			}
		});
		seekBarSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progress;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				this.progress = progressValue;
				NebulaController.saturation = progress / 100.0f * (maxSaturation - minSaturation) + minSaturation;
				Rgb rgb = hsv2rgb(NebulaController.hue, NebulaController.saturation, NebulaController.value);
				NebulaController.updateColor();
				setColorToTextViewHue(rgb.red, rgb.green, rgb.blue);
				setBackgroundColorOfHueSaturationAndValueSeekBars(NebulaController.hue, NebulaController.saturation,
						NebulaController.value);
				textViewSaturationStat.setText(String.valueOf(NebulaController.saturation));
			}
		});
		seekBarValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progress;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				this.progress = progressValue;
				NebulaController.value = progress / 100.0f * (maxValue - minValue) + minValue;
				Rgb rgb = hsv2rgb(NebulaController.hue, NebulaController.saturation, NebulaController.value);
				NebulaController.updateColor();
				setColorToTextViewHue(rgb.red, rgb.green, rgb.blue);
				setBackgroundColorOfHueSaturationAndValueSeekBars(NebulaController.hue, NebulaController.saturation,
						NebulaController.value);
				textViewValueStat.setText(String.valueOf(NebulaController.value));
			}
		});

		// The contrast, cycle speed, flying speed and rotation speed listeners only write their
		// static field and their label; none of them calls updateColor.
		seekBarContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progress;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				this.progress = progressValue;
				NebulaController.contrast = progress / 100.0f * (maxContrast - minContrast) + minContrast;
				textViewContrastStat.setText(String.valueOf(NebulaController.contrast));
			}
		});

		seekBarCycleColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progress;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				this.progress = progressValue;
				NebulaController.cycleColorSpeed = progress / 100.0f * (maxCycleColor - minCycleColor) + minCycleColor;
				textViewCycleColor.setText(String.valueOf(NebulaController.cycleColorSpeed));
			}
		});

		seekBarFlyingSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progress;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				this.progress = progressValue;
				NebulaController.flyingSpeedNebula = progress / 100.0f * (maxFlyingSpeed - minFlyingSpeed) + minFlyingSpeed;
				textViewFlyingSpeedStat.setText(String.valueOf(NebulaController.flyingSpeedNebula));
			}
		});

		seekBarRotationSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progress;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				this.progress = progressValue;
				// Rotation speed is stored on NebulaWallpaper rather than NebulaController;
				// progress 100 gives 0.1.
				NebulaWallpaper.rotationSpeed = progress / 100.0f * (maxRotationSpeed - minRotationSpeed) + minRotationSpeed;
				textViewRotationSpeedStat.setText(String.valueOf(NebulaWallpaper.rotationSpeed));
			}
		});

		checkBoxSettingsOnDoubleTap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
				GLWallpaperService.doubleTap = checkBox.isChecked();
			}
		});
		// Dark and light modes are kept as opposites. Checking dark sets both flags and unchecks
		// the light box, which fires the light listener; that listener sets the flags to the same
		// values and calls setChecked on the dark box with its current state.
		// CompoundButton.setChecked does nothing when the state is unchanged, so the chain stops
		// after one bounce.
		checkBoxDarkMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
				NebulaController.DARK_MODE = checkBox.isChecked();
				NebulaController.LIGHT_MODE = !checkBox.isChecked();
				NebulaController.LIGHT_MODE = !NebulaController.DARK_MODE;
				checkBoxLightMode.setChecked(!checkBox.isChecked());
			}
		});
		checkBoxLightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
				NebulaController.LIGHT_MODE = checkBox.isChecked();
				NebulaController.DARK_MODE = !checkBox.isChecked();
				NebulaController.DARK_MODE = !NebulaController.LIGHT_MODE;
				checkBoxDarkMode.setChecked(!checkBox.isChecked());
			}
		});
	}

	/**
	 * Writes every tunable static field, including gyroStrength and both mode flags, under fixed
	 * keys. apply updates the in-memory preferences at once and writes the file in the background,
	 * so onPause does not wait on disk.
	 */
	private void saveToSharedPreferences() {
		SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = prefs.edit();
		e.putFloat("hue", NebulaController.hue);
		e.putFloat("saturation", NebulaController.saturation);
		e.putFloat("value", NebulaController.value);

		e.putFloat("flyingSpeedNebula", NebulaController.flyingSpeedNebula);
		e.putFloat("gyroStrength", NebulaWallpaper.gyroStrength);
		e.putFloat("rotationSpeed", NebulaWallpaper.rotationSpeed);
		e.putFloat("contrast", NebulaController.contrast);
		e.putFloat("hueOffset", NebulaController.hueOffset);
		e.putFloat("cycleColorSpeed", NebulaController.cycleColorSpeed);
		e.putBoolean("doubleTap", GLWallpaperService.doubleTap);
		e.putBoolean("DARK_MODE", NebulaController.DARK_MODE);
		e.putBoolean("LIGHT_MODE", NebulaController.LIGHT_MODE);
		e.apply();
	}

	/**
	 * Rebuilds all three colour slider tracks from the given HSV, so each track shows the colours
	 * reachable by moving that slider alone.
	 */
	private void setBackgroundColorOfHueSaturationAndValueSeekBars(float hue, float saturation, float value) {
		setBackgroundColorOfHue(hue, saturation, value);
		setBackgroundColorOfSaturation(hue, saturation, value);
		setBackgroundColorOfValue(hue, saturation, value);
	}

	/**
	 * Draws seven stops at 0, 60, ..., 360 degrees with full saturation and value, so the first
	 * and last stops are both red. This track is the same rainbow whatever the current colour is.
	 */
	private void setBackgroundColorOfHue(float hue, float saturation, float value) {
		int[] colors = new int[7];
		for (int index = 0; index < 7; index++)
			colors[index] = Color.HSVToColor(new float[] { (index * (1.0f / 6) + minHue) * 360, 1, 1 });
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
		gd.setCornerRadius(8.0f);
		// The old drawable's bounds are captured before the swap and applied to the new one,
		// because a newly created drawable has empty bounds and would not draw until the next
		// layout; invalidate then forces a redraw.
		Rect bounds = seekBarHue.getProgressDrawable().getBounds();
		seekBarHue.setProgressDrawable(gd);
		seekBarHue.getProgressDrawable().setBounds(bounds);
		seekBarHue.invalidate();
	}

	private void setBackgroundColorOfSaturation(float hue, float saturation, float value) {
		int[] hsvColors = new int[7];
		for (int pos = 0; pos < 7; pos++)
			hsvColors[pos] = Color.HSVToColor(new float[] { hue * 360, (pos * (1.0f / 6) + minSaturation), value });
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, hsvColors);
		gradientDrawable.setCornerRadius(8.0f);
		Rect bounds = seekBarSaturation.getProgressDrawable().getBounds();
		seekBarSaturation.setProgressDrawable(gradientDrawable);
		seekBarSaturation.getProgressDrawable().setBounds(bounds);
		seekBarSaturation.invalidate();
	}

	private void setBackgroundColorOfValue(float hue, float saturation, float value) {
		int[] colors = new int[7];
		for (int index = 0; index < 7; index++)
			colors[index] = Color.HSVToColor(new float[] { hue * 360, saturation, (index * (1.0f / 6) + minValue) });
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
		gradientDrawable.setCornerRadius(8.0f);
		Rect bounds = seekBarValue.getProgressDrawable().getBounds();
		seekBarValue.setProgressDrawable(gradientDrawable);
		seekBarValue.getProgressDrawable().setBounds(bounds);
		seekBarValue.invalidate();
	}

	/**
	 * Scales 0–1 channels to 0–255 with truncation, so 0.5 becomes 127.
	 */
	private void setColorToTextViewHue(float r, float g, float b) {
		int red = (int) (255 * r), green = (int) (255 * g), blue = (int) (255 * b);
		textViewHue.setTextColor(Color.rgb(red, green, blue));
	}

	/**
	 * Fills every numeric label from the static fields; afterwards each listener updates only its
	 * own label.
	 */
	private void setStatusValues() {
		textViewHueStat.setText(String.valueOf(NebulaController.hue));
		textViewSaturationStat.setText(String.valueOf(NebulaController.saturation));
		textViewValueStat.setText(String.valueOf(NebulaController.value));
		textViewFlyingSpeedStat.setText(String.valueOf(NebulaController.flyingSpeedNebula));
		textViewRotationSpeedStat.setText(String.valueOf(NebulaWallpaper.rotationSpeed));
		textViewContrastStat.setText(String.valueOf(NebulaController.contrast));
		textViewColorOffset.setText(String.valueOf(NebulaController.hueOffset));
		textViewCycleColor.setText(String.valueOf(NebulaController.cycleColorSpeed));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Settings are persisted each time the screen pauses; until then, changes made here exist
		// only in the static fields.
		saveToSharedPreferences();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
