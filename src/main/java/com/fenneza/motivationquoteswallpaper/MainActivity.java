/*
 * onCreate sizes both buttons from AppConfig's screen size, routes both to onClick and shows the
 * first entry. position is the only state, and currentAsset turns it into the asset path that
 * showing and saving both read. shuffledIds must hold at least one id before this screen starts:
 * get(0) throws on an empty list, and the modulo in onClick would divide by zero.
 */
package com.fenneza.motivationquoteswallpaper;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the shipped wallpapers one at a time in config.shuffledIds order; Download saves the shown
 * one into the download folder as <id>.png.
 */
public class MainActivity extends Activity implements OnClickListener {

	AppConfig config = AppConfig.instance();

	ImageView wallpaperView;
	TextView nextButton, downloadButton;

	// the index into config.shuffledIds of the wallpaper on screen
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_activity);

		wallpaperView = (ImageView)findViewById(R.id.wallpaper);
		nextButton = (TextView)findViewById(R.id.next);
		downloadButton = (TextView)findViewById(R.id.download);

		// A zero width with weight 1.0 makes the two buttons split the row equally. Height is 100
		// px on the 1280 reference, e.g. 150 on a 1920 px screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, config.screenHeight * 100/1280, 1.0f);
		params.leftMargin = params.rightMargin = config.screenWidth * 10/720;
		params.topMargin = params.bottomMargin = config.screenHeight * 10/1280;
		// Both buttons share one params object, so a later change to it reaches both.
		nextButton.setLayoutParams(params);
		downloadButton.setLayoutParams(params);

		nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaled(40));
		downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaled(40));
		nextButton.setTypeface(config.typeface);
		downloadButton.setTypeface(config.typeface);

		nextButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);

		showWallpaper();
	}

	String currentAsset()
	{
		// The id, not the position, names the file: id 3 gives "wallpapers/3.png".
		return "wallpapers/" + config.shuffledIds.get(position) + ".png";
	}

	void showWallpaper()
	{
		try
		{
			// A missing or unreadable asset is only logged, and the view keeps the previous
			// bitmap.
			InputStream is = getAssets().open(currentAsset());
			wallpaperView.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by comparing the view with the two stored buttons. Any other view
		// does nothing.
		if(v == nextButton)
		{
			// after the last wallpaper it wraps to the first
			position = (position + 1) % config.shuffledIds.size();
			showWallpaper();
		}
		else if(v == downloadButton)
		{
			// Naming the file by id means saving the same wallpaper twice rewrites one file, since
			// FileOutputStream truncates it.
			File file = new File(config.downloadFolder, config.shuffledIds.get(position) + ".png");
			try
			{
				// mkdirs creates the folder when it is missing. Its result is not checked, so a
				// folder that can't be made shows up as the FileNotFoundException from
				// FileOutputStream and the failure toast.
				config.downloadFolder.mkdirs();
				InputStream is = getAssets().open(currentAsset());
				OutputStream os = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int count;
				// Bytes are copied unchanged, 8 KiB at a time, so the saved file is the same PNG
				// as the asset.
				while((count = is.read(buffer)) != -1)
				{
					os.write(buffer, 0, count);
				}
				os.close();
				is.close();
				Toast.makeText(getApplicationContext(), "Wallpaper saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
			}
			catch(IOException e)
			{
				e.printStackTrace();
				// Any IOException from opening, copying or closing lands here.
				Toast.makeText(getApplicationContext(), "Could not save the wallpaper", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
