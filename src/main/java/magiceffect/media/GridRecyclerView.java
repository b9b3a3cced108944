/*
 * A RecyclerView with only the XML-inflation constructor, so layouts can declare it.
 */
package magiceffect.media;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The album list of PhotoDisplayViewImage.
 */
public class GridRecyclerView extends RecyclerView {

	public GridRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
