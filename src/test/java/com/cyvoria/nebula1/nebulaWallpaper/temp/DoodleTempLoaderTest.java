/*
 * Checks the Doodle texture types in three ways. Loading the particle2 raw resource into byte
 * channels and converting back must reproduce the bitmap that BitmapFactory decodes. The Doodle
 * constructor must reject the base channel class. Removing a channel alias must drop every channel
 * added under it.
 */
package com.cyvoria.nebula1.nebulaWallpaper.temp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvoria.nebula1.R;
import com.cyvoria.nebula1.nebulaWallpaper.temp.doodle.Doodle;
import com.cyvoria.nebula1.nebulaWallpaper.temp.doodle.DoodleChannel;
import com.cyvoria.nebula1.nebulaWallpaper.temp.doodle.DoodleChannelByte;
import com.cyvoria.nebula1.nebulaWallpaper.temp.doodle.DoodleChannelConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoodleTempLoaderTest {

    /**
     * Reads all pixels row by row into one array, with the width as stride, so two bitmaps can be
     * compared element by element.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void channelsOfParticle2GiveBackTheSamePixels() {
        Context context = RuntimeEnvironment.getApplication();
        // BitmapFactory's own decode is the reference. loadTexture must split the image into four
        // byte channels, and doodle2Bitmap must rebuild the same size and every pixel.
        Bitmap original = BitmapFactory.decodeResource(context.getResources(), R.raw.particle2);
        Doodle<DoodleChannelByte> doodle = DoodleTempLoader.loadTexture(context, R.raw.particle2);
        assertEquals(4, doodle.getChannels().size());

        Bitmap bitmap = DoodleTempLoader.doodle2Bitmap(doodle);
        assertEquals(original.getWidth(), bitmap.getWidth());
        assertEquals(original.getHeight(), bitmap.getHeight());
        assertArrayEquals(pixels(original), pixels(bitmap));
    }

    @Test(expected = RuntimeException.class)
    public void doodleRefusesDoodleChannelItself() {
        // Passing DoodleChannel.class itself as the channel type must throw a RuntimeException.
        new Doodle<DoodleChannel>(2, 2, "plain", DoodleChannel.class);
    }

    @Test
    public void removeChannelRemovesEveryChannelOfTheAlias() {
        Doodle<DoodleChannelByte> doodle = new Doodle<DoodleChannelByte>(2, 2, "d", DoodleChannelByte.class);
        // Two red channels share one alias, so removeChannel must remove both and getChannel finds
        // none. The blue channel stays.
        doodle.addChannel(new DoodleChannelByte(DoodleChannelConstants.RED_CHANNEL_BYTE, 2, 2));
        doodle.addChannel(new DoodleChannelByte(DoodleChannelConstants.RED_CHANNEL_BYTE, 2, 2));
        doodle.addChannel(new DoodleChannelByte(DoodleChannelConstants.BLUE_CHANNEL_BYTE, 2, 2));
        doodle.removeChannel(DoodleChannelConstants.RED_CHANNEL_BYTE);
        assertNull(doodle.getChannel(DoodleChannelConstants.RED_CHANNEL_BYTE));
        assertNotNull(doodle.getChannel(DoodleChannelConstants.BLUE_CHANNEL_BYTE));
    }
}
