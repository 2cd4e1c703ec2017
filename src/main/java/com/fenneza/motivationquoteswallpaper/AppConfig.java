/*
 * One lazily created object serves the whole process, and other code assigns its public fields
 * directly. init must run before downloadFolder is read, loadSettings before itemCount means
 * anything, and screenWidth must be set before scaled gives a useful size.
 */
package com.fenneza.motivationquoteswallpaper;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The one shared set of screen sizes, typeface, wallpaper ids and folders that the screens read.
 */
public class AppConfig {

	private static AppConfig instance;

	public int screenWidth, screenHeight;
	public Typeface typeface;
	public List<Integer> shuffledIds = new ArrayList<Integer>();
	public File downloadFolder;
	int wallpaperCount;

	public static AppConfig instance()
	{
		if(instance == null)
		{
			instance = new AppConfig();
		}
		return instance;
	}

	// the folder on external storage that MainActivity saves into and DownloadGrid lists
	public void init(Context context)
	{
		// getExternalFilesDir can return null when shared storage is not available, leaving
		// downloadFolder null.
		downloadFolder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	}

	// the app ships its wallpapers as assets/wallpapers/1.png, 2.png, ...
	public void loadSettings(Context context)
	{
		try
		{
			// The count is the number of entries under assets/wallpapers. A listing failure leaves
			// it at 0.
			wallpaperCount = context.getAssets().list("wallpapers").length;
		}
		catch(IOException e)
		{
			e.printStackTrace();
			wallpaperCount = 0;
		}
	}

	public int itemCount()
	{
		return wallpaperCount;
	}

	public String marketPrefix()
	{
		return "market://details?id=";
	}

	public String webPrefix()
	{
		return "http://play.google.com/store/apps/details?id=";
	}

	// a size on the 720 px wide reference layout, scaled to this screen's width
	public int scaled(int size)
	{
		// Multiplying before dividing keeps precision: with screenWidth 1080, scaled(36) is
		// 1080*36/720 = 54. The integer division drops any fraction, and an unset width of 0 gives
		// 0.
		return screenWidth * size / 720;
	}

	public boolean isOnline(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null info, and so false.
		return info != null && info.isConnected();
	}
}
