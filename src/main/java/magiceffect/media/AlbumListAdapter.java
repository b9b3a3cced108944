/*
 * Shows one row per album in a RecyclerView: addAll appends albums and redraws, and
 * onBindViewHolder fills each row's cover, name and photo count. The cover is the album's first
 * photo path, loaded through the shared ImageLoader. Tapping a row passes its position, name,
 * count and cover path to the activity's selectAlbumData.
 */
package magiceffect.media;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import dravotor.magiceffect.photoeditor.PhotoDisplayViewImage;
import dravotor.magiceffect.photoeditor.R;

/**
 * One row per album: its cover photo, name and photo count. A tap hands the album to the activity.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.Holder> {

	private final PhotoDisplayViewImage activity;
	private final ImageLoader imageLoader;
	/**
	 * Only addAll changes this list and nothing clears it, so calling addAll twice with the same
	 * albums lists each album twice.
	 */
	private final ArrayList<MediaGalleryController.AlbumEntry> albums = new ArrayList<MediaGalleryController.AlbumEntry>();

	public AlbumListAdapter(PhotoDisplayViewImage activity, ImageLoader imageLoader) {
		this.activity = activity;
		this.imageLoader = imageLoader;
	}

	public void addAll(List<MediaGalleryController.AlbumEntry> entries) {
		albums.addAll(entries);
		// Rebinds every row, because it does not report which index range was added.
		notifyDataSetChanged();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself; passing parent
		// still applies the layout's params.
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, final int position) {
		final MediaGalleryController.AlbumEntry album = albums.get(position);
		// Needs at least one photo per album, since an empty list throws
		// IndexOutOfBoundsException. Albums built by loadGalleryPhotosAlbums are only created
		// while adding a photo, so they always hold one.
		final String cover = album.photos.get(0);
		imageLoader.displayImage("file://" + cover, holder.cover);
		holder.name.setText(album.bucketName);
		holder.count.setText(String.valueOf(album.photos.size()));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// position is captured when the row is bound, so it is the album's index at that
				// bind.
				activity.selectAlbumData(position, album.bucketName, album.photos.size(), cover);
			}
		});
	}

	@Override
	public int getItemCount() {
		return albums.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		final ImageView cover;
		final TextView name;
		final TextView count;

		Holder(View itemView) {
			super(itemView);
			cover = (ImageView) itemView.findViewById(R.id.album_cover);
			name = (TextView) itemView.findViewById(R.id.album_name);
			count = (TextView) itemView.findViewById(R.id.album_count);
		}
	}
}
