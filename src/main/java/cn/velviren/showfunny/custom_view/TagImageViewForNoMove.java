/*
 * Layout that places read-only text labels and person tags over a photo. Saved positions are
 * fractions of the screen width; addTextTag and addCirleTag inflate and fill a tag view and hand
 * it to addAt, which turns the fractions into left and top margins. The show flag is read only
 * when a tag is added, so changing it does not affect tags already added.
 */
package cn.velviren.showfunny.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.CirclePerson;
import cn.velviren.showfunny.bean.Lable;
import cn.velviren.showfunny.socialContact.adpater.FunlistAdpater;

/**
 * 只显示不能移动的标签和圈人 (TagImageView 保存的位置). 位置是窗口宽度的比例,
 * 第0个子视图是照片本身.
 */
public class TagImageViewForNoMove extends RelativeLayout {

	private boolean show = true;
	/**
	 * Screen width in pixels, read at construction; both x and y fractions are multiplied by it,
	 * so y is measured in widths too.
	 */
	private int windownWidth;

	public TagImageViewForNoMove(Context context) {
		super(context);
		windownWidth = getResources().getDisplayMetrics().widthPixels;
	}

	public TagImageViewForNoMove(Context context, AttributeSet attrs) {
		super(context, attrs);
		windownWidth = getResources().getDisplayMetrics().widthPixels;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	/** 文字标签, isLeft为1时显示左边的文字 */
	public void addTextTag(Lable lable) {
		View view = View.inflate(getContext(), R.layout.tag, null);
		TextView leftText = (TextView) view.findViewById(R.id.tag_left);
		TextView rightText = (TextView) view.findViewById(R.id.tag_right);
		leftText.setText(lable.getLableName());
		rightText.setText(lable.getLableName());
		// Exactly one side shows: isLeft 1 shows the left text, any other value the right.
		leftText.setVisibility(lable.getIsLeft() == 1 ? View.VISIBLE : View.GONE);
		rightText.setVisibility(lable.getIsLeft() == 1 ? View.GONE : View.VISIBLE);
		// E.g. x 0.25 on a 1080px screen gives a 270px left margin.
		addAt(view, lable.getX() * windownWidth, lable.getY() * windownWidth);
	}

	/** 圈人: 头像框在上 (isBottom 0) 或在下, 头像用列表的图片选项加载 */
	public void addCirleTag(CirclePerson circlePerson, FunlistAdpater adpater) {
		View view = View.inflate(getContext(), R.layout.circlepersontag, null);
		// Any value other than 1 is treated as frame-on-top.
		boolean bottom = circlePerson.getIsBottom() == 1;
		view.findViewById(R.id.top_frame).setVisibility(bottom ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.bottom_frame).setVisibility(bottom ? View.VISIBLE : View.GONE);
		// Delete and stretch controls are hidden because these tags cannot be edited.
		view.findViewById(R.id.delete).setVisibility(View.GONE);
		view.findViewById(R.id.stretch).setVisibility(View.GONE);
		TextView name = (TextView) view.findViewById(bottom ? R.id.username1 : R.id.user_name);
		name.setText(circlePerson.getUserName());
		TextView say = (TextView) view.findViewById(bottom ? R.id.say : R.id.topsay);
		say.setText(circlePerson.getContend());
		// Disabled so the quote text does not respond to input.
		say.setEnabled(false);
		ImageView icon = (ImageView) view.findViewById(bottom ? R.id.adduser : R.id.topadduser);
		adpater.loadLogic(circlePerson.getUserIcon(), icon, adpater.getOptions());
		// 圈的大小是窗口宽度的比例
		ImageView frame = (ImageView) view.findViewById(R.id.frame_img);
		// E.g. scale 0.3 on a 1080px screen gives a 324px square frame.
		int side = (int) (circlePerson.getScale() * windownWidth);
		frame.getLayoutParams().width = side;
		frame.getLayoutParams().height = side;
		double top = circlePerson.getY() * windownWidth;
		if (!bottom) {
			// 框在上时保存的是圈的位置, 减去圈在标签里的偏移
			view.measure(0, 0);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			View v = view.findViewById(R.id.frame_img_layout);
			// Walks from the frame layout up to the tag root, subtracting each ancestor's top, so
			// the saved frame position becomes the tag's top margin; e.g. a frame 40px into a
			// child that sits 60px down moves the tag up 100px.
			while (v != view) {
				top -= v.getTop();
				v = (View) v.getParent();
			}
		}
		addAt(view, circlePerson.getX() * windownWidth, top);
	}

	/**
	 * Margins are truncated to whole pixels and the view wraps its content.
	 */
	private void addAt(View view, double x, double y) {
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) x;
		params.topMargin = (int) y;
		view.setVisibility(show ? View.VISIBLE : View.GONE);
		addView(view, params);
	}
}
