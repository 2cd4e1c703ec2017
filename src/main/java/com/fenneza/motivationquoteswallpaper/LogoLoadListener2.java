/*
 * Keeps the activity so that onError can set valentineLetterIcon directly. onSuccess leaves the
 * loaded image alone, so it needs no body.
 */
package com.fenneza.motivationquoteswallpaper;

import com.squareup.picasso.Callback;

/**
 * When the letter tile's logo can't be loaded, its default icon goes back in place of the loader.
 */
public class LogoLoadListener2 implements Callback {

	StartingActivity activity;

	public LogoLoadListener2(StartingActivity activity)
	{
		this.activity = activity;
	}

	public void onSuccess()
	{
	}

	public void onError()
	{
		activity.valentineLetterIcon.setImageResource(R.drawable.icon_unique_wallpaper);
	}
}
