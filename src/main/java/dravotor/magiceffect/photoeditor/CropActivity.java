/*
 * Shows a crop screen with a fixed 2:3 box for the picture chosen earlier, and passes the cropped
 * bitmap to PhotoEditActivity through Utils.bits. The source comes from shared Utils state. A
 * gallery URI is decoded to screen size and rotated by its EXIF orientation, and a camera URI is
 * oriented by Bitsadjuster. With no URI, a temp file is decoded from external storage, or from the
 * internal files dir when storage is not mounted. The Utils.gallery and Utils.camera flags are
 * reset to false once used. The screen also hosts an AdMob banner, a Facebook banner whose error
 * reveals the AdMob one, and an interstitial shown on save.
 */
package dravotor.magiceffect.photoeditor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;

public class CropActivity extends Activity{

	private CropImageView mImageView;
	private File mFileTemp;
	@SuppressWarnings("unused")
	private ContentResolver mContentResolver;
	public static final String ASPECT_X = null, ASPECT_Y = null,
			IMAGE_PATH = null;
	private Bitmap mBitmap;
	Uri selected;
	ImageView skipe, back, backdone;
	int screenWidth,screenHeight;
	Context context;
	com.google.android.gms.ads.AdView adview;
	Bitmap bmp,sourceBitmap;
	Boolean ismain=false;
	AdView adView;
	AdRequestHandler_Fb adhandler_fb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop2);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context = getApplicationContext();
		// The handler is built and prepared here so the save button's showInterstitial has a
		// Runnable and a loading ad to work with.
		adhandler_fb = new AdRequestHandler_Fb(context, CropActivity.this);
		adhandler_fb.requestIntrestial_handler(context);
		adview = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
		adview.loadAd(new AdRequest.Builder().build());
		adView = new AdView(CropActivity.this,
				getApplicationContext().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Fall back to the AdMob banner
				adview.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		adView.loadAd();
		adContainer.addView(adView);


		TextView txt = (TextView) findViewById(R.id.txt_top_crop);
		mImageView = (CropImageView) findViewById(R.id.cropImageView);
		Resources resources = getApplicationContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The screen pixel sizes cap the decoded bitmap below; note that the decoders take height
		// before width.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		ismain = getIntent().getBooleanExtra("isFromMain",false);
		Utils.cameraa = getIntent().getStringExtra("camera");
		mImageView.setFixedAspectRatio(true);
		// Values are width then height, so the crop box is taller than wide, for example 400 by
		// 600 pixels.
		mImageView.setAspectRatio(2, 3);
		txt.setTypeface(Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf"));
		// A non-null Utils.selectedImageUri selects the gallery or camera branch, and otherwise
		// the temp file branch runs. If the URI is set but neither flag is, sourceBitmap stays
		// null.
		if (Utils.selectedImageUri != null) {
			selected = Utils.selectedImageUri;
			if (Utils.gallery) {
				ExifInterface exifInterface = null;
				int orientation;
				// The URI's string form is used directly as a file path for both ExifInterface and
				// decodeFile.
				String imagepath = Utils.selectedImageUri.toString();
				try {
					exifInterface = new ExifInterface(imagepath);
				} catch (Exception e) {
					// ignored
				}
				// If the orientation tag is absent, or the file could not be read, 0 is used.
				orientation = exifInterface == null ? 0 : exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

				// Decoding against the screen size keeps memory bounded before the rotation makes
				// a second bitmap.
				Bitmap bitmap = BitmapCompression.decodeFile(new File(imagepath), screenHeight, screenWidth);
				sourceBitmap = BitmapCompression.rotateBitmapnew(bitmap, orientation);
				Utils.gallery = false;
			}
			if (Utils.camera) {
				try {
					sourceBitmap = Bitsadjuster
							.getCorrectlyOrientedImage(getApplicationContext(),
									selected, screenHeight);
					// Copying with ARGB_8888 and mutable set to true gives the crop view its own
					// mutable bitmap in a full-alpha format.
					sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

				} catch (IOException e) {
					e.printStackTrace();
				}
				Utils.camera=false;
			}
		} else {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				// The temp file is looked up on external storage when it is mounted, and in the
				// app's private files dir otherwise.
				mFileTemp = new File(Environment.getExternalStorageDirectory(),
						Utils.TEMP_FILE_NAME);
			} else {
				mFileTemp = new File(getFilesDir(), Utils.TEMP_FILE_NAME);
			}
			sourceBitmap = Bitsadjuster.decodeFile(mFileTemp, screenHeight,
					screenWidth);
			sourceBitmap = Bitsadjuster.adjustImageOrientation(mFileTemp,
					sourceBitmap);
			// The bitmap is made into a mutable ARGB_8888 copy, as in the camera branch.
			sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		mImageView.setImageBitmap(sourceBitmap);
		back = (ImageView) findViewById(R.id.btnback);
		findViewById(R.id.save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The interstitial check is only queued here, so it runs after this
						// handler has started PhotoEditActivity and called finish.
						adhandler_fb.showInterstitial();
						// The crop result is kept in the static Utils.bits, which is how
						// PhotoEditActivity receives it.
						Utils.bits = mImageView.getCroppedImage();
						startActivity(new Intent(getApplicationContext(),PhotoEditActivity.class));
						finish();
					}
				});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}
	@Override
	protected void onDestroy() {
		// The banners are released with the screen.
		adView.destroy();
		adview.destroy();
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// Back resets Utils.AllP to 0 and explicitly starts MainActivity, rather than only popping
		// this screen.
		Utils.AllP = 0;
		startActivity(new Intent(CropActivity.this, MainActivity.class));
		finish();
	}
	/**
	 * Fits bitmap inside Utils.w by (Utils.h minus the mar_pic dimension), keeping its aspect ratio,
	 * only when it exceeds Utils.w or Utils.h. For example, a 2000x1000 image with w=1000, h=1100
	 * and mar_pic=100 gets a 1000x1000 target, a scale of 0.5, and a 1000x500 result.
	 */
	Bitmap scaleDownLargeImageWithAspectRatio(Bitmap bitmap) {
		Matrix src = new Matrix();
		if (bitmap.getHeight() > Utils.h || bitmap.getWidth() > Utils.w) {
			src.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
	        		          new RectF(0, 0, Utils.w, Utils.h - getResources().getDimension(R.dimen.mar_pic)),
	        		          Matrix.ScaleToFit.CENTER);
		} else {
			// When the bitmap already fits, the source and destination rectangles match, so the
			// mapping keeps its size unchanged.
			src.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                              new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                              Matrix.ScaleToFit.CENTER);
		}
		// Filtering set to true smooths the pixels when the matrix scales down.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), src, true);
	}
}
