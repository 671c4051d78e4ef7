/*
 * Indexes bundled audio assets into five static maps, one per asset directory, keyed from a file's
 * base name to its asset path. Each load method lists its directory through AssetManager and
 * stores entries such as "one" to "sound/number/one.mp3". The maps are public and shared, and
 * loading again overwrites keys with the same name.
 */
package com.mivobex.powertrain.util;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundLoader {

	public static Map<String, String> musicSounds = new HashMap<String, String>();
	public static Map<String, String> numberSounds = new HashMap<String, String>();
	public static Map<String, String> commandSounds = new HashMap<String, String>();
	public static Map<String, String> encourageSounds = new HashMap<String, String>();
	public static Map<String, String> actionSounds = new HashMap<String, String>();
	
	public static void loadMusic(AssetManager am) {
		final String musicDir = "music";
		final String[] musicFiles = listAssets(am, musicDir);
		for (String file : musicFiles) {
			musicSounds.put(baseName(file), FormatUtils.join("/", musicDir, file));
		}
	}

	public static void loadNumberSounds(AssetManager am) {
		final String numberDir = "sound/number";
		final String[] numberFiles = listAssets(am, numberDir);
		for (String file : numberFiles) {
			numberSounds.put(baseName(file), FormatUtils.join("/", numberDir, file));
		}
	}

	public static void loadCommandSounds(AssetManager am) {
		final String commandDir = "sound/command";
		final String[] commandFiles = listAssets(am, commandDir);
		for (String file : commandFiles) {
			commandSounds.put(baseName(file), FormatUtils.join("/", commandDir, file));
		}
	}

	public static void loadEncourageSounds(AssetManager am) {
		final String encourageDir = "sound/encourage";
		final String[] encourageFiles = listAssets(am, encourageDir);
		for (String file : encourageFiles) {
			encourageSounds.put(baseName(file), FormatUtils.join("/", encourageDir, file));
		}
	}
	public static void loadActionSounds(AssetManager am) {
		final String actionDir = "sound/action";
		final String[] actionFiles = listAssets(am, actionDir);
		for (String file : actionFiles) {
			actionSounds.put(baseName(file), FormatUtils.join("/", actionDir, file));
		}
	}

	private static String[] listAssets(AssetManager am, String path) {
		String[] files = {};
		try {
			// An IOException is printed and leaves the empty array, so that directory adds
			// nothing.
			files = am.list(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return files;
	}

	private static String baseName(String audio) {
		// The base name is the text before the first dot, so "go.ogg" gives "go" and "a.b.mp3"
		// gives "a"; of two files with the same base name, only the last one listed is kept.
		return audio.substring(0, audio.indexOf("."));
	}
}
