package com.example.other;

import android.widget.GridView;
import android.widget.ImageView;

/**
 * Views of the current EmojiconsPopup that the editor shows, hides and listens to.
 */
public class Util {

	/** The colour map, shown at its own pixel size. */
	public static ImageView color_img;

	/** The emoji grid. */
	public static GridView gridview;
}
