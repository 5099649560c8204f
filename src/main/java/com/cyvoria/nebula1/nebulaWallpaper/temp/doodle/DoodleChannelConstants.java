/*
 * Names of accepted channel formats, where each value repeats its constant's name so formats can
 * be compared as strings. They are grouped as alpha, red, green and blue in float, int and byte
 * forms, plus BGR and ABGR int formats and a grayscale byte format.
 */
package com.cyvoria.nebula1.nebulaWallpaper.temp.doodle;

public class DoodleChannelConstants {

	// ------------------------------------------------
	// accepted data channel formats (imageFormat name)
	// ------------------------------------------------
	
	public static final String ALPHA_CHANNEL_FLOAT = "ALPHA_CHANNEL_FLOAT";
	public static final String RED_CHANNEL_FLOAT = "RED_CHANNEL_FLOAT";
	public static final String GREEN_CHANNEL_FLOAT = "GREEN_CHANNEL_FLOAT";
	public static final String BLUE_CHANNEL_FLOAT = "BLUE_CHANNEL_FLOAT";
	
	public static final String ALPHA_CHANNEL_INT = "ALPHA_CHANNEL_INT";
	public static final String RED_CHANNEL_INT = "RED_CHANNEL_INT";
	public static final String GREEN_CHANNEL_INT = "GREEN_CHANNEL_INT";
	public static final String BLUE_CHANNEL_INT = "BLUE_CHANNEL_INT";
	
	public static final String ALPHA_CHANNEL_BYTE = "ALPHA_CHANNEL_BYTE";
	public static final String RED_CHANNEL_BYTE = "RED_CHANNEL_BYTE";
	public static final String GREEN_CHANNEL_BYTE = "GREEN_CHANNEL_BYTE";
	public static final String BLUE_CHANNEL_BYTE = "BLUE_CHANNEL_BYTE";
	
	/**
	 * These two name a whole color layout in int form, not a single component.
	 */
	public static final String BGR_CHANNEL_INT = "BGR_CHANNEL_INT";
	public static final String ABGR_CHANNEL_INT = "ABGR_CHANNEL_INT";
	
	public static final String GRAYSCALE_CHANNEL_BYTE = "GRAYSCALE_CHANNEL_BYTE";
}
