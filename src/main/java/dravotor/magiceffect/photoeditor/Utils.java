/*
 * Holds app-wide state in static fields: the chosen images as paths, URIs and bitmaps, view sizes,
 * counters, selection flags and sticker names. Every field is shared by all code in the process
 * and kept until reassigned, so a bitmap stays in memory until its field is set to null or
 * replaced. Nothing here synchronizes access. In the shown code, Utility.makeAllPath reads res.
 */
package dravotor.magiceffect.photoeditor;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class Utils {

	public static int totalimg;
	public static int position = 0;
	public static String[] imgUrls;
	public static Bitmap bitmap = null;
	public static Bitmap clrbit = null;
	public static Bitmap gal = null;
	public static Bitmap bits = null;
	public static Bitmap bits1 = null;
	public static Bitmap bits2 = null;
	public static Bitmap bits3 = null;
	public static Bitmap bm;
	public static Bitmap bt;
	public static Bitmap e1;
	public static Boolean textToolOpened = false;
	public static Boolean b3 = false;
	public static Boolean b4 = false;
	public static Boolean stickerAdded = false;
	public static Uri d;
	public static Uri p;
	public static Uri selectedImageUri = null;
	public static int positions = 0;
	public static String imgPath;
	public static int view_id = 0;
	public static Uri image=null;
	public static String SelectedTattooName="";
	public static ArrayList<String> imgList;
	public static int width;
	public static int height;
	public static int w;
	public static int h;
	public static int g;
	public static int j = 0;
	public static int counter=0;
	public static String s;
	public static String str = "";
	public static String sticker1 = "", sticker2 = "", sticker3 = "", sticker4 = "", sticker5 = "", sticker6 = "", sticker7 = "", sticker8 = "", sticker9 = "", sticker10 = "", sticker11 = "";

	public static boolean gallery=false,camera=false;

	public static String pth=null;
	public static String cameraa=null;


	public static final String TEMP_FILE_NAME = "temp.jpg";
	public static final String TEMP_FILE_NAME2 = "temp2.jpg";
	public static int imagePo=0;
	public static String buckname1=null;
	public static String[] buckname = null;

	/**
	 * Asset names inside the "resource" asset folder; each is also the file name written into
	 * Utility.res_path. It must be non-null before makeAllPath runs, since the copy loop iterates
	 * it outside its try.
	 */
	public static String[] res;

	public static int selected;
	/**
	 * Starts as an empty list, while imgList, urllist and UrlList start null.
	 */
	public static ArrayList<Uri> uri = new ArrayList<Uri>(); // images Urls

	public static boolean isMaxSelect=false;

	public static boolean isMinSelect=false;

	public static String[] url=null;

	public static int AllP;

	public static ArrayList<String> urllist;

	public static ArrayList<String> UrlList;

	public static boolean isMultiSelect=false;
}
