package magiceffect.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The phone's photo albums, read from the media store.
 */
public class MediaGalleryController {

	public static class AlbumEntry {
		public final String bucketName;
		public final ArrayList<String> photos = new ArrayList<String>();

		AlbumEntry(String bucketName) {
			this.bucketName = bucketName;
		}
	}

	public static ArrayList<AlbumEntry> photoAlbumsSorted = new ArrayList<AlbumEntry>();

	/**
	 * Fills photoAlbumsSorted with one album per bucket, in the order the media store lists them
	 * newest first, each holding its photos' paths in that order.
	 */
	public static void loadGalleryPhotosAlbums(Context context) {
		String[] projection = {MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
		LinkedHashMap<Integer, AlbumEntry> albums = new LinkedHashMap<Integer, AlbumEntry>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int bucketId = cursor.getInt(0);
				AlbumEntry album = albums.get(bucketId);
				if (album == null) {
					album = new AlbumEntry(cursor.getString(1));
					albums.put(bucketId, album);
				}
				album.photos.add(cursor.getString(2));
			}
			cursor.close();
		}
		photoAlbumsSorted = new ArrayList<AlbumEntry>(albums.values());
	}
}
