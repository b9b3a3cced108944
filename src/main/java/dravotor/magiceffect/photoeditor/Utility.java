/*
 * Sets up the app's working folders, fills one of them from bundled assets, and reads a text
 * stream into a single string. makeAllPath picks a base folder ending in "/alldata/" and stores it
 * in the static path fields, along with its "thumb/" and "resources/" subfolders. It creates any
 * of these folders that are missing, then copies every name in Utils.res from the "resource" asset
 * folder into the resources folder through copyAssetsToDirectory and copyStream. The path fields
 * stay null until makeAllPath has run, and Utils.res must be filled before it is called.
 */
package dravotor.magiceffect.photoeditor;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class Utility {
    public static final String PORTRAIT_INITIAL = "p";
    public static final String SQUARE_INITIAL = "s";
    public static String applyeffect = "2";
    /**
     * Null until makeAllPath sets them; each then ends with a slash, and thumb_path and res_path
     * sit inside path.
     */
    public static String path = null, thumb_path = null,res_path= null;


    /**
     * Reads line by line and appends without line terminators, so a stream holding "a\nb" yields
     * "ab". The reader uses the platform default charset. On an IOException the text read so far
     * is returned. The reader, which wraps the given stream, is closed either way.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Each call recomputes the paths and copies the assets again, overwriting files already there
     * because FileOutputStream truncates an existing file.
     */
    public static void makeAllPath(Context context) {

        /********************
        * Create data path *
        ********************/

        String state = Environment.getExternalStorageState();

        if(context!=null)
        {

            if (Environment.MEDIA_MOUNTED.equals(state))
            {

                try {
                    // getExternalFilesDir can return null; the resulting NullPointerException
                    // lands in this catch, which falls back to internal storage.
                    path = context.getExternalFilesDir(null).getAbsolutePath()+"/alldata/";
                } catch (Exception e) {
                    try
                    {
                        path = context.getFilesDir().getAbsolutePath()+"/alldata/";
                    }
                    catch (Exception ee)
                    {
                        // Last resort, built by hand from the shared external storage root and the
                        // package name.
                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/files/alldata/";
                    }
                }


            }
            else {

                try
                {
                    path=context.getFilesDir().getAbsolutePath()+"/alldata/";
                }
                catch (Exception ee)
                {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/files/alldata/";
                }


            }

        }
        else
        {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/files/alldata/";
        }

        // mkdirs also creates any missing parent folders.
        File data_folder = new File(path);
        if (!data_folder.exists())
        {
            data_folder.mkdirs();
        }

        /************************
        * Create thumbnail path *
        ************************/

        thumb_path = path + "thumb/";
        // Made inside path, giving for example ".../alldata/thumb/".
        File thumb_folder = new File(thumb_path);
        if (!thumb_folder.exists())
        {
            thumb_folder.mkdirs();
        }

        /************************
         * Create resources path *
         ************************/

        res_path = path + "resources/";
        File wall_folder = new File(res_path);
        if (!wall_folder.exists())
        {
            wall_folder.mkdirs();
        }
        // The output folder is res_path, so each asset "resource/x" lands at res_path followed by
        // "/x".
        copyAssetsToDirectory(context, Utils.res, res_path, "resource");


    }





    /********************************
     * copy resources from assets *
     ********************************/

    private static void copyAssetsToDirectory(Context context, String[] assets, String directory, String assetDir) {

        // Each asset is copied on its own, and its streams are closed however the copy ends. A
        // failure, a failed read or write included, shows a toast, is logged, and the loop goes on
        // to the next name.
        AssetManager manager = context.getAssets();
        for (String asset : assets) {
            try (InputStream is = manager.open(assetDir + "/" + asset);
                 OutputStream out = new FileOutputStream(directory + "/" + asset)) {

                copyStream(is, out);
                out.flush();

            } catch (Exception e) {
                Toast.makeText(context, "s" + e.toString(), 2000).show();
                Log.e("tag", e.getMessage());
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. A failed read or write ends the copy with
     * its IOException. Neither stream is closed here; the caller closes both.
     */
    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        for (; ; ) {
            int count = 0;
            try {
                // read may fill fewer than 1024 bytes, so the write below uses count rather than
                // the buffer length; -1 marks the end of the stream.
                count = is.read(bytes, 0, buffer_size);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            if (count == -1)
                break;
            try {
                os.write(bytes, 0, count);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

}
