package dravotor.magiceffect.photoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class imageAdapter extends BaseAdapter
{

	LayoutInflater inflater;

	Context context;

	ArrayList<String> filePaths = new ArrayList<String>();
	File[] listFile;

	final int THUMBSIZE = 128;

	int height,width,imageCount;
	String applicationname;

	/**
	 * Static, so the most recent two-argument constructor sets it for every instance. An adapter
	 * made with the context alone counts this list; any other counts its own filePaths.
	 */
	static ArrayList<String> sharedPaths=new ArrayList<String>();

	/**
	 * Takes the most recent list of the two-argument constructor. Leaves inflater, width and
	 * height unset; getView depends on them.
	 */
	public imageAdapter(Context c)
	{
		context = c;
		filePaths = sharedPaths;
	}


	public imageAdapter(Context con,ArrayList<String> filePath,int count)
	{
		inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = con;
		this.filePaths = filePath;
		sharedPaths=filePath;
		imageCount=count;

		// Cells are square, a third of the screen width. For example, 1080 px gives 360×360.
		width = con.getResources().getDisplayMetrics().widthPixels/3;
		height=width;
	}


	public int getCount()
	{
		return filePaths.size();
	}

	public String getItem(int position)
	{
		return filePaths.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;
		View vi = convertView;

		if (vi == null)
		{

			holder = new ViewHolder();

			vi = inflater.inflate(R.layout.row_item, null);

			vi.setLayoutParams(new AbsListView.LayoutParams(width,height));

			holder.imageview = (ImageView) vi.findViewById(R.id.grid_item);
			holder.imageview.setAdjustViewBounds(true);

			holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			vi.setTag(holder);

		}
		holder = (ViewHolder) vi.getTag();


		// Decodes the full file on every bind, then center-crops and scales it to 128×128.
		// FIT_XY stretches that to fill the cell.
		holder.imageview.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(filePaths.get(position)), THUMBSIZE, THUMBSIZE));

		return vi;

	}

	class ViewHolder
	{
		ImageView imageview;
	}
}
