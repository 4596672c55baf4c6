/*
 * Gallery shown as a vertical strip. onDraw shifts the canvas down by the view height and rotates
 * it -90 degrees, and onKeyDown maps the up and down keys to right and left.
 */
package cn.velviren.showfunny.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * 垂直Gallery
 * 绘制时将画布整体旋转-90度，并将上下方向键映射为左右方向键。
 */
public class VerticalGallery extends Gallery {

   public VerticalGallery(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

	@Override
	protected void onDraw(Canvas canvas) {
		//given that this is the height of our Gallery
		  canvas.translate(0, getHeight());
		  // Rotating -90 maps a point (x, y) to (y, -x), and the earlier translate turns that into
		  // (y, height - x). So x = 0 is drawn at the bottom edge and x = height at the top.
		  canvas.rotate(-90);
		super.onDraw(canvas);
	}
   
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	   switch(keyCode)
	   {
		   case KeyEvent.KEYCODE_DPAD_UP:
			   // Up moves forward through the items, as right does.
			   return super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, event);
		   case KeyEvent.KEYCODE_DPAD_DOWN:
			   return super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, event);
		   default:
			   return super.onKeyDown(keyCode, event);
	   }
   }
   
   //旋转Bitmap
   private Bitmap rotateBitmap(Bitmap from){
	   Matrix matrix = new Matrix();
	   matrix.setRotate(90);
	   return  Bitmap.createBitmap(from, 0, 0, from.getWidth(), from.getHeight(), matrix, true);
   }
}
