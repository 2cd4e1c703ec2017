/*
 * Keeps the activity so that onError can reach its gifIcon field directly. onSuccess has nothing
 * to do, because the loaded image stays in place.
 */
package com.fenneza.motivationquoteswallpaper;

import com.squareup.picasso.Callback;

/**
 * When the gif tile's logo can't be loaded, its default icon goes back in place of the loader.
 */
public class LogoLoadListener implements Callback {

	StartingActivity activity;

	public LogoLoadListener(StartingActivity activity)
	{
		this.activity = activity;
	}

	public void onSuccess()
	{
	}

	public void onError()
	{
		activity.gifIcon.setImageResource(R.drawable.icon_cool_wallpaper);
	}
}
