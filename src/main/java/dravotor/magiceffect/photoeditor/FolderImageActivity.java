package dravotor.magiceffect.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import magiceffect.media.MediaGalleryController;

/**
 * The photos of the album that PhotoDisplayViewImage chose (Utils.imagePo). A tap opens the photo
 * in CropActivity.
 */
public class FolderImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);

		final ArrayList<String> paths = MediaGalleryController.photoAlbumsSorted.get(Utils.imagePo).photos;
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new imageAdapter(this, paths, paths.size()));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// CropActivity reads the Uri's text as the file's path.
				Utils.selectedImageUri = Uri.parse(paths.get(position));
				Utils.gallery = true;
				startActivity(new Intent(FolderImageActivity.this, CropActivity.class));
			}
		});
	}
}
