/*
 * Keeps the given handler and answers each onAdLoaded callback by sending it an empty message
 * whose what is 0, handled on that handler's own looper.
 */
package com.fenneza.motivationquoteswallpaper;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Tells StartingActivity's handler (message 0) that the banner has loaded, so the ad bar shows.
 */
public class BannerAdListener extends AdListener {

	Handler handler;

	public BannerAdListener(Context context, Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onAdLoaded()
	{
		handler.sendEmptyMessage(0);
	}
}
