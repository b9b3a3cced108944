/*
 * Lists every asset in the folders sticker1 through sticker11 into two parallel lists, folders and
 * names, whose entries at one index describe one image. The grid's adapter and its click handler
 * both index these lists by position. Their order is therefore folder by folder, with each folder
 * in the order the asset manager lists it. A tap stores the name in the one Utils field that
 * matches its folder and closes with RESULT_OK.
 */
package dravotor.magiceffect.photoeditor;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Sticker picker: a grid of the images in assets/sticker1 .. sticker11. A tap sets the Utils.stickerN
 * of the image's folder to its file name and returns RESULT_OK.
 */
public class FlowerViewAct extends Activity {

	/**
	 * Kept in step with names, because both grow together in the loop below.
	 */
	final ArrayList<Integer> folders = new ArrayList<Integer>();
	final ArrayList<String> names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);
		for (int folder = 1; folder <= 11; folder++) {
			try {
				for (String name : getAssets().list("sticker" + folder)) {
					folders.add(folder);
					names.add(name);
				}
			} catch (IOException e) {
				// A folder that cannot be listed is skipped, and the others still fill the grid.
				e.printStackTrace();
			}
		}

		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return names.size();
			}

			@Override
			public Object getItem(int position) {
				return names.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled cell when one is given; the image is decoded from its asset on
				// each call.
				ImageView imageView = convertView == null ? new ImageView(FlowerViewAct.this) : (ImageView) convertView;
				try {
					InputStream is = getAssets().open("sticker" + folders.get(position) + "/" + names.get(position));
					imageView.setImageDrawable(Drawable.createFromStream(is, null));
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return imageView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = names.get(position);
				// Example: an image from folder 3 sets Utils.sticker3, while folder 11 takes the
				// default branch.
				switch (folders.get(position)) {
					case 1: Utils.sticker1 = name; break;
					case 2: Utils.sticker2 = name; break;
					case 3: Utils.sticker3 = name; break;
					case 4: Utils.sticker4 = name; break;
					case 5: Utils.sticker5 = name; break;
					case 6: Utils.sticker6 = name; break;
					case 7: Utils.sticker7 = name; break;
					case 8: Utils.sticker8 = name; break;
					case 9: Utils.sticker9 = name; break;
					case 10: Utils.sticker10 = name; break;
					default: Utils.sticker11 = name; break;
				}
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
