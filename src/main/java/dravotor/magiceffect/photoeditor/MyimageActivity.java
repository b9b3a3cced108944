/*
 * Shows the gallery's images as swipeable full-screen pages, with buttons to delete or share the
 * shown image and a back button. onCreate decodes one bitmap per adapter item from the paths in
 * GallaryActivity.listFile, wraps each in an ImageView and hands the list to an ImagePagerAdapter.
 * The delete and share listeners are set again on every onPageScrolled call, so both act on the
 * page index from the latest scroll callback.
 */
package dravotor.magiceffect.photoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyimageActivity extends Activity {
	ViewPager viewPager;
	RelativeLayout flEditor;
	Context context;

	Bitmap icon;
	ImageView imageView;
	 
	List<ImageView> images;

	TextView idLabel, titleText;

	int idQueue, imageIndex;

	
	String str;
	static final int NONE = 5;
	
	   Matrix savedMatrix = new Matrix();

	   // We can be in one of these 3 states
	   
	   static final int DRAG = 6;
	   static final int ZOOM = 7;
	  
	   int mode = DRAG; 

	   // Remember some things for zooming
	   PointF start = new PointF();
	   PointF mid = new PointF();
	   float[] lastEvent = null;
	   float scale = 0f;
	   int position1;
	   int dili,dilip;
	    
	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.activity_myimage);
	      flEditor = (RelativeLayout) findViewById(R.id.shre);
	      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 // The adapter is used only for its count, which bounds the loop below, so each index up
		 // to that count must also exist in GallaryActivity.listFile.
		 imageAdapter imageAdapter = new imageAdapter(this);
	 
	    titleText = (TextView) findViewById(R.id.textView1);
	    titleText.setTypeface(Typeface.createFromAsset(getAssets(),"AvenirLTStd-Medium.otf"));
	    
		images = new ArrayList<ImageView>();

		imageIndex = 0;
		while (imageIndex < imageAdapter.getCount()) {
			imageView = new ImageView(this);
			// CENTER draws the bitmap at its own size without scaling, so the decoded size is the
			// size shown.
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			images.add(imageView);

			str = GallaryActivity.listFile[imageIndex].toString();

		
			// The image is decoded at the smallest power-of-two sample that fits the screen, so
			// that every page can be held at once. If the file can't be decoded, decodeFile
			// returns null and the page stays blank.
			Bitmap bitmap = BitmapCompression.decodeFile(new File(str),
					getResources().getDisplayMetrics().heightPixels, getResources().getDisplayMetrics().widthPixels);
			imageView.setImageBitmap(bitmap);
						imageIndex++;
		}

		ImagePagerAdapter pageradapter = new ImagePagerAdapter(images);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pageradapter);
		// The starting page comes from the static Utils.position, and ViewPager clamps an
		// out-of-range index to the nearest page.
		viewPager.setCurrentItem(Utils.position);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
			
			}
			
			// While a swipe is in progress, position is the leftmost page on screen, so the
			// buttons keep targeting the page being left until the scroll settles.
			@Override
			public void onPageScrolled(final int position, float arg1, int arg2) {
			
						findViewById(R.id.deleteImageview).setOnClickListener(new View.OnClickListener() {
							

							// The file is fixed when the listener is built, so the target changes
							// only when a later scroll callback replaces the listener.
							File fdelete = new File(GallaryActivity.listFile[position].toString());

						
							@Override
							@SuppressLint("ShowToast")
							public void onClick(View arg0) {

								if (fdelete.exists()) {
									
									fdelete.delete();
									// The media-scanner broadcast asks the system to rescan this
									// path so its media store entry for the deleted file can be
									// updated.
									Intent intent = new Intent(
											Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
									intent.setData(Uri.fromFile(fdelete));
									sendBroadcast(intent);
									
									// The pages built in onCreate are not rebuilt here, so the
									// gallery is reopened and this activity closed rather than
									// showing a page whose file is gone.
									startActivity(new Intent(MyimageActivity.this,GallaryActivity.class));
									finish();
								
								} 
	            					
							} 

						});
						findViewById(R.id.viewpagerbackimageView11).setOnClickListener(new View.OnClickListener() {
					

							@Override
							public void onClick(View v) {
								
								 String appName = getResources().getString(R.string.app_name);
						          
								   Intent shareIntent=new Intent(Intent.ACTION_SEND);
								   shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
								   
								   // The MIME type is always image/png, whatever the file's real
								   // format.
								   Uri uri = Uri.fromFile(new  File(GallaryActivity.listFile[position].toString()));
								   
								   shareIntent.setType("image/png");
								   shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
								   startActivity(Intent.createChooser(shareIntent, "Share Image"));
								
							}
						});
			
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			
					}

		});

	  
		findViewById(R.id.backpressedd111).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					onBackPressed();
			}


		});
		
	
	   }
	
	@Override
	  public void onBackPressed() {
	    // The default back handling already finishes the activity, so the extra finish call
	    // changes nothing.
	    super.onBackPressed();
	   
	    this.finish();
	  }
}
