/*
 * onCreate sizes the text and spacing from AppConfig's screen size, reads the folder's listing
 * once, sorts it and hands it to DownloadAdapter. The adapter decodes one file per cell each time
 * a cell is bound. Files saved later appear only when this screen is created again.
 */
package com.fenneza.motivationquoteswallpaper;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the wallpapers saved in the download folder; with none, a short text says so.
 */
public class DownloadGrid extends Activity {

	AppConfig config = AppConfig.instance();

	GridView gridView;
	TextView emptyText;
	File[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_grid);

		gridView = (GridView)findViewById(R.id.grid);
		emptyText = (TextView)findViewById(R.id.empty_text);

		emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaled(36));
		emptyText.setTypeface(config.typeface);
		// Spacings are 10 px on a 1280 by 720 reference, scaled by height and width: a 1920 px
		// tall screen gets 1920*10/1280 = 15.
		gridView.setVerticalSpacing(config.screenHeight * 10/1280);
		gridView.setHorizontalSpacing(config.screenWidth * 10/720);

		files = config.downloadFolder.listFiles();
		// listFiles gives null when the folder is missing or is not a directory. The empty array
		// then makes getCount 0, so the empty text shows.
		if(files == null)
		{
			files = new File[0];
		}
		// File order is by path name, so "10.png" sorts before "2.png".
		Arrays.sort(files);

		// the empty text shows in the grid's place while the adapter has no rows
		gridView.setEmptyView(emptyText);
		gridView.setAdapter(new DownloadAdapter());
	}

	class DownloadAdapter extends BaseAdapter
	{
		public int getCount() {
			return files.length;
		}

		public Object getItem(int position) {
			return files[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View childView, ViewGroup parentView) {
			// A recycled cell is always an ImageView built below, so it keeps its size and scale
			// type and only needs a new bitmap.
			ImageView imageView = (ImageView)childView;
			if(imageView == null)
			{
				imageView = new ImageView(DownloadGrid.this);
				// Cells fill the column width and are 300 px tall on the 1280 reference, e.g. 450
				// on a 1920 px screen.
				imageView.setLayoutParams(new GridView.LayoutParams(LayoutParams.FILL_PARENT, config.screenHeight * 300/1280));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// decodeFile gives null for a file it can't decode, which leaves the cell blank.
			imageView.setImageBitmap(BitmapFactory.decodeFile(files[position].getPath()));
			return imageView;
		}
	}
}
