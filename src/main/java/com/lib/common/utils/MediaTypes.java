/*
 * Maps file extensions to numeric media type codes and MIME types, using two tables that the
 * static block fills once. A lookup by path takes the text after the last dot, upper-cases it and
 * fetches a MediaEntry. Its type code is then sorted by numeric band: 1–7 and 11–13 are audio,
 * 21–25 video, 31–35 image and 41–43 playlist. getTypeByMime goes the other way through the MIME
 * table.
 */
package com.lib.common.utils;

import java.util.HashMap;
import java.util.Iterator;

public class MediaTypes {
	private static final int PLAYLIST_M3U_LEGACY = 41;
	private static final int PLAYLIST_WPL_LEGACY = 43;

	public static final int AUDIO_MP3 = 1;
	public static final int AUDIO_M4A = 2;
	public static final int AUDIO_WAV = 3;
	public static final int AUDIO_AMR = 4;
	public static final int AUDIO_AWB = 5;
	public static final int AUDIO_WMA = 6;
	public static final int AUDIO_OGG = 7;

	private static final int AUDIO_OGG_ALT = 7;
	private static final int AUDIO_MP3_ALT = 1;

	public static final int AUDIO_MIDI = 11;
	private static final int AUDIO_MID = AUDIO_MIDI;
	public static final int AUDIO_SMF = 12;
	public static final int AUDIO_IMY = 13;
	private static final int AUDIO_IMY_ALT = 13;

	public static final int VIDEO_MP4 = 21;
	private static final int VIDEO_MP4_ALT = 21;
	public static final int VIDEO_M4V = 22;
	public static final int VIDEO_3GP = 23;
	public static final int VIDEO_3G2 = 24;
	public static final int VIDEO_WMV = 25;
	private static final int VIDEO_WMV_ALT = 25;

	public static final int IMAGE_JPG = 31;
	private static final int IMAGE_JPG_LEGACY = 31;
	public static final int IMAGE_GIF = 32;
	public static final int IMAGE_PNG = 33;
	public static final int IMAGE_BMP = 34;
	public static final int IMAGE_WBMP = 35;
	private static final int IMAGE_WBMP_LEGACY = 35;

	public static final int PLAYLIST_M3U = 41;
	public static final int PLAYLIST_PLS = 42;
	public static final int PLAYLIST_WPL = 43;

	public static final String UNKNOWN_MIME_TYPE = "<unknown>";

	/**
	 * Keys are upper-case extensions, with one entry per extension.
	 */
	private static HashMap<String, MediaEntry> extensionMap = new HashMap<String, MediaEntry>();
	/**
	 * Several extensions share a MIME type, so the last registration wins. "video/mp4" is
	 * registered for MP4 (21) and then M4V (22), so a lookup gives 22.
	 */
	private static HashMap<String, Integer> mimeTypeMap = new HashMap<String, Integer>();

	static class MediaEntry {
		int type;
		String mimeType;

		MediaEntry(int type, String mimeType) {
			this.type = type;
			this.mimeType = mimeType;
		}
	}

	/**
	 * A repeated key overwrites the earlier value in both maps rather than merging with it.
	 */
	static void register(String extension, int type, String mimeType) {
		extensionMap.put(extension, new MediaEntry(type, mimeType));
		mimeTypeMap.put(mimeType, new Integer(type));
	}

	static {
		register("MP3", AUDIO_MP3, "audio/mpeg");
		register("M4A", AUDIO_M4A, "audio/mp4");
		register("WAV", AUDIO_WAV, "audio/x-wav");
		register("AMR", AUDIO_AMR, "audio/amr");
		register("AWB", AUDIO_AWB, "audio/amr-wb");
		register("WMA", AUDIO_WMA, "audio/x-ms-wma");
		register("OGG", AUDIO_OGG, "application/ogg");

		register("MID", AUDIO_MIDI, "audio/midi");
		register("XMF", AUDIO_MID, "audio/midi");
		register("RTTTL", AUDIO_MID, "audio/midi");
		register("SMF", AUDIO_SMF, "audio/sp-midi");
		register("IMY", AUDIO_IMY, "audio/imelody");
		register("MP4", VIDEO_MP4, "video/mp4");
		register("M4V", VIDEO_M4V, "video/mp4");
		register("3GP", VIDEO_3GP, "video/3gpp");
		register("3GPP", VIDEO_3GP, "video/3gpp");
		register("3G2", VIDEO_3G2, "video/3gpp2");
		register("3GPP2", VIDEO_3G2, "video/3gpp2");
		register("WMV", VIDEO_WMV, "video/x-ms-wmv");

		register("JPG", IMAGE_JPG, "image/jpeg");
		register("JPEG", IMAGE_JPG, "image/jpeg");
		register("GIF", IMAGE_GIF, "image/gif");
		register("PNG", IMAGE_PNG, "image/png");
		register("BMP", IMAGE_BMP, "image/x-ms-bmp");
		register("WBMP", IMAGE_WBMP, "image/vnd.wap.wbmp");

		register("M3U", PLAYLIST_M3U, "audio/x-mpegurl");
		register("PLS", PLAYLIST_PLS, "audio/x-scpls");
		register("WPL", PLAYLIST_WPL, "application/vnd.ms-wpl");

		StringBuilder builder = new StringBuilder();
		// HashMap iteration order is not defined, so the order of names in extensionList is not
		// stable and it should be treated as a set.
		Iterator<String> iterator = extensionMap.keySet().iterator();
		while (iterator.hasNext()) {
			if (builder.length() > 0) {
				builder.append(',');
			}
			builder.append(iterator.next());
		}
		// extensionList is declared at the end of the class without an initializer. Giving it one
		// would reset it after this block runs, because static initializers run in source order.
		extensionList = builder.toString();

	}

	public static boolean isAudioType(int fileType) {
		// The two ranges follow the code bands, so a new audio code must fall inside one of them
		// to be recognised.
		return (fileType >= AUDIO_MP3 && fileType <= AUDIO_OGG) || (fileType >= AUDIO_MIDI && fileType <= AUDIO_IMY);
	}

	public static boolean isVideoType(int fileType) {
		return (fileType >= VIDEO_MP4 && fileType <= VIDEO_WMV);
	}

	public static boolean isImageType(int fileType) {
		return (fileType >= IMAGE_JPG && fileType <= IMAGE_WBMP);
	}

	public static boolean isPlaylistType(int fileType) {
		return (fileType >= PLAYLIST_M3U && fileType <= PLAYLIST_WPL)
				|| (fileType >= PLAYLIST_M3U_LEGACY && fileType <= PLAYLIST_WPL_LEGACY);
	}

	/**
	 * Removes everything from the first '?' on, so "a.jpg?v=1" becomes "a.jpg". findEntry does not
	 * do this itself.
	 */
	public static String stripQuery(String str) {
		return str.replaceAll("\\?.*", "");
	}

	public static MediaEntry findEntry(String pathStr) {

		// A path like "dir.v2/file" yields "V2/FILE", which has no entry, so null comes back.
		int idx = pathStr.lastIndexOf(".");
		if (idx < 0) {
			return null;
		}

		// For example, "photo.jpeg" gives "JPEG", which maps to IMAGE_JPG.
		String extension = pathStr.substring(idx + 1).toUpperCase();
		return extensionMap.get(extension);
	}

	public static boolean isImageFile(String path) {

		MediaEntry entry = findEntry(path);

		if (entry != null) {
			return isImageType(entry.type);
		}

		return false;
	}

	public static boolean isAudioFile(String path) {
		MediaEntry entry = findEntry(path);

		if (entry != null) {
			return isAudioType(entry.type);
		}

		return false;
	}

	public static boolean isVideoFile(String path) {
		MediaEntry entry = findEntry(path);

		if (entry != null) {
			return isVideoType(entry.type);
		}

		return false;
	}

	public static String getMimeType(String path) {

		MediaEntry entry = findEntry(path);

		if (entry != null) {
			return entry.mimeType;
		}

		// An unknown or missing extension gives an empty string, not UNKNOWN_MIME_TYPE.
		return "";
	}

	public static int getTypeByMime(String mime) {
		Integer type = mimeTypeMap.get(mime);
		if (type == null) {
			// 0 falls in none of the type bands, so every is*Type check returns false for it.
			return 0;
		}
		return type.intValue();
	}

	public static String extensionList;
}
