/*
 * Gives a ViewPager the given ImageViews, adding each one to the container when its page is
 * created and removing it when the page is destroyed.
 */
package dravotor.magiceffect.photoeditor;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One page per ImageView.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final List<ImageView> images;

	public ImagePagerAdapter(List<ImageView> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is the view itself, since instantiateItem returns the ImageView it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = images.get(position);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view lets the same ImageView be added again when its page comes back.
		container.removeView((View) object);
	}
}
