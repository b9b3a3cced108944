/*
 * Three buttons start the entry paths: the album screen, the system camera writing to a temp file,
 * and the saved pictures. A camera result gives CropActivity either the returned Uri or, with
 * Utils.camera false, the temp file.
 */
package dravotor.magiceffect.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import magiceffect.media.MediaGalleryController;

/**
 * The launcher screen: Gallery, Camera and My creations.
 */
public class MainActivity extends Activity {

	/**
	 * The request code that onActivityResult matches to pick out the camera's result.
	 */
	static final int CAMERA_CODE = 1212;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Runs on the tap, before the album screen starts.
				MediaGalleryController.loadGalleryPhotosAlbums(MainActivity.this);
				startActivity(new Intent(MainActivity.this, PhotoDisplayViewImage.class));
			}
		});
		findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The camera writes its picture to temp.jpg, where CropActivity reads it.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile()));
				startActivityForResult(intent, CAMERA_CODE);
			}
		});
		findViewById(R.id.btn_mycreations).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(MainActivity.this, GallaryActivity.class));
			}
		});
	}

	/**
	 * The same place that CropActivity reads temp.jpg from.
	 */
	File getTempFile() {
		// Uses external storage when it is mounted, otherwise the app's private files folder; both
		// use Utils.TEMP_FILE_NAME.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new File(Environment.getExternalStorageDirectory(), Utils.TEMP_FILE_NAME);
		}
		return new File(getFilesDir(), Utils.TEMP_FILE_NAME);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or any other request does nothing.
		if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
			// A camera that returns a Uri is read from it; otherwise CropActivity reads temp.jpg.
			Uri uri = data == null ? null : data.getData();
			// Both fields are written on each result, so a null Uri also clears a Uri left by an
			// earlier pick.
			Utils.selectedImageUri = uri;
			Utils.camera = uri != null;
			startActivity(new Intent(MainActivity.this, CropActivity.class));
		}
	}
}
