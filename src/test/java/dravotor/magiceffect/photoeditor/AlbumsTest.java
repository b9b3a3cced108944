/*
 * Runs the gallery flow end to end. A content provider registered for the media store serves three
 * photo rows in two buckets. The test opens the album list from the start screen and checks each
 * row's name and count. It then taps an album, then a photo, and checks that the crop screen shows
 * that photo at its own size.
 */
package dravotor.magiceffect.photoeditor;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    /** The phone's media store: rows of bucket id, bucket name and file path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Set before the provider is registered; each row holds bucket id, bucket name and file
         * path, in the order of columns below.
         */
        static Object[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The full column order of every row in rows; the query's projection may ask for any
            // of these, in any order.
            String[] columns = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA};
            // Built on the caller's projection, so cursor.getInt(0) and the like hit the columns
            // the query asked for. Selection and sortOrder are ignored, so rows come back exactly
            // in the order given.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Maps each asked column to its place in a row, e.g. a projection of {DATA}
                    // reads row[2]. A column missing from columns gives indexOf -1 and throws
                    // ArrayIndexOutOfBoundsException.
                    values[i] = row[Arrays.asList(columns).indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void galleryListsTheAlbumsAndOpensAChosenPhotoInTheCrop() throws Exception {
        File dir = TestSupport.tempJpg().getParentFile();
        String a = TestSupport.jpeg(new File(dir, "DCIM/a.jpg"), TestSupport.solid(40, 60, Color.RED), 0).getPath();
        String b = TestSupport.jpeg(new File(dir, "Trips/b.jpg"), TestSupport.solid(50, 70, Color.GREEN), 0).getPath();
        String c = TestSupport.jpeg(new File(dir, "Trips/c.jpg"), TestSupport.solid(80, 30, Color.BLUE), 0).getPath();
        // Both Trips rows share bucket id 2, so they group into one album holding b then c. DCIM
        // lists first because the provider keeps row order instead of sorting by date taken.
        MediaStoreProvider.rows = new Object[][]{{1, "DCIM", a}, {2, "Trips", b}, {2, "Trips", c}};
        // Registering under MediaStore.AUTHORITY makes the gallery's EXTERNAL_CONTENT_URI query
        // reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        Activity main = StartApp.launch();
        main.findViewById(R.id.btn_gallery).performClick();
        Activity albums = TestSupport.startNext(main, PhotoDisplayViewImage.class);
        RecyclerView list = (RecyclerView) albums.findViewById(R.id.recycler_album);
        // Two bucket ids give two rows, so three photos do not mean three albums.
        assertEquals(2, list.getChildCount());
        assertEquals("DCIM", ((TextView) list.getChildAt(0).findViewById(R.id.album_name)).getText().toString());
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.album_count)).getText().toString());
        assertEquals("Trips", ((TextView) list.getChildAt(1).findViewById(R.id.album_name)).getText().toString());
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.album_count)).getText().toString());

        // Tapping the second row picks Trips; the album list finishes as the folder grid opens.
        list.getChildAt(1).performClick();
        assertTrue(albums.isFinishing());
        Activity folder = TestSupport.startNext(albums, FolderImageActivity.class);
        GridView grid = (GridView) folder.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        // c is second in Trips because photos keep the cursor's order.
        assertEquals(c, grid.getAdapter().getItem(1));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(c, Utils.selectedImageUri.toString());
        Activity crop = TestSupport.startNext(folder, CropActivity.class);
        // 80x30 is c's own size, which tells it apart from a (40x60) and b (50x70).
        assertEquals(80, CropTest.shown(crop).getWidth());
        assertEquals(30, CropTest.shown(crop).getHeight());
    }
}
