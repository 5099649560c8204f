/*
 * Base channel record whose alias, width and height are fixed at construction; Doodle finds and
 * removes channels by this alias.
 */
package com.cyvoria.nebula1.nebulaWallpaper.temp.doodle;

public class DoodleChannel {

	private int width;
	private int height;
	private String alias;
	
	public DoodleChannel(String alias, int width, int height) {
		this.alias = alias;
		this.width = width;
		this.height = height;
	}

	public String getAlias() {
		return alias;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}
}
