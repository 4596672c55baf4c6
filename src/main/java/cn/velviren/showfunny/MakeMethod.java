/*
 * Runs one render job on the image SDK. setMake stores a request made of JPEG bytes, an output
 * path, an effect name and a listener. rendererAction then loads the image, rotates it, applies
 * the effect, renders it and writes the result as a JPEG. Each failing step logs, calls
 * finish(false, null) and stops. The final write reports its own result together with the path.
 */
package cn.velviren.showfunny;

import android.util.Log;

import java.io.File;

import us.renbenix.androidsdk.PGRendererMethod;

public class MakeMethod extends PGRendererMethod {
	private byte[] jpg;
	private String save;
	private String effect;
	private MakePictureQueueThread.MakeListener listener;
	private String lastEffect = null;
	private int lastTextureIndex = -1;
	
	public void setMake(byte[] j,String fileName,String eff, MakePictureQueueThread.MakeListener l){
		jpg=j;
		save=fileName;
		effect=eff;
		listener=l;
	}

	@Override
	public void rendererAction() {
		
		
		boolean result = true;
		
		boolean isChangeTexture = false;//是否切换了贴纸
		
		
		// The load and rotate steps run only when bytes were given; otherwise the job goes
		// straight to setEffect.
		if(jpg!=null){
			result=true;
			int renderType = 0; // 切换纹理,0:原图 1:边框 2:背景
			if (result != isChangeTexture) {
				isChangeTexture = result;
				
				if (!isChangeTexture) {
					Log.e("Demo", "renderType failed");
					listener.finish(false, null);
					return;
				}
			}
			
			
			if (!setImageFromJPEG(renderType, jpg)) {
				Log.e("Demo", "setImageFromJPEG failed");
				listener.finish(false, null);
				return;
			}
			
			// 调整图像.布尔类型的为是否执行某操作, 数值和字符串表示参数
			if (!adjustImage(renderType, true, 90, null, false, false, 0, true)) {	//90度
				Log.e("Demo", "adjustImage failed");
				listener.finish(false, null);
				return;
			}
		}
		
		
		//是否切换了效果
		if (lastEffect == null || !lastEffect.equals(effect)) {
			lastEffect = effect;
		}
		
		// 设置效果
		if (!setEffect(effect)) {
			Log.e("Demo", "setEffect failed");
			listener.finish(false, null);
			return;
		}
		
		if (!make()) {
			Log.e("Demo", "make failed");
			listener.finish(false, null);
			return;
		}
		
		File file = new File(save);
		//自动建立不存在的文件目录
		File dir=file.getParentFile();
		// Parent folders are created before the write, so a path inside a new folder can be saved.
		dir.mkdirs();
		
		// 85 is the JPEG quality. The listener gets the path even when the write fails.
		result = getMakedImage2JpegFile(save, 85);
		listener.finish(result, save);
		Log.i("Demo", "make finish, path=" + save);
		
	}

}
