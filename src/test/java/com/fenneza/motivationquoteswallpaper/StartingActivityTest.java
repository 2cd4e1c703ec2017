/*
 * Robolectric tests that start StartingActivity from its launch intent, drive it through its
 * fields and views, and check the intents it starts. Each call to next() removes one intent from
 * the shadow's queue, so the assertions must read the intents in the order they were started.
 * Tests that need another screen build MainActivity or DownloadGrid from the intent the app
 * started.
 */
package com.fenneza.motivationquoteswallpaper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartingActivityTest {

	/**
	 * The two prefixes are the same as AppConfig's marketPrefix and webPrefix. Store links use the
	 * first, and the second is the fallback when no store app answers.
	 */
	static final String MARKET = "market://details?id=", WEB = "http://play.google.com/store/apps/details?id=";
	static final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
	/**
	 * Drawer rows 0 to 8 open these packages in order. Rows 9, 10 and 11 are the publisher search,
	 * this app's own page and sharing.
	 */
	static final String[] ROW_PACKAGES = { "com.fenneza.creativewallpaper", "com.fenneza.minimalwallpaper",
			"com.fenneza.abstractwallpaper", "com.fenneza.colorfulwallpaper", "com.fenneza.skullwallpaper",
			"com.fenneza.firewallpaper", "com.fenneza.goldenwallpaper", "com.fenneza.naturewallpaper", "com.fenneza.tigerwallpapers" };

	Application app = RuntimeEnvironment.getApplication();
	StartingActivity activity;

	// starts the app the way its launcher does
	void launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		activity = Robolectric.buildActivity(StartingActivity.class, launch).setup().get();
	}

	Intent next() {
		// getNextStartedActivity removes and returns the oldest unread started intent, or null
		// when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	String nextUri() {
		return next().getDataString();
	}

	void clickRow(int row) {
		// A fresh row view is built with no recycled view and clicked directly, so this works only
		// if the adapter's rows carry their own click listeners; no ListView item click is fired.
		activity.listView.getAdapter().getView(row, null, activity.listView).performClick();
	}

	void frames() {
		// Sixty steps of 16 ms give about 0.96 s of looper time, and computeScroll at each step
		// moves the drawer's settle animation on to its end.
		for (int i = 0; i < 60; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
			activity.drawerLayout.computeScroll();
		}
	}

	@Test
	public void menuOpensTheDrawerWhoseRowsCloseItAndOpenPages() {
		launch();
		activity.menuIcon.performClick();
		frames();
		assertTrue(activity.drawerLayout.isDrawerOpen(activity.drawerFrame));
		clickRow(0);
		frames();
		// Clicking a row both closes the drawer and starts that row's page.
		assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerFrame));
		assertEquals(MARKET + ROW_PACKAGES[0], nextUri());
		for (int row = 1; row < ROW_PACKAGES.length; row++) {
			clickRow(row);
			assertEquals(MARKET + ROW_PACKAGES[row], nextUri());
		}
		clickRow(9);
		assertEquals("market://search?q=pub:4k%20Wallpapers", nextUri());
		clickRow(10);
		assertEquals(MARKET + app.getPackageName(), nextUri());
		clickRow(11);
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text ends with a newline and this app's web store link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + WEB + app.getPackageName()));
	}

	@Test
	public void storeLinksFallBackToTheWebWithoutAStoreApp() throws Exception {
		launch();
		// With checkActivities on, starting an intent that nothing resolves throws
		// ActivityNotFoundException. Only a browser for http and https is registered, so every
		// market: link fails and the app falls back to the web link.
		shadowOf(app).checkActivities(true);
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		filter.addDataScheme("https");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);

		activity.gifLayout.performClick();
		assertEquals(WEB + "com.fenneza.coolwallpaper", nextUri());
		activity.letterLayout.performClick();
		assertEquals(WEB + "com.fenneza.uniquewallpaper", nextUri());
		// The tenth strip icon is the red wallpaper app.
		activity.appIcons[9].performClick();
		assertEquals(WEB + "com.fenneza.redwallpaper", nextUri());
		for (int row = 0; row < ROW_PACKAGES.length; row++) {
			clickRow(row);
			assertEquals(WEB + ROW_PACKAGES[row], nextUri());
		}
		clickRow(9);
		// The publisher search falls back to the https store search, not to the WEB prefix.
		assertEquals("https://play.google.com/store/search?q=pub:4k%20Wallpapers", nextUri());
		clickRow(10);
		assertEquals(WEB + app.getPackageName(), nextUri());
		clickRow(11);
		// The share chooser has no taker either, so the app shows this toast text instead of
		// starting anything.
		assertEquals("No Application can found", ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();
		activity.exitDialog.findViewById(R.id.rate).performClick();
		assertEquals(WEB + app.getPackageName(), nextUri());
	}

	@Test
	public void onlineLaunchShowsTheBannerAndKeepsTheDefaultTiles() {
		// Runs AsyncTask background work inline on the calling thread. The idle below then
		// delivers the results and the banner's message 0.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		launch();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.adBar.getVisibility());
		assertTrue(activity.adBar.getChildAt(0) instanceof AdView);
		// The tiles still show their default texts and links after the background work has run.
		assertEquals("Cool\nWallpaper", activity.gifText.getText().toString());
		assertEquals("Unique\nWallpaper", activity.letterText.getText().toString());
		activity.gifLayout.performClick();
		assertEquals(MARKET + "com.fenneza.coolwallpaper", nextUri());
		activity.letterLayout.performClick();
		assertEquals(MARKET + "com.fenneza.uniquewallpaper", nextUri());
	}

	@Test
	public void stripIconsOpenTheirAppsPages() {
		launch();
		// The strip holds exactly ten icons, each opening com.fenneza.<name>wallpaper in this
		// order.
		String[] packages = { "skull", "abstract", "minimal", "dark", "fire", "amoled", "galaxy", "psychedelic", "creative", "red" };
		assertEquals(packages.length, activity.scrollLayout.getChildCount());
		for (int i = 0; i < packages.length; i++) {
			((ViewGroup) activity.scrollLayout.getChildAt(i)).findViewById(R.id.image).performClick();
			assertEquals(MARKET + "com.fenneza." + packages[i] + "wallpaper", nextUri());
		}
	}

	@Test
	public void startAndDownloadAskForStorageFirst() {
		launch();
		activity.startButton.performClick();
		// Both storage permissions are asked for together. Robolectric records the request as a
		// started intent with ACTION_REQUEST_PERMISSIONS.
		assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
		// One denied permission starts nothing, and empty arrays (a cancelled request) start
		// nothing. Only both granted opens MainActivity.
		activity.onRequestPermissionsResult(0, PERMISSIONS, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		assertNull(next());
		activity.onRequestPermissionsResult(0, new String[0], new int[0]);
		assertNull(next());
		activity.onRequestPermissionsResult(0, PERMISSIONS, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

		launch();
		activity.downloadIcon.performClick();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
		// The same request code 0 now leads to DownloadGrid, so the activity must remember which
		// button asked.
		activity.onRequestPermissionsResult(0, PERMISSIONS, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		assertEquals(DownloadGrid.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void backShowsOneExitDialogWithExitRateAndLater() {
		launch();
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// While the exit dialog shows, the rate button runs the activity's scaleAnimation.
		assertSame(activity.scaleAnimation, activity.rateButton.getAnimation());
		dialog.findViewById(R.id.later).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// A second back press shows the same dialog object again instead of building a new one.
		assertSame(dialog, activity.exitDialog);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.rate).performClick();
		assertEquals(MARKET + app.getPackageName(), nextUri());

		activity.onBackPressed();
		dialog.findViewById(R.id.exit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlineLaunchShowsAttentionAndOkFinishes() {
		// No active network makes isOnline false, which brings up the "Attention" alert at launch.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Attention", shadowOf(alert).getTitle().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Draining the looper lets the work started by OK run before the finishing check.
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startShowsShuffledWallpapersThatDownloadIntoTheGrid() throws Exception {
		// With the permissions already granted, start opens MainActivity at once, without a
		// request.
		shadowOf(app).grantPermissions(PERMISSIONS);
		launch();
		activity.startButton.performClick();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
		List<Integer> ids = AppConfig.instance().shuffledIds;
		// Five ids, one for each file the test build has under assets/wallpapers.
		assertEquals(5, ids.size());
		assertShows(main, ids.get(0));
		main.nextButton.performClick();
		assertShows(main, ids.get(1));
		// From index 1, four more clicks reach 5, and 5 % 5 = 0 brings the first wallpaper back.
		for (int i = 0; i < 4; i++) main.nextButton.performClick();
		assertShows(main, ids.get(0));

		main.downloadButton.performClick();
		File saved = new File(AppConfig.instance().downloadFolder, ids.get(0) + ".png");
		assertTrue(saved.isFile());
		assertEquals("Wallpaper saved to " + saved.getPath(), ShadowToast.getTextOfLatestToast());

		activity.downloadIcon.performClick();
		Intent gridIntent = next();
		DownloadGrid grid = Robolectric.buildActivity(DownloadGrid.class, gridIntent).setup().get();
		// One saved file gives one cell, and the empty text is hidden.
		assertEquals(1, grid.gridView.getAdapter().getCount());
		assertEquals(View.GONE, grid.emptyText.getVisibility());

		assertTrue(saved.delete());
		// A grid built after the delete lists nothing, so setEmptyView shows the text and hides
		// the grid.
		grid = Robolectric.buildActivity(DownloadGrid.class, gridIntent).setup().get();
		assertEquals(View.VISIBLE, grid.emptyText.getVisibility());
		assertEquals(View.GONE, grid.gridView.getVisibility());
	}

	void assertShows(MainActivity main, int id) throws Exception {
		Bitmap shown = ((BitmapDrawable) main.wallpaperView.getDrawable()).getBitmap();
		// Compares pixels with the asset decoded afresh, so a wrong id or a stale bitmap fails.
		assertTrue(shown.sameAs(BitmapFactory.decodeStream(app.getAssets().open("wallpapers/" + id + ".png"))));
	}
}
