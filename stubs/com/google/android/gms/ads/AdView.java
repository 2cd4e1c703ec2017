// Stand-in for Google Mobile Ads, which no registry here serves: no ad service is reached. The
// banner is a plain placeholder, "loaded" once an ad unit id and a size are set.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(255, 224, 130));
		setTextColor(Color.BLACK);
		setPadding(0, 24, 0, 24);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Calls back at once, unlike the library, which loads asynchronously and throws when the ad
	 * unit id or size is unset.
	 */
	public void loadAd(AdRequest request) {
		if (adUnitId != null && adSize != null) {
			setText("Ad banner (stand-in)");
			if (adListener != null) adListener.onAdLoaded();
		} else if (adListener != null) {
			adListener.onAdFailedToLoad(0);
		}
	}
}
