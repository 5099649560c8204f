/*
 * Splits a decoded image into four byte channels wrapped in a Doodle named after the resource, and
 * joins such a Doodle back into an ARGB_8888 bitmap. Each channel holds rows of bytes indexed
 * [y][x], and both directions use that layout.
 */
package com.cyvoria.nebula1.nebulaWallpaper.temp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.cyvoria.nebula1.nebulaWallpaper.temp.doodle.Doodle;
import com.cyvoria.nebula1.nebulaWallpaper.temp.doodle.DoodleChannelByte;
import com.cyvoria.nebula1.nebulaWallpaper.temp.doodle.DoodleChannelConstants;

/**
 * Converts between raw images and doodles of one byte channel each for red, green, blue and
 * alpha.
 */
public class DoodleTempLoader {

    public static Doodle<DoodleChannelByte> loadTexture(Context context, int rawId) {
        // Decoded with default options, so unlike TextureHelper the bitmap may be scaled for
        // screen density.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), rawId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] colors = new int[width * height];
        // colors is filled row by row with stride width, so pixel (x, y) sits at y * width + x.
        bitmap.getPixels(colors, 0, width, 0, 0, width, height);

        DoodleChannelByte red = new DoodleChannelByte(DoodleChannelConstants.RED_CHANNEL_BYTE, width, height);
        DoodleChannelByte green = new DoodleChannelByte(DoodleChannelConstants.GREEN_CHANNEL_BYTE, width, height);
        DoodleChannelByte blue = new DoodleChannelByte(DoodleChannelConstants.BLUE_CHANNEL_BYTE, width, height);
        DoodleChannelByte alpha = new DoodleChannelByte(DoodleChannelConstants.ALPHA_CHANNEL_BYTE, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = colors[y * width + x];
                // Channel values 0..255 are kept as signed bytes, so 200 is stored as -56.
                red.getPixels()[y][x] = (byte) Color.red(color);
                green.getPixels()[y][x] = (byte) Color.green(color);
                blue.getPixels()[y][x] = (byte) Color.blue(color);
                alpha.getPixels()[y][x] = (byte) Color.alpha(color);
            }
        }

        Doodle<DoodleChannelByte> doodle = new Doodle<DoodleChannelByte>(width, height,
                context.getResources().getResourceEntryName(rawId), DoodleChannelByte.class);
        doodle.addChannel(red);
        doodle.addChannel(green);
        doodle.addChannel(blue);
        doodle.addChannel(alpha);
        return doodle;
    }

    public static Bitmap doodle2Bitmap(Doodle<DoodleChannelByte> doodle) {
        int width = doodle.getImageWidth();
        int height = doodle.getImageHeight();
        // Channels are fetched by their constants, not by the order they were added in.
        byte[][] red = doodle.getChannel(DoodleChannelConstants.RED_CHANNEL_BYTE).getPixels();
        byte[][] green = doodle.getChannel(DoodleChannelConstants.GREEN_CHANNEL_BYTE).getPixels();
        byte[][] blue = doodle.getChannel(DoodleChannelConstants.BLUE_CHANNEL_BYTE).getPixels();
        byte[][] alpha = doodle.getChannel(DoodleChannelConstants.ALPHA_CHANNEL_BYTE).getPixels();

        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Masking with 0xFF undoes the signed storage: -56 & 0xFF is 200 again.
                colors[y * width + x] = Color.argb(alpha[y][x] & 0xFF, red[y][x] & 0xFF,
                        green[y][x] & 0xFF, blue[y][x] & 0xFF);
            }
        }
        // A new bitmap is created, and the Doodle is only read.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colors, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
