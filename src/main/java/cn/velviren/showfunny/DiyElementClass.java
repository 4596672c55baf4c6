/*
 * Holds the state of one on-screen element: its id, the layout it lives in, its image view, its
 * delete and edit buttons, and geometry values (center, radius, touch points, scale, rotation)
 * that are only stored here and set by callers. setParent has to run before getContentView,
 * because the content view is found inside that parent by R.id.contentView. focusElement and
 * clearFocusElement switch the element between a focused look, with an edit-box background and the
 * two buttons popping in, and an unfocused look with no background and hidden buttons. While a
 * pop-in animation runs, the shared static DiyElementBox.canAdd flag is held false.
 */
package cn.velviren.showfunny;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DiyElementClass {

	private int elementId;
	private RelativeLayout contentView;
	/**
	 * Starts true, so a new element counts as focused until clearFocusElement is called.
	 */
	private boolean hasFocus = true;

	//元素控件
	private ImageView testView;
	private ImageView deleteBtn;
	private ImageView mEditBtn;

	public int getElementId() {
		return elementId;
	}

	public void setElementId(int elementId) {
		this.elementId = elementId;
	}

	public RelativeLayout getContentView() {
		// Lazy fallback for when setParent did not cache a view; it still needs a parent, because
		// getParent() is dereferenced here.
		if (contentView == null)
			contentView = (RelativeLayout)getParent().findViewById(R.id.contentView);
		return contentView;
	}

	public void setContentView(RelativeLayout contentView) {
		this.contentView = contentView;
	}

	public ImageView getTestView() {
		return testView;
	}

	public void setTestView(ImageView testView) {
		this.testView = testView;
	}

	public ImageView getmEditBtn() {
		return mEditBtn;
	}

	public void setmEditBtn(ImageView mEditBtn) {
		this.mEditBtn = mEditBtn;
	}

	private float radius = 0; // 图片对角线的一半(就是中心点到图片边的距离)
	private Point centerpoint = null; // 图片的中心点

	private Point nowEventpoint = null; // 手指当前的点
	private Point nowDealpoint = null; // 经过图片中心点旋转后的手指点
	private Point startRawpoint = null; // 初始的手指点
	private Point rotatepoint = null; // 图片右上角的点

	private float scale = 0;
	private float rotate = 0;
	
	public float getRadius() {
		return radius;
	}


	public ImageView getDeleteBtn() {
		return deleteBtn;
	}

	public void setDeleteBtn(ImageView deleteBtn) {
		this.deleteBtn = deleteBtn;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public Point getCenterpoint() {
		return centerpoint;
	}

	public void setCenterpoint(Point centerpoint) {
		this.centerpoint = centerpoint;
	}

	public Point getNowEventpoint() {
		return nowEventpoint;
	}

	public void setNowEventpoint(Point nowEventpoint) {
		this.nowEventpoint = nowEventpoint;
	}

	public Point getNowDealpoint() {
		return nowDealpoint;
	}

	public void setNowDealpoint(Point nowDealpoint) {
		this.nowDealpoint = nowDealpoint;
	}

	public Point getStartRawpoint() {
		return startRawpoint;
	}

	public void setStartRawpoint(Point startRawpoint) {
		this.startRawpoint = startRawpoint;
	}

	public Point getRotatepoint() {
		return rotatepoint;
	}

	public void setRotatepoint(Point rotatepoint) {
		this.rotatepoint = rotatepoint;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}
	private ElementRelativeLayout parent;

	public ElementRelativeLayout getParent() {
		return parent;
	}

	public void setParent(ElementRelativeLayout parent) {
		this.parent = parent;
		// Looking the view up at once means getContentView later returns this cached view without
		// searching again.
		RelativeLayout contentView = (RelativeLayout)parent.findViewById(R.id.contentView);
		setContentView(contentView);
	}

	public boolean isHasFocus() {
		return hasFocus;
	}

	public void setHasFocus(boolean hasFocus) {
		this.hasFocus = hasFocus;
	}

	/**
	 * 获得焦点
	 */
	public void focusElement() {
		setHasFocus(true);
		// The background marks the element's frame as selected; clearFocusElement removes it with
		// setBackground(null).
		getContentView().setBackgroundResource(R.drawable.editboxline);
		// Both buttons get the same 500 ms pop-in, so their sets start and end together.
		doScaleAndRotateAnimation(500, getDeleteBtn());
		doScaleAndRotateAnimation(500, getmEditBtn());
	}

	/**
	 * 清除焦点
	 */
	public void clearFocusElement() {
		setHasFocus(false);
		// Stops any running pop-in on the buttons and the content view before the buttons are set
		// to GONE.
		getDeleteBtn().clearAnimation();
		getmEditBtn().clearAnimation();
		getContentView().clearAnimation();
		getContentView().setBackground(null);
		getmEditBtn().setVisibility(View.GONE);
		getDeleteBtn().setVisibility(View.GONE);
	}

	private void doScaleAndRotateAnimation(int duration, View v) {
		// Made visible first because clearFocusElement leaves the button GONE, and a GONE view is
		// not drawn while it animates.
		v.setVisibility(View.VISIBLE);
		RotateAnimation rotateani = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// The overshoot carries the spin a little past 360 degrees before it settles back at 360.
		rotateani.setInterpolator(new OvershootInterpolator());

		ScaleAnimation scaleani = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// False lets each child keep its own interpolator, so only the rotation overshoots and the
		// scale keeps its default curve.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Cleared while the button animates, so other code reading DiyElementBox.canAdd
				// sees that an element is still popping in.
				DiyElementBox.canAdd = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Set back once the set finishes; with two buttons animating, the flag turns true
				// when either one ends.
				DiyElementBox.canAdd = true;
			}
		});
		animationSet.addAnimation(rotateani);
		animationSet.addAnimation(scaleani);
		// The set's duration is applied to both children, so the spin and the grow from zero to
		// full size finish together.
		animationSet.setDuration(duration);
		v.startAnimation(animationSet);
	}


}
