/*
 * Runs the app's start screen. It measures the display into the shared AppConfig, scales every
 * view from a 720x1280 reference layout, fills a navigation drawer and a horizontal strip of store
 * links, and fetches two featured apps in the background. onCreate must run first, because the
 * screen sizes, typeface and default featured packages it stores are read by the click handlers,
 * the adapter and the exit dialog. The Start and download buttons check storage permissions first;
 * when a request is needed, pendingAction records which screen onRequestPermissionsResult should
 * open. Back shows a reusable exit dialog instead of leaving at once.
 */
package com.fenneza.motivationquoteswallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class StartingActivity extends Activity implements OnClickListener{

	
	// storage read and write permissions
	private static final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE};
	
	DrawerLayout drawerLayout;
	LinearLayout topLayout, drawerFrame;
	/**
	 * Name of the asset readAsset opens. LoadAppsTask and loadRelatedApps each set it just before
	 * reading, so whichever set it last decides what is read.
	 */
	public String assetName;
	/**
	 * onCreate writes the screen size and typeface into this object before any view sizing or font
	 * setting reads them.
	 */
	AppConfig config = AppConfig.instance();

	{
		// constructed for its side effects only
		new Bootstrap();
	}

	ImageView menuIcon,valentineLetterIcon, downloadIcon;
	TextView topText, drawerText, rateButton, startButton, downloadTitle;
	FrameLayout adBar;
	ListView listView;
	
	/**
	 * Created in onCreate and handed to the banner ad listener; a message whose what is 0 makes
	 * adBar visible.
	 */
	Handler handler;
	/**
	 * Built on the first back press and reused by every later one.
	 */
	Dialog exitDialog;
	
	LinearLayout scrollLayout;
	/**
	 * Filled in onCreate with one entry per appIconResIds entry; onClick maps index i to
	 * appPackages[i].
	 */
	ImageView[] appIcons;
	FrameLayout[] appFrames;
	
	TextView bottomTitle;
	
	LinearLayout valentineFrame, gifLayout, letterLayout;
	TextView gifText, letterText;
	ImageView gifIcon;
	
	/**
	 * Parallel to appPackages: entry i is the icon of the strip tile that opens appPackages[i], so
	 * both arrays must keep the same length and order.
	 */
	int[] appIconResIds = {
            R.drawable.icon_skull, R.drawable.icon_abstract,R.drawable.icon_minimal_new,R.drawable.icon_dark, R.drawable.icon_fire,R.drawable.icon_amoled,R.drawable.icon_galaxy,R.drawable.icon_psychedelic,R.drawable.icon_creative_new,R.drawable.icon_red
    };
	
	String[] appPackages = {
			"com.fenneza.skullwallpaper", "com.fenneza.abstractwallpaper", "com.fenneza.minimalwallpaper","com.fenneza.darkwallpaper", "com.fenneza.firewallpaper","com.fenneza.amoledwallpaper","com.fenneza.galaxywallpaper","com.fenneza.psychedelicwallpaper","com.fenneza.creativewallpaper","com.fenneza.redwallpaper"
    };


	/**
	 * Parallel to menuTitles. A row's position also selects the case in handleMenuClick, so
	 * inserting an entry shifts every later action.
	 */
	int[] menuIconResIds = {
			R.drawable.icon_creative_new, R.drawable.icon_minimal_new, R.drawable.icon_abstract, R.drawable.icon_colorful, R.drawable.icon_skull,R.drawable.icon_fire, R.drawable.icon_gold, R.drawable.icon_nature, R.drawable.icon_tiger, R.drawable.more, R.drawable.rate, R.drawable.share_black
	};
	String[] menuTitles = {
			"Creative Wallpaper", "Minimalist Wallpaper", "Abstract Wallpaper", "Colorful Wallpaper", "Skull Wallpaper", "Fire Wallpaper","Golden Wallpaper", "Nature Wallpaper", "Tiger Wallpaper", "More Apps", "Rate this app", "Share this app"
	};
	/**
	 * onCreate appends a newline and this package's web store link to this text; the drawer's
	 * share entry sends the result.
	 */
	String shareText = "Hey, I have found best 4k Ultra HD Beach Wallpaper. You will just loved it after use. You can download from here";
	
	/**
	 * Returns CryptoUtil's result for the given text, or the initial empty string if that call
	 * throws; the exception is only logged.
	 */
	public String decrypt(String encrypted) {
		 String decrypted ="";
		  String key = "YourSecKey";
		  try {
		   decrypted = CryptoUtil.crypt(key,encrypted);
		  } 
		  catch (Exception ex) 
		  {
		   ex.printStackTrace();
		  }  

		return decrypted;
	}

	/**
	 * Builds the exit dialog on the first press only, then shows it unless it is already showing.
	 * super.onBackPressed is never called, so the activity closes only through the dialog's exit
	 * button.
	 */
	@Override
	public void onBackPressed() {
		if(exitDialog == null)
		{
			exitDialog = new Dialog(this, R.style.Theme_Transparent);
			exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			exitDialog.setContentView(R.layout.exit);
			exitDialog.setCancelable(true);
			exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			// scaleAnimation is loaded only here, so it exists whenever the dialog does.
			scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
			LinearLayout mainLayout= (LinearLayout)exitDialog.findViewById(R.id.main_linear);
			TextView title = (TextView)exitDialog.findViewById(R.id.title);
			TextView description = (TextView)exitDialog.findViewById(R.id.desc);
			LinearLayout buttonLinear = (LinearLayout)exitDialog.findViewById(R.id.button_linear);
			TextView exitButton = (TextView)exitDialog.findViewById(R.id.exit);
			// Stored in a field so that later back presses can check and restart its animation.
			rateButton = (TextView)exitDialog.findViewById(R.id.rate);
			TextView laterButton = (TextView)exitDialog.findViewById(R.id.later);

			// Sizes are pixels scaled from a 720-wide reference. Multiplication comes before the
			// integer division, so a 1080-wide screen gives 1080*50/720 = 75 px here and 63 px for
			// the buttons.
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX,config. screenWidth * 50/720);
			description.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 40/720);
			exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 42/720);
			rateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 42/720);
			laterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 42/720);

			title.setTypeface(config.typeface);
			description.setTypeface(config.typeface);
			exitButton.setTypeface(config.typeface);
			rateButton.setTypeface(config.typeface);
			laterButton.setTypeface(config.typeface);


			// Heights scale from a 1280-tall reference. On a 1920-tall screen the title is 150 px
			// with a 22 px bottom margin (28800/1280 = 22.5, truncated).
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, config.screenHeight * 100/1280);
			params.bottomMargin = config.screenHeight * 15/1280;
			title.setLayoutParams(params);

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(config.screenWidth * 670/720, config.screenHeight * 100/1280);
			params2.bottomMargin = config.screenHeight * 15/1280;
			params2.topMargin = config.screenHeight * 55/1280;
			buttonLinear.setLayoutParams(params2);

			// Exit and later share this weighted params object, so the three buttons split the row
			// equally.
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
			exitButton.setLayoutParams(params3);
			laterButton.setLayoutParams(params3);

			// A fresh object is needed here, because setting margins on the shared one would also
			// pad the exit and later buttons.
			params3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
			params3.leftMargin = params3.rightMargin = config.screenWidth * 20/720;
			rateButton.setLayoutParams(params3);

			FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			params4.leftMargin = params4.rightMargin = config.screenWidth * 10/720;
			mainLayout.setLayoutParams(params4);

			exitButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					exitDialog.dismiss();
					finish(); 
				}
			});

			rateButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					exitDialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Tries the store app's market URI first and falls back to the web page when
					// no activity can handle it.
					try {
						intent.setData(Uri.parse("market://details?id=" + getPackageName()));
						startActivity(intent);
					} catch (android.content.ActivityNotFoundException anfe) {
						intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
						startActivity(intent);
					}
				}
			});

			laterButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					exitDialog.dismiss();
				}
			});
		}

		if(exitDialog != null)
		{
			if (!exitDialog.isShowing()) {
				exitDialog.show();
				// The scale animation starts only if none is attached, so repeated shows do not
				// restart it.
				if(rateButton.getAnimation()==null)
				rateButton.startAnimation(scaleAnimation);
			}
		}
	}
	
	/**
	 * Dispatches by comparing the clicked view with the stored fields. Any view that matches none
	 * of them falls through to the scan of the app strip.
	 */
	@Override
	public void onClick(View v) {
		if(v == menuIcon)
		{
			drawerLayout.openDrawer(drawerFrame);
		}
		else if(v == downloadIcon)
		{
			// Opens the download grid at once when both permissions are held. Otherwise it records
			// pendingAction 1 and asks, and onRequestPermissionsResult opens the grid after a
			// grant.
			if (hasPermissions(this, PERMISSIONS)) {

				Intent intent = new Intent(getApplicationContext(), DownloadGrid.class);
				startActivity(intent);
				overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

			} else
			{
				pendingAction=1;
				ActivityCompat.requestPermissions(this,PERMISSIONS, 0);
			}
		}
		else if(v==gifLayout)
		{
			try
	          {
				Intent intent = new Intent(Intent.ACTION_VIEW);
	              // relatedPackages[0] holds the default set in onCreate until LoadAppsTask
	              // replaces it.
	              intent.setData(Uri.parse(config.marketPrefix() + relatedPackages[0]));
	              startActivity(intent);
	          }
	          catch (android.content.ActivityNotFoundException anfe)
	          {
	              startActivity(new Intent(Intent.ACTION_VIEW,
	            		  Uri.parse(config.webPrefix() + relatedPackages[0])));
	          }
		}
		else if(v==letterLayout)
		{
			try
	          {
				Intent intent = new Intent(Intent.ACTION_VIEW);
	              intent.setData(Uri.parse(config.marketPrefix() + relatedPackages[1]));
	              startActivity(intent);
	          }
	          catch (android.content.ActivityNotFoundException anfe)
	          {
	              startActivity(new Intent(Intent.ACTION_VIEW,
	            		  Uri.parse(config.webPrefix() + relatedPackages[1])));
	          }
		}
		else if(v==startButton)
		{
			// Same permission flow as the download icon, with pendingAction 0 selecting
			// MainActivity after a grant.
			if (hasPermissions(this, PERMISSIONS)) {

				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
			} else
				{
					pendingAction=0;
					ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
				}

		}
		else
		{
			// Index i in appIcons maps to appPackages[i]; for example, the third tile opens the
			// third package.
			for(int i=0;i<appIcons.length;i++)
			{
				if(v==appIcons[i])
				{
					try
			          {
						Intent intent = new Intent(Intent.ACTION_VIEW);
			              intent.setData(Uri.parse("market://details?id="+ appPackages[i]));
			              startActivity(intent);
			          }
			          catch (android.content.ActivityNotFoundException anfe)
			          {
			              startActivity(new Intent(Intent.ACTION_VIEW,
			            		  Uri.parse("http://play.google.com/store/apps/details?id=" + appPackages[i])));
			          }
				}
			}
		}
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		

		super.onCreate(savedInstanceState);

		setContentView(R.layout.starting_activity);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The screen size must be stored before any scaling below, since every size is computed
		// from these two fields.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		config.screenHeight = dm.heightPixels;
		config.screenWidth = dm.widthPixels;

		try {
			// A failure to initialise ads is only logged, so the screen still builds.
			MobileAds.initialize(this,getResources().getString(R.string.app_id),null);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		config.init(getApplicationContext());
		config.loadSettings(getApplicationContext());
		
		// The typeface is created before any setTypeface call below and before the exit dialog can
		// use it.
		config.typeface = Typeface.createFromAsset(getAssets(), "title.ttf");
		
		// Appends this app's web store link to the share message. This happens once per activity
		// instance.
		shareText+="\n"+config.webPrefix()+getPackageName();
		
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		LinearLayout contentFrame = (LinearLayout)findViewById(R.id.content_frame);
		topLayout = (LinearLayout)findViewById(R.id.top_linear);
		menuIcon = (ImageView)findViewById(R.id.menu_icon);
		topText = (TextView)findViewById(R.id.top_text);
		downloadIcon = (ImageView)findViewById(R.id.download_list);
		
		
		adBar = (FrameLayout)findViewById(R.id.ad_bar);
		
		drawerFrame = (LinearLayout)findViewById(R.id.drawer_frame);
		drawerText = (TextView)findViewById(R.id.drawer_text);
		listView = (ListView)findViewById(R.id.listview);
		
		startButton = (TextView)findViewById(R.id.no1);
		
		scrollLayout = (LinearLayout)findViewById(R.id.linear_scroll);
		
		LinearLayout bottomLayout = (LinearLayout)findViewById(R.id.bottom_linear);
		
		scrollLayout.setPadding(0, config.screenHeight * 8/1280, 0, config.screenHeight * 8/1280);
		
		bottomTitle = (TextView)findViewById(R.id.bottom_download_title);
		bottomTitle.setTypeface(config.typeface);
		bottomTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 28/720);
		bottomTitle.setPadding(0, config.screenHeight * 8/1280, 0, config.screenHeight * 8/1280);
		bottomTitle.setText("Download our more Awesome apps");
		
		downloadTitle = (TextView)findViewById(R.id.download_title);
		

		valentineFrame = (LinearLayout)findViewById(R.id.valentine_frame);
		gifLayout = (LinearLayout)findViewById(R.id.valentine_gif);
		letterLayout = (LinearLayout)findViewById(R.id.valentine_letter);
		
		gifText = (TextView)findViewById(R.id.valentine_gif_text);
		gifIcon = (ImageView)findViewById(R.id.valentine_gif_icon);
		letterText = (TextView)findViewById(R.id.valentine_letter_text);
		valentineLetterIcon = (ImageView)findViewById(R.id.valentine_letter_icon);
		
		// All four callbacks are empty, so the listener reacts to nothing.
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            public void onDrawerOpened(View drawerView) {

            }

            public void onDrawerClosed(View drawerView) {

            }

            public void onDrawerStateChanged(int newState) {

            }
        });
		
		// One params object is shared by both views, giving them the same height, for example 120
		// px on a 1920-tall screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, config.screenHeight * 80/1280);
		topLayout.setLayoutParams(params);
		drawerText.setLayoutParams(params);
		
		// Icon width and height both come from the screen height, so the icons stay square: 90 px
		// on a 1920-tall screen, with a 15 px right margin on a 1080-wide one.
		params = new LinearLayout.LayoutParams(config.screenHeight * 60/1280, config.screenHeight * 60/1280);
		params.rightMargin = config.screenWidth * 10/720;
		menuIcon.setLayoutParams(params);
		downloadIcon.setLayoutParams(params);
		
		// These edit each view's existing params in place without a relayout request. That works
		// because the first layout pass runs after onCreate.
		params = (LinearLayout.LayoutParams)valentineFrame.getLayoutParams();
		params.leftMargin = params.rightMargin = params.bottomMargin = config.screenHeight * 5/1280;
		params = (LinearLayout.LayoutParams)letterLayout.getLayoutParams();
		params.leftMargin = config.screenHeight * 8/1280;
		
		params = (LinearLayout.LayoutParams)gifIcon.getLayoutParams();
		params.height = params.width = config.screenHeight * 100/1280;
		params.topMargin = config.screenHeight * 8/1280;
		
		params = (LinearLayout.LayoutParams)valentineLetterIcon.getLayoutParams();
		params.height = params.width = config.screenHeight * 100/1280;
		params.topMargin = config.screenHeight * 8/1280;
		
		params = (LinearLayout.LayoutParams)gifText.getLayoutParams();
		params.topMargin = params.bottomMargin = config.screenHeight * 2/1280;
		params = (LinearLayout.LayoutParams)letterText.getLayoutParams();
		params.topMargin = params.bottomMargin = config.screenHeight * 2/1280;
		
		params = (LinearLayout.LayoutParams)startButton.getLayoutParams();
		params.height = config.screenHeight * 100/1280;
		params.width = config.screenWidth * 240/720;
		
		params = (LinearLayout.LayoutParams)findViewById(R.id.bottom_line).getLayoutParams();
		params.bottomMargin = config.screenHeight * 30/1280;
		
		listView.setDividerHeight(config.screenHeight * 2/1280);
		
		startButton.setText("Start!");
		
		menuIcon.setOnClickListener(this);
		downloadIcon.setOnClickListener(this);
		topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaled(35));
		drawerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaled(35));
		startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaled(55));
		topText.setTypeface(config.typeface);
		drawerText.setTypeface(config.typeface);
		startButton.setTypeface(config.typeface);
		
		gifLayout.setOnClickListener(this);
		letterLayout.setOnClickListener(this);
		startButton.setOnClickListener(this);
		
		gifText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 28/720);
		letterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 28/720);
		
		downloadTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 20/720);
		downloadTitle.setPadding(0, config.screenHeight * 5/1280, 0, config.screenHeight * 5/1280);
		
		// The drawer list has one row per menu icon, and its taps go to handleMenuClick.
		listView.setAdapter(new WallpaperAdapter());
		
		appFrames = new FrameLayout[appIconResIds.length];
		appIcons = new ImageView[appIconResIds.length];
		
		// Each tile is a square 160/720 of the screen width: 240 px on a 1080-wide screen, with 10
		// px side margins (7560/720 = 10.5, truncated).
		int imageHeight = config.screenWidth * 160/720;
		
		for(int i=0;i<appIconResIds.length;i++)
		{
			// Inflated without a parent; addView at the end of each pass attaches it to the strip.
			View view = getLayoutInflater().inflate(R.layout.frame_list_item, null);
			
			appFrames[i] = (FrameLayout)view.findViewById(R.id.frame);
			appIcons[i] = (ImageView)view.findViewById(R.id.image);
			
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(imageHeight, imageHeight, Gravity.CENTER);
			frameParams.leftMargin = frameParams.rightMargin = config.screenWidth * 7/720;
			
			appFrames[i].setLayoutParams(frameParams);
			
			// Only the icon is clickable; onClick finds its index by scanning appIcons.
			appIcons[i].setOnClickListener(this);
			appIcons[i].setBackgroundResource(appIconResIds[i]);
			scrollLayout.addView(view);
		}
		
		downloadTitle.setText("Download our more Wallpapers");
		
		gifText.setText("Cool\nWallpaper");
		letterText.setText("Unique\nWallpaper");
		gifIcon.setImageResource(R.drawable.icon_cool_wallpaper);
		valentineLetterIcon.setImageResource(R.drawable.icon_unique_wallpaper);

		// Defaults for the two featured tiles, kept unless a successful LoadAppsTask replaces
		// them.
		relatedPackages[0] = "com.fenneza.coolwallpaper";
		relatedPackages[1] = "com.fenneza.uniquewallpaper";
	
		// Hidden until the handler receives a message whose what is 0.
		adBar.setVisibility(View.GONE);
		
		handler = new Handler(new Handler.Callback() {
			
			// Returning false lets the Handler also pass the message to its own handleMessage,
			// which does nothing by default.
			public boolean handleMessage(Message msg) {
				
				if(msg.what == 0)
				{
					adBar.setVisibility(View.VISIBLE);
				}
					return false;

			}
		});

		// Banner Ad
		AdView mAdView = new AdView(this);
		// The ad view is added to adBar and loaded right away, while adBar itself stays hidden.
		mAdView.setAdUnitId(getResources().getString(R.string.banner_id));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new BannerAdListener(this, handler));
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		adBar.addView(mAdView, adParams);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// Cleared first so the list holds exactly the ids 1..itemCount. For example, itemCount 3
		// gives 1, 2, 3 in a random order such as 3, 1, 2.
		config.shuffledIds.clear();
		
		for(int i=0;i<config.itemCount();i++)
		{
			config.shuffledIds.add(i + 1);
		}
		
		Collections.shuffle(config.shuffledIds);
		
		
		// Featured apps are fetched only when online. Otherwise a dialog appears: its OK button
		// closes the activity, while cancelling it keeps the screen open.
		if(config.isOnline(this))
		{
			new LoadAppsTask().execute();
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Attention");
		    builder.setMessage("You are not connected with Internet, Please check your Internet.");

		    builder.setCancelable(true);
		    builder.setPositiveButton(
		        "OK",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                finish();
		            }
		        });

		    AlertDialog alert = builder.create();
		    alert.show();
		}
		
	}
	
	/**
	 * Set when the exit dialog is first built and reused on each later show.
	 */
	Animation scaleAnimation;

	ApiClient apiClient = new ApiClient();
	/**
	 * Runs the request off the main thread and stores the results in the outer arrays.
	 * onPostExecute then updates the views on the main thread, and only if succeeded was set.
	 */
	private class LoadAppsTask extends AsyncTask<String, Void, String>{

		boolean succeeded = false;
		
		
		@Override
		protected String doInBackground(String... params) {

			try
			{
				List<NameValuePair> postParams = new ArrayList<NameValuePair>();
				postParams.add(new BasicNameValuePair("app", getPackageName()));

				// assetName is set just before readAsset reads it, and the decrypted asset text is
				// used as the request address.
				assetName = "array1.json";
				String address = decrypt(readAsset(getApplicationContext()));

				// Posts one parameter, app, holding this package name.
				String result = apiClient.request(address, "POST", postParams);

				// A null result throws here and is caught below, leaving succeeded false.
				if(result.contains("data"))
				{

					// Needs at least two entries in data, each with name, package and logo. A
					// missing field throws partway through, so fields written before the throw
					// keep their new values while succeeded stays false.
					relatedNames[0] = new JSONObject(result).getJSONArray("data").getJSONObject(0).getString("name");
					relatedPackages[0] = new JSONObject(result).getJSONArray("data").getJSONObject(0).getString("package");
					logoUrls[0] = new JSONObject(result).getJSONArray("data").getJSONObject(0).getString("logo");

					relatedNames[1] = new JSONObject(result).getJSONArray("data").getJSONObject(1).getString("name");
					relatedPackages[1] = new JSONObject(result).getJSONArray("data").getJSONObject(1).getString("package");
					logoUrls[1] = new JSONObject(result).getJSONArray("data").getJSONObject(1).getString("logo");
					succeeded = true;
				}
			
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// The return value is unused; the outcome travels through succeeded.
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			
			if(succeeded)
			{
				
				loadRelatedApps();
			}
		}
	}
	
	/**
	 * Two slots each: index 0 feeds the first featured tile (gifLayout, gifIcon) and index 1 the
	 * second (letterLayout, valentineLetterIcon).
	 */
	String[] relatedPackages = new String[2];
	String[] logoUrls = new String[2];
	String[] relatedNames = new String[2];
	/**
	 * Puts the fetched names on the two featured tiles and loads both logos with Picasso, each
	 * showing a loader image meanwhile. A logo's address is the decrypted text of the second asset
	 * followed by the fetched logo path. Any exception is caught and ignored, leaving whatever was
	 * already set.
	 */
	void loadRelatedApps()
	{
		try
		{
		gifText.setText(relatedNames[0]);
		letterText.setText(relatedNames[1]);

		// Switches readAsset to the second asset, which both reads below use.
		assetName = "array2.json";

		RequestCreator logoRequest = Picasso.with(getApplicationContext()).load(decrypt(readAsset(getApplicationContext()))+logoUrls[0]);
		logoRequest.placeholder(R.drawable.loader);
		logoRequest.into(gifIcon, new LogoLoadListener(this));

		RequestCreator logoRequest2 = Picasso.with(getApplicationContext()).load(decrypt(readAsset(getApplicationContext()))+logoUrls[1]);
		logoRequest2.placeholder(R.drawable.loader);
		logoRequest2.into(valentineLetterIcon, new LogoLoadListener2(this));
		}
		catch (Exception e)
		{
		}
		
	}
	
	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		LinearLayout layout;
		ImageView icon;
		TextView title;
	}
	
	class WallpaperAdapter extends BaseAdapter
	{

		public int getCount() {
			return menuIconResIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Sizing and typeface are applied only when a row is first inflated. A recycled row keeps
		 * them and only gets a new icon, title and listener.
		 */
		public View getView(int position, View childView, ViewGroup parentView) {
			
			ViewHolder viewHolder = null;
			
			if(childView==null)
			{
				childView = getLayoutInflater().inflate(R.layout.list_item, parentView, false);
				
				viewHolder = new ViewHolder();
				
				viewHolder.layout = (LinearLayout)childView.findViewById(R.id.main_linear);
				viewHolder.icon = (ImageView)childView.findViewById(R.id.image);
				viewHolder.title = (TextView)childView.findViewById(R.id.text);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, config.screenHeight * 110/1280);
				viewHolder.layout.setLayoutParams(params);
				
				params = new LinearLayout.LayoutParams(config.screenHeight * 90/1280, config.screenHeight * 90/1280);
				params.leftMargin = params.rightMargin = config.screenWidth * 20/720;
				viewHolder.icon.setLayoutParams(params);
				
				viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaled(32));
				viewHolder.title.setTypeface(config.typeface);
			
				childView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder)childView.getTag();
			}
			
			final int pos = position;
			
			viewHolder.icon.setBackgroundResource(menuIconResIds[position]);
			viewHolder.title.setText(menuTitles[position]);
			
			// Reset on every bind so that a recycled row acts on its current position.
			childView.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					handleMenuClick(pos);
				}
			});
			
			return childView;
		}
	}

	// closes the drawer, then opens the store page or the share chooser for the tapped menu entry
	private void handleMenuClick(int position)
	{
		drawerLayout.closeDrawer(drawerFrame);

		// Cases 0-8 open fixed store pages, 9 a publisher search, 10 this app's page and 11 a
		// share chooser. Each store case tries the market URI before the web URL, and positions
		// outside 0-11 do nothing.
		switch(position)
		{
		case 0:
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.marketPrefix() + "com.fenneza.creativewallpaper")));
			}
			catch (android.content.ActivityNotFoundException anfe)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.webPrefix() + "com.fenneza.creativewallpaper")));
			}
			break;

		case 1:
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.marketPrefix() + "com.fenneza.minimalwallpaper")));
			}
			catch (android.content.ActivityNotFoundException anfe)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.webPrefix() + "com.fenneza.minimalwallpaper")));
			}
			break;

		case 2:
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.marketPrefix() + "com.fenneza.abstractwallpaper")));
			}
			catch (android.content.ActivityNotFoundException anfe)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.webPrefix() + "com.fenneza.abstractwallpaper")));
			}
			break;

		case 3:
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.marketPrefix() + "com.fenneza.colorfulwallpaper")));
			}
			catch (android.content.ActivityNotFoundException anfe)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.webPrefix() + "com.fenneza.colorfulwallpaper")));
			}
			break;

		case 4:
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.marketPrefix() + "com.fenneza.skullwallpaper")));
			}
			catch (android.content.ActivityNotFoundException anfe)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.webPrefix() + "com.fenneza.skullwallpaper")));
			}
			break;

		case 5:
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.marketPrefix() + "com.fenneza.firewallpaper")));
			}
			catch (android.content.ActivityNotFoundException anfe)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.webPrefix() + "com.fenneza.firewallpaper")));
			}
			break;

		case 6:
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.marketPrefix() + "com.fenneza.goldenwallpaper")));
			}
			catch (android.content.ActivityNotFoundException anfe)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.webPrefix() + "com.fenneza.goldenwallpaper")));
			}
			break;

		case 7:
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.marketPrefix() + "com.fenneza.naturewallpaper")));
			}
			catch (android.content.ActivityNotFoundException anfe)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.webPrefix() + "com.fenneza.naturewallpaper")));
			}
			break;

		case 8:
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.marketPrefix() + "com.fenneza.tigerwallpapers")));
			}
			catch (android.content.ActivityNotFoundException anfe)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.webPrefix() + "com.fenneza.tigerwallpapers")));
			}
			break;

		case 9:
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:4k%20Wallpapers")));
			}
			catch (android.content.ActivityNotFoundException anfe)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:4k%20Wallpapers")));
			}
			break;

		case 10:
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.marketPrefix() + getPackageName())));
			}
			catch (android.content.ActivityNotFoundException anfe)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.webPrefix() + getPackageName())));
			}
			break;

		case 11:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, shareText);
			try
			{
				// A chooser lets the user pick the target app; the toast shows only if even the
				// chooser cannot start.
				startActivity(Intent.createChooser(share, "Share App by..."));
			}
			catch (ActivityNotFoundException e)
			{
				Toast.makeText(getApplicationContext(), "No Application can found", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * Reads the whole asset named by assetName into a UTF-8 string, with the buffer sized by
	 * available(). On an IOException it logs and returns an empty string, so the caller must set
	 * assetName first.
	 */
	public String readAsset(Context context){
		String json = null;
		try {

			InputStream is = context.getAssets().open(assetName);

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");


		} catch (IOException ex) {
			ex.printStackTrace();
			return "";
		}
		return json;

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * Which screen opens after a permission grant: 0 for MainActivity, 1 for DownloadGrid. It is
	 * set right before each request and defaults to 0.
	 */
	int pendingAction = 0;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An interrupted request (empty results) or any entry equal to PERMISSION_DENIED stops here
		// without opening anything, so both storage permissions must be granted.
		if (grantResults.length == 0) {
			return;
		}
		for (int result : grantResults) {
			if (result == PackageManager.PERMISSION_DENIED) {
				return;
			}

		}

		// Every request uses code 0, so the value last written to pendingAction alone picks the
		// screen.
		if(pendingAction == 0)
		{
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		else
		{
			Intent intent = new Intent(getApplicationContext(), DownloadGrid.class);
			startActivity(intent);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

		}
	}

	/**
	 * Check that all given permissions have been granted by verifying that each entry in the
	 * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
	 */
	public static boolean hasPermissions(Activity context, String[] permissions) {
		// Stops at the first permission not granted; an empty array returns true.
		for (String permission : permissions) {
			if (ActivityCompat.checkSelfPermission(context, permission)
					!= PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}


}
