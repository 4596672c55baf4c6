/*
 * Worker thread that renders pictures one at a time. Callers enqueue requests with makePicture.
 * run takes each request, loads it into a single reused MakeMethod and passes it to the SDK before
 * taking the next. The SDK is created once when run starts. If no resource is available, every
 * request is answered with finish(false, path). stopMake enqueues an empty request, which ends the
 * loop and destroys the SDK.
 */
package cn.velviren.showfunny;

import android.util.Log;

import cn.velviren.showfunny.util.MyApplication;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import us.renbenix.androidsdk.PGImageSDK;

public class MakePictureQueueThread extends Thread {
	
	/**
	 * Holds at most 100 pending requests; add throws instead of blocking when the queue is full.
	 */
	private BlockingQueue<PicInfo> blockingQueue = new ArrayBlockingQueue<PicInfo>(
			100);
	private PGImageSDK imageSDK = null;
	
	public MakePictureQueueThread() {

	}
	
	@Override
	public void run() {
		
		initSDK();


		MakeMethod makeMethod = new MakeMethod();
		
		Log.i("Demo", "start make");
		while (true) {
			PicInfo p = null;
			try {
				 p = blockingQueue.take();
			} catch (InterruptedException e) {
			}
			// 空的PicInfo表示停止
			if (p == null|| (p.listener==null&&p.effect==null) )
				break;
			
			if (imageSDK == null) {
				if (p.listener != null)
					p.listener.finish(false, p.save);
				continue;
			}
			makeMethod.setMake(p.jpg, p.save,p.effect,p.listener);
			imageSDK.renderActionWithWait(makeMethod);
		}
		if (imageSDK != null)
			imageSDK.destroySDK();
		Log.i("Demo", "stop make");
	}
	
	public void stopMake(){
		PicInfo p = new PicInfo();
		blockingQueue.add(p);
	}

	public void makePicture(byte[] jpg,String saveFileName,String effect, MakeListener listener) {
		PicInfo p = new PicInfo();
		p.jpg = jpg;
		p.save = saveFileName;
		p.listener=listener;
		p.effect=effect;
		blockingQueue.add(p);
	}
	
	private void initSDK() {
		byte[] resource = Utils.getResource();
		if (resource == null)
			return;
		imageSDK = new PGImageSDK(MyApplication.getInstance(),
				"YOUR_PGIMAGESDK_KEY",
				resource);
		Log.v("Demo", "init sdk success");
	}

	private class PicInfo{
		private byte[] jpg;
		private String save,effect;
		private MakeListener listener;
	}
	
	public static  interface  MakeListener{
		/**
		 * 
		 * @param success 是否完成
		 * @param path 文件名 
		 */
		public  void finish(boolean success,String path);
		
	}

}
