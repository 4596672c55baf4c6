/*
 * Image watermark sized from an image file: setting the path reads only the file's header and
 * copies its pixel width and height into the base class before storing the path.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.BitmapFactory;
import android.util.Log;

public final class ImageWaterMark extends WaterMark
{
	private static String TAG = "ImageWaterMark";
	private String label;
	private String filePath;
	
	public ImageWaterMark()
	{
		type = "image";
	}
	
	private ImageWaterMark(byte unused)
	{
		this();
	}
	
	private String getFilePath()
	{
		return filePath;
	}
	
	// Reads only the image bounds to size the mark.
	private void setFilePath(String fileName)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// With this flag no bitmap is allocated; only the out fields are filled.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName,opt);
		Log.d(TAG,"image:"+fileName+" width="+opt.outWidth+",height="+opt.outHeight);
		width = opt.outWidth;
		height = opt.outHeight;
		
		filePath = fileName;
	}
}
