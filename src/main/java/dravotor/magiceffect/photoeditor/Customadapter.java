/*
 * Backs a grid of effect thumbnails. Each item is a file name from the list given to the
 * constructor, and getView shows assets/thumb/<name> in a recycled ImageView through Universal
 * Image Loader. initImageLoader sets up the shared ImageLoader singleton and must run before
 * getView. The two-argument constructor calls it, while the one-argument constructor sets neither
 * the loader nor the inflater.
 */
package dravotor.magiceffect.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

public class Customadapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    File[] listFile;
    /**
     * The two-argument constructor replaces this with the caller's list itself, so later edits to
     * that list appear after notifyDataSetChanged.
     */
    ArrayList<String> fileNames = new ArrayList<>();
    ArrayList<String> groupNames = new ArrayList<>();

    final int THUMBSIZE = 110;
    String applicationname;

    public Customadapter(Context context) {
        this.context = context;
    }

    public Customadapter(Context context, ArrayList<String> effectNames) {
        this.context = context;
        this.fileNames = effectNames;
        initImageLoader(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return fileNames.size();
    }

    @Override
    public String getItem(int position) {
        return fileNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since items have no other stable key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its ImageView
        // is cached in a ViewHolder tag. Otherwise the tag is reused and findViewById is skipped.
        if (view == null) {
            holder = new ViewHolder();

            // With a null parent, the layout root's own layout params are not applied.
            view = inflater.inflate(R.layout.custom_image, null);
            holder.imageview = (ImageView) view.findViewById(R.id.grid_item);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        ImageLoader.getInstance().displayImage("assets://thumb/" + fileNames.get(position), holder.imageview);

        return view;
    }

    public static void initImageLoader(Context context) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .showImageOnLoading(android.R.drawable.stat_sys_download)
                .showImageForEmptyUri(android.R.drawable.ic_dialog_alert)
                .showImageOnFail(android.R.drawable.stat_notify_error)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        // The config lowers thread priority and uses LIFO order, so the most recently requested
        // thumbnails load first. It also names disk cache files by MD5 and keeps one cached size
        // per image in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(null).build();
        // This initialises the process-wide singleton, and it runs again for every adapter built
        // with the two-argument constructor.
        ImageLoader.getInstance().init(config);
    }

    class ViewHolder {
        ImageView imageview;
    }

}
