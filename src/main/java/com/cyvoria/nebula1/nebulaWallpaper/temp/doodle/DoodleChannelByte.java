/*
 * Channel holding one byte per pixel in a height-by-width array, zero-filled at construction;
 * getPixels returns that array itself.
 */
package com.cyvoria.nebula1.nebulaWallpaper.temp.doodle;

public class DoodleChannelByte extends DoodleChannel {

	private byte[][] pixels;
	
	public DoodleChannelByte(String name, int width, int height) {
		super(name, width, height);
		
		// rows first: pixels[y][x]
		pixels = new byte[height][width];
	}

	public byte[][] getPixels() {
		return pixels;
	}

}
