/*
 * Sets up a shared image loader, then fills a one-column album list whose adapter gets both this
 * activity and that loader. initImageLoader must run before initRecyclerViewAlbum, because the
 * adapter is built from the imageLoader field and would otherwise receive null. selectAlbumData
 * records the picked album and leaves this screen.
 */
package dravotor.magiceffect.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import magiceffect.media.AlbumListAdapter;
import magiceffect.media.ApplicationLoader;
import magiceffect.media.GridRecyclerView;
import magiceffect.media.MediaGalleryController;

/**
 * Lists albums from MediaGalleryController.photoAlbumsSorted. Picking one opens
 * FolderImageActivity through static Utils fields.
 */
@SuppressWarnings("deprecation")
public class PhotoDisplayViewImage extends Activity {

	ImageView backImage;

	ImageLoader imageLoader;

	static int pageIndex;

	TextView titleText;

	protected static Activity sourceActivity;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_display);
		backImage = (ImageView) findViewById(R.id.backImage);
		initImageLoader();
		initRecyclerViewAlbum();
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	
		titleText = (TextView) findViewById(R.id.txt1);

		titleText.setTypeface(Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf"));

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhotoDisplayViewImage.this.finish();

			}
		});

	}

	private void initRecyclerViewAlbum() {
		GridRecyclerView list = (GridRecyclerView) findViewById(R.id.recycler_album);
		list.setVisibility(View.VISIBLE);

		// A span count of 1 makes the grid a single vertical column of albums.
		GridLayoutManager layoutManager = new GridLayoutManager(
				ApplicationLoader.applicationContext, 1);
		list.setLayoutManager(layoutManager);
		AlbumListAdapter adapter = new AlbumListAdapter(
				PhotoDisplayViewImage.this, imageLoader);
		list.setAdapter(adapter);
		// The adapter is filled once here from the static list, so later changes to that list are
		// not shown.
		adapter.addAll(MediaGalleryController.photoAlbumsSorted);
	}

	/**
	 * The values go into static Utils fields before startActivity, and finishing removes this
	 * screen from the back stack.
	 */
	public void selectAlbumData(int imagePo, String buckname1, int totalimg,
			String imgPath) {
		

		Intent intent = new Intent(PhotoDisplayViewImage.this,
				FolderImageActivity.class);
		Utils.imagePo = imagePo;
		Utils.buckname1 = buckname1;
		Utils.totalimg = totalimg;
		Utils.imgPath = imgPath;
		startActivity(intent);
		finish();

	}

	private void initImageLoader() {
		// RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory but dropping
		// transparency.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();

		// Weak references let the garbage collector drop cached bitmaps at any collection, after
		// which they are loaded again.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
