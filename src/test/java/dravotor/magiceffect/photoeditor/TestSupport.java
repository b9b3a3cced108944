package dravotor.magiceffect.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the job tests.
 */
final class TestSupport {

    private TestSupport() {
    }

    /** Storage mounted as on a phone, and the screens' shared state as at the app's start. */
    static void reset() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Utils.selectedImageUri = null;
        Utils.gallery = false;
        Utils.camera = false;
        Utils.s = null;
        Utils.textToolOpened = false;
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A photo with one colour on its top half and another below. */
    static Bitmap twoTone(int width, int height, int top, int bottom) {
        Bitmap photo = solid(width, height, top);
        for (int y = height / 2; y < height; y++) {
            for (int x = 0; x < width; x++) {
                photo.setPixel(x, y, bottom);
            }
        }
        return photo;
    }

    /** Writes the bitmap as a JPEG, tagged with the EXIF orientation unless it is 0. */
    static File jpeg(File file, Bitmap bitmap, int orientation) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    static File tempJpg() {
        return new File(Environment.getExternalStorageDirectory(), Utils.TEMP_FILE_NAME);
    }

    /** Asserts that from started the expected activity, and starts it. */
    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().visible().get();
    }

    /** From the start, the camera's photo written to temp.jpg, shown in the crop screen. */
    static Activity crop(Bitmap photo) throws Exception {
        Activity main = StartApp.launch();
        main.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        jpeg(tempJpg(), photo, 0);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Activity crop = startNext(main, CropActivity.class);
        idle();
        return crop;
    }

    /** The editor on the crop of the photo, from the start; AsyncTasks then run in turn. */
    static PhotoEditActivity editor(Bitmap photo) throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        Activity crop = crop(photo);
        crop.findViewById(R.id.save).performClick();
        return startNext(crop, PhotoEditActivity.class);
    }

    /** Asserts each channel of the pixel within 3 of the expected colour. */
    static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals("pixel " + Integer.toHexString(actual), expected >>> shift & 0xFF, actual >>> shift & 0xFF, 3);
        }
    }

    /** Runs what the main thread has to do, drawing frames and a tap's confirmation included. */
    /** Opens a picker from the editor's control, taps its grid at that position and hands back its result. */
    static void pick(Activity editor, int control, Class<? extends Activity> picker, int grid, int position) {
        editor.findViewById(control).performClick();
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        Activity opened = startNext(editor, picker);
        GridView items = (GridView) opened.findViewById(grid);
        items.performItemClick(items.getChildAt(position), position, position);
        assertTrue(opened.isFinishing());
        shadowOf(editor).receiveResult(request, shadowOf(opened).getResultCode(), null);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Touches the view with down, a move to each following point, and up, at its own coordinates. */
    static void touch(View view, float... xy) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
        idle();
    }
}
