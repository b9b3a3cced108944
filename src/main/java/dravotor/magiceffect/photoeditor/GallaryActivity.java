/*
 * Lists the files of the Magic Effect folder on external storage, sorts them, and shows their
 * paths in a grid. A tap records the grid position in Utils.position and opens MyimageActivity.
 */
package dravotor.magiceffect.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * My creations: a grid of the pictures saved in <external storage>/Magic Effect. The files are
 * kept in listFile, in the grid's order, for MyimageActivity.
 */
public class GallaryActivity extends Activity {

	public static File[] listFile = new File[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);

		File[] files = new File(Environment.getExternalStorageDirectory(), "Magic Effect").listFiles();
		// A missing or unreadable folder makes listFiles return null, which becomes an empty grid.
		listFile = files == null ? new File[0] : files;
		// Sorting before paths is built makes index i name the same file in both listFile and
		// paths.
		Arrays.sort(listFile);
		ArrayList<String> paths = new ArrayList<String>();
		for (File file : listFile) {
			paths.add(file.getAbsolutePath());
		}

		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new imageAdapter(this, paths, paths.size()));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Utils.position = position;
				startActivity(new Intent(GallaryActivity.this, MyimageActivity.class));
			}
		});
	}
}
