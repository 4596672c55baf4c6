/*
 * Plays a frame animation once and calls the listener after the sum of its frame durations. The
 * end is timed by a Handler delay started in start(), not reported by the drawable itself.
 */
package cn.velviren.showfunny.animation;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/**
 * 把帧动画播放一次，播完后通知监听者
 */
public class MyAnimationDrawable {
	private AnimationDrawable anim;
	private MyAnimationEndListener listener;

	public interface MyAnimationEndListener {
		void onAnimationEnd();
	}

	public MyAnimationDrawable(AnimationDrawable anim, MyAnimationEndListener listener) {
		this.anim = anim;
		this.listener = listener;
	}

	public void start() {
		// Example: three frames of 100 ms each call the listener 300 ms after start; new Handler()
		// needs a Looper on the calling thread, so start is called from a Looper thread such as
		// the main thread.
		int duration = 0;
		for (int i = 0; i < anim.getNumberOfFrames(); i++) {
			duration += anim.getDuration(i);
		}
		anim.setOneShot(true);
		anim.start();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onAnimationEnd();
			}
		}, duration);
	}
}
