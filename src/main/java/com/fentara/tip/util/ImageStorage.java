/*
 * Writes bitmaps as lossless PNG files on external storage and returns their paths. The gallery
 * save names files by timestamp and asks the media scanner to index them. The cache save names
 * files by millisecond time under a cache folder and can recycle the bitmap. Both check
 * AppUtils.isSdCardMounted first and write no file when it is false.
 */
package com.fentara.tip.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.fentara.tip.common.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageStorage {

	/**
	 * @param bmp
	 * @function 将bmp存储在相册
	 * @return 存储位置
	 * 
	 */
	public static String saveBitmapToGallery(Context context,Bitmap bmp,boolean recycle ){
		Logger.logDebug("-----------","null:"+(bmp==null));
		String filePath;
		if(bmp == null)
		{
			return null;
		}
		if(AppUtils.isSdCardMounted())
		{
			File fileDir = new File(Environment.getExternalStorageDirectory(), Constants.PATH_IMAGE);
			if(!fileDir.exists())
			{
				// mkdirs creates DCIM too where it does not exist yet.
				fileDir.mkdirs();
			}


			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			// Names resolve only to the second, so two saves in the same second share a name and
			// the later write replaces the earlier file.
			String fileName = "Tip_" + sdf.format(new Date()) + ".PNG";
			File imageFile = new File(fileDir, fileName);
			try (FileOutputStream fos = new FileOutputStream(imageFile)) {

				Logger.logDebug("------bmp-----",""+bmp.getByteCount());
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}


			// The scan broadcast makes the new file show up in gallery apps without waiting for a
			// full media rescan.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageFile.getPath()))));
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(imageFile.getAbsolutePath()));
			intent.setData(uri);


			// Recycling happens only after a successful write. On failure the method has already
			// returned and bmp is left alone.
			if(recycle){
				try{
					bmp.recycle();
				}catch (Exception e){}

			}
			filePath =imageFile.getPath();
		} else {
			filePath = null;
		}
		return filePath;
	}

	public static String saveBitmapToCache(Bitmap bmp)
	{
		return saveBitmapToCache(bmp, true);
	}

	/**
	 * Returns "" rather than null when the card is unmounted or the write fails. With recycle, bmp
	 * is recycled in every case except a failed write; without it a bitmap still on screen stays
	 * usable.
	 */
	public static String saveBitmapToCache(Bitmap bmp, boolean recycle)
	{

		File file;
		String filePath ="";
		if(AppUtils.isSdCardMounted())
		{

			createDirectories("Tip","cache");
			File fileDir = new File(Environment.getExternalStorageDirectory(), Constants.PATH_CACHE);
			if(!fileDir.exists()){
				fileDir.mkdirs();
			}
			String fileName = System.currentTimeMillis() +".png";
			file = new File(fileDir, fileName);
			try (FileOutputStream fos = new FileOutputStream(file)) {
				// bmp must be non-null here, because there is no check and the resulting exception
				// is not one these catch blocks handle.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return filePath;
			} catch (IOException e) {
				e.printStackTrace();
				return filePath;
			}

			if(recycle){
				bmp.recycle();
			}
			filePath = file.getPath();
		} else {

			try{
				if(recycle){
					bmp.recycle();
				}
			} catch (Exception e){
				e.printStackTrace();
			}		
		}
		return filePath;		
	}


	/**
	 * Creates each level in turn by appending one name and calling mkdir, which makes a single
	 * directory only, so names must be given parent first. For ("Tip","cache") it tries
	 * mnt/sdcard/Tip/ and then mnt/sdcard/Tip/cache/.
	 */
	public static void createDirectories(String... names) {
		int length = names.length;
		String string = "mnt/sdcard/";
		for (int i = 0; i < length; i++) {
			string += names[i] + "/";
			File file = new File(string);
			if (!file.exists()) {
				file.mkdir();
			}
		}
	}

}
