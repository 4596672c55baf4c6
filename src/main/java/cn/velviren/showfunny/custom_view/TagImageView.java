/*
 * Places two kinds of draggable markers over a picture and records each marker's position as a
 * fraction of the screen width. Text tags are backed by Lable objects; person tags are backed by
 * CirclePerson objects and carry a resizable image and editable speech text. Each add method
 * inflates a marker view, wires its gestures, adds it to this layout, and appends the view and its
 * data object to parallel lists, so a view's index in one list is its data's index in the other;
 * deletion removes both at that index. setPosition moves a marker by an offset and clamps it
 * inside this layout. The hosting Context must be a LabelAndCirclePerson for the person-tag
 * buttons and text fields.
 */
package cn.velviren.showfunny.custom_view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.CirclePerson;
import cn.velviren.showfunny.bean.Lable;
import cn.velviren.showfunny.image.activity.LabelAndCirclePerson;

import java.util.ArrayList;
import java.util.List;

public class TagImageView extends RelativeLayout {
	// 标签
	int imageHeight;
	private Context context;
	/**
	 * Screen width in pixels from the default display, read once in each constructor; every stored
	 * x, y and scale is divided by it, so y is also a fraction of the width.
	 */
	private int windownWidth;
	private boolean moveFlage = true;
	/**
	 * Created on the first addTextTag; index i holds the data for the view at index i of
	 * tagViewList.
	 */
	ArrayList<Lable> lables;
	/**
	 * Created on the first addCirleTag and kept index-aligned with circlePersonList in the same
	 * way.
	 */
	ArrayList<CirclePerson> circlePersons;
	List<View> tagViewList;
	List<View> circlePersonList;
	/**
	 * Shared by all text tags: cleared on each touch-down and set on touch-up when the finger
	 * moved under 6 px on each axis, so the click listener, which runs after ACTION_UP, treats
	 * only a near-still tap as a delete request.
	 */
	private boolean flage;
	private int circlX;
	private int circlY;

	public ArrayList<Lable> getLables() {
		return lables;
	}

	public ArrayList<CirclePerson> getCirclePersons() {
		return circlePersons;
	}

	@SuppressWarnings("deprecation")
	public TagImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windownWidth = wm.getDefaultDisplay().getWidth();
	}

	@SuppressWarnings("deprecation")
	public TagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windownWidth = wm.getDefaultDisplay().getWidth();
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public TagImageView(Context context) {
		super(context);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windownWidth = wm.getDefaultDisplay().getWidth();
		this.context = context;
	}

	/**
	 * 自定义标签 手势: 长按切换左右, 轻点后确认删除, 拖动移动;
	 * 位置以 windownWidth 的比例保存 (x/windownWidth, y/windownWidth)
	 */
	public void addTextTag(final String content, final int x, final int y) {

		if (tagViewList == null)
			tagViewList = new ArrayList<View>();
		if (lables == null)
			lables = new ArrayList<Lable>();
		// 封装成对象,
		Lable lable = new Lable(content, (double) x / windownWidth, (double) y / windownWidth, 0, 0);
		lables.add(lable);
		// 创建一个标签 LayoutInflater mInflater
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so addView gives it default RelativeLayout params, which
		// setPosition then edits.
		View view = mInflater.inflate(R.layout.tag, null);
		final TextView leftText = (TextView) view.findViewById(R.id.tag_left);
		final TextView righttext = (TextView) view.findViewById(R.id.tag_right);
		// view上面添加事件 点击删除

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (flage) {
					// 提示用户是否要删除当前标签
					final Dialog dialog = new Dialog(context, R.style.MyDialog);
					View mview = View.inflate(context,
							R.layout.normal_entry_dialog, null);
					Button bt_normal_ok = (Button) mview
							.findViewById(R.id.dialog_ok);
					Button bt_normal_cancle = (Button) mview
							.findViewById(R.id.dialog_cancle);

					bt_normal_ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 从数组中删除
							int index = tagViewList.indexOf(view);
							tagViewList.remove(index);
							lables.remove(index);
							dialog.dismiss();
							removeView(view);
						}
					});
					bt_normal_cancle.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setContentView(mview);
					dialog.show();
				}
			}
		});

		view.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// 长按切换左右
				System.out.println("moveFlage" + moveFlage);
				if (leftText.getVisibility() == View.VISIBLE) {
					lable.setIsLeft(0);
					// 设置数据
					leftText.setVisibility(View.GONE);
					righttext.setVisibility(View.VISIBLE);
				} else {
					lable.setIsLeft(1);
					righttext.setVisibility(View.GONE);
					leftText.setVisibility(View.VISIBLE);
				}

				// Returning true consumes the long press, so no click, and no delete dialog,
				// follows it.
				return true;
			}
		});
		leftText.setText(content);
		righttext.setText(content);
		view.setOnTouchListener(new OnTouchListener() {
			int startx = 0;
			int starty = 0;
			int downX = 0;
			int downY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					flage = false;
					startx = (int) event.getRawX();
					starty = (int) event.getRawY();
					// downX/downY keep the touch-down point for the tap test, while startx/starty
					// are reset after each move to give per-event deltas.
					downX = startx;
					downY = starty;
					break;

				case MotionEvent.ACTION_MOVE:

					moveFlage = false;

					int x = (int) event.getRawX();
					int y = (int) event.getRawY();

					int dx = x - startx;
					int dy = y - starty;
					// Moves the tag by the raw pixel delta since the previous event; setPosition
					// keeps it inside this layout.
					setPosition(v, dx, dy);

					// 代表移动的位置 设置 百分比

					int[] viewLocation = new int[2];
					getLocationOnScreen(viewLocation);
					int viewY = viewLocation[1];

					int[] tagLocation = new int[2];
					v.getLocationOnScreen(tagLocation);

					int tagY = tagLocation[1];

					// y is the tag's screen top minus this layout's screen top, as a width
					// fraction; example: a tag 300 px below the layout's top on a 1080 px wide
					// screen stores about 0.278.
					double sy = (double) (tagY - viewY)
							/ (double) windownWidth;

					double sx = (double) v.getX() / (double) windownWidth;

					lable.setY(sy);
					lable.setX(sx);
					startx = (int) event.getRawX();
					starty = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_UP:

					// Example: down at (100, 200) and up at (104, 197) counts as a tap; up at
					// (110, 200) does not.
					if (((Math.abs((downX - event.getRawX())) < 6))
							&& ((Math.abs((downY - event.getRawY())) < 6))) {

						flage = true;
					}

					break;
				default:
					break;
				}
				// Returning false lets the view's own touch handling run, so the click and
				// long-click listeners still fire.
				return false;
			}
		});
		this.addView(view);
		// A freshly added view has left and top 0, so the offset passed here acts as the absolute
		// position.
		setPosition(view, x, y);
		tagViewList.add(view);
		System.out.println("tagViews:" + lables);
	}

	@SuppressLint("NewApi")
	public void createImageView() {

	}

	/**
	 * Shifts v by (dx, dy) from its current left and top and clamps it inside this layout;
	 * example: layout 1080 wide, tag 200 wide at left 950, dx 20 gives 970, and 970 + 200 >= 1080,
	 * so left becomes 880. It lays the view out at once and also writes the margins, so the
	 * position holds through the next layout pass.
	 */
	private void setPosition(View v, int dx, int dy) {

		int parentWidth = this.getWidth();
		int parentHeight = this.getHeight();

		int l = v.getLeft() + dx;
		int t = v.getTop() + dy;

		if (l < 0) {
			l = 0;
		} else if (l + v.getWidth() >= parentWidth) {
			l = parentWidth - v.getWidth();
		}

		if (t < 0) {
			t = 0;
		} else if (t + v.getHeight() >= parentHeight) {
			t = parentHeight - v.getHeight();
		}

		int r = l + v.getWidth();
		int b = t + v.getHeight();

		v.layout(l, t, r, b);

		LayoutParams params = (LayoutParams) v.getLayoutParams();
		params.leftMargin = l;
		params.topMargin = t;
		v.setLayoutParams(params);
	}

	// 按指定宽高缩放图片
	@SuppressWarnings("deprecation")
	public static Drawable resizeImage(Bitmap bitmap, float w, float h) {

		Bitmap BitmapOrg = bitmap;

		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();

		float newWidth = w;
		float newHeight = h;

		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);

		return new BitmapDrawable(resizedBitmap);
	}

	// 标签
	public void addCirleTag(final String content, int x, int y) {
		circlX = x;
		circlY = y;
		if (circlePersonList == null)
			circlePersonList = new ArrayList<View>();
		if (circlePersons == null)
			circlePersons = new ArrayList<CirclePerson>();

		// 封装成对象,
		final CirclePerson circlePerson = new CirclePerson(content, 1, x, y, 1);
		// Stores the position as width fractions, as addTextTag does for Lable.
		circlePerson.setX((double) x / windownWidth);
		circlePerson.setY((double) y / windownWidth);
		circlePersons.add(circlePerson);
		// 创建一个标签 LayoutInflater mInflater
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = mInflater.inflate(R.layout.circlepersontag, null);
		final TextView textUserName = (TextView) view
				.findViewById(R.id.user_name);

		final TextView textUserName1 = (TextView) view
				.findViewById(R.id.username1);

		final RoundedImageView topaddBt = (RoundedImageView) view
				.findViewById(R.id.topadduser);
		final RoundedImageView bottomBt = (RoundedImageView) view
				.findViewById(R.id.adduser);


		final EditText topSay = (EditText) view
				.findViewById(R.id.topsay);
		final EditText say = (EditText) view
				.findViewById(R.id.say);
		final FrameLayout imageFrame = (FrameLayout) view.findViewById(R.id.frame_img_layout);
		// Each field gets its own listener instance, but both point at the same CirclePerson.
		topSay.addTextChangedListener(new TextChangedListener(circlePerson));
		say.addTextChangedListener(new TextChangedListener(circlePerson));

		topaddBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast requires the hosting Context to be a LabelAndCirclePerson; addUser
				// receives the button, the data object and the name label to update.
				LabelAndCirclePerson labp = (LabelAndCirclePerson) context;
				labp.addUser(topaddBt, circlePerson, textUserName);

			}
		});
		bottomBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LabelAndCirclePerson labp = (LabelAndCirclePerson) context;
				labp.addUser(bottomBt, circlePerson, textUserName1);

			}
		});

		topSay.setOnClickListener(new MyOnClickListener(
				circlePerson));
		say.setOnClickListener(new MyOnClickListener(
				circlePerson));

		final ImageView imageView = (ImageView) view.findViewById(R.id.frame_img);
		BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
		// Growth limit for the resize handler, 1.5 times the default image's bitmap height;
		// example: a 120 px bitmap gives 180.
		imageHeight = (int) (bd.getBitmap().getHeight() * 1.5);

		// 顶部

		final RelativeLayout frameTop = (RelativeLayout) view
				.findViewById(R.id.top_frame);
		textUserName.setText(content);
		textUserName1.setText(content);
		final RelativeLayout frameBottom = (RelativeLayout) view
				.findViewById(R.id.bottom_frame);

		view.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same index pairing as for text tags; this delete asks for no confirmation.
				int index = circlePersonList.indexOf(view);
				circlePersonList.remove(index);
				circlePersons.remove(index);
				removeView(view);
			}
		});

		frameTop.setOnLongClickListener(new OnLongClickListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onLongClick(View v) {
				int tagX = (int) view.getX();
				int tagY = (int) view.getY();
				int height = v.getHeight();

				// setPosition takes offsets, so the tag shifts down by the frame height.
				setPosition(view, 0, height);
				Drawable d = topaddBt.getDrawable();

				// Switching to the bottom frame copies the avatar, the name and the trimmed speech
				// text from the top widgets, and isBottom 1 records which frame is shown.
				bottomBt.setImageDrawable(d);

				v.setVisibility(View.GONE);
				frameBottom.setVisibility(View.VISIBLE);
				circlePerson.setIsBottom(1);

				String str = textUserName.getText().toString();
				textUserName1.setText(str);

				String sayText = topSay.getText().toString().trim();
				say.setText(sayText);

				return true;
			}
		});
		frameBottom.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				int height = v.getHeight();

				// Mirror of the top-frame handler: shifts the tag up by this frame's height and
				// copies the bottom widgets' values back to the top ones.
				setPosition(view, 0, -height);
				v.setVisibility(View.GONE);
				Drawable d = bottomBt.getDrawable();
				topaddBt.setImageDrawable(d);

				frameTop.setVisibility(View.VISIBLE);
				circlePerson.setIsBottom(0);
				String str = textUserName1.getText().toString();
				textUserName.setText(str);

				String sayText = say.getText().toString().trim();
				topSay.setText(sayText);

				return true;
			}
		});

		ImageButton bt = (ImageButton) view.findViewById(R.id.stretch);
		bt.setOnTouchListener(new OnTouchListener() {
			float sx = 0f;
			float sy = 0f;
			float ex = 0f;
			float ey = 0f;
			float dx = 0f;
			float dy = 0f;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					sy = 0f;
					sx = 0f;
					ey = 0f;
					ex = 0f;
					sx = event.getX();
					sy = event.getY();

					break;
				// Clears the start point; the next ACTION_DOWN sets it again.
				case MotionEvent.ACTION_UP:
					sx = 0f;
					sy = 0f;
					break;
				case MotionEvent.ACTION_MOVE:
					ex = event.getX();
					ey = event.getY();
					// Both are measured from the ACTION_DOWN point or from the point of the last
					// resize.
					dx = ex - sx;
					dy = ey - sy;
					System.out.println("dx" + dx);
					System.out.println("dy" + dy);
					// 缩放: 未到最大高度时可放大或缩小, 到达后只能缩小
					if (((dx + dy) / 2 > 8 || (dx + dy) / 2 < -8)
							&& imageHeight > imageView.getHeight()
							|| (dx + dy) / 2 < -8
							&& imageHeight <= imageView.getHeight()) {

						// 屏幕的缩放比例
						imageView.setDrawingCacheEnabled(true);
						// Each step starts from the drawing cache, the size the ImageView last
						// drew, not from the original bitmap.
						Bitmap bitmap = imageView.getDrawingCache();

						int btw = bitmap.getWidth();

						// The new image is square, with each side the cache width plus the average
						// drag; example: a 150 px cache and an average of 10 give 160x160.
						Drawable d = resizeImage(bitmap, (btw + (dy + dx)
								/ (float) 2.0), (btw + (dy + dx)
								/ (float) 2.0));
						imageView.setImageDrawable(d);

						int imageW = (int) (btw + (dy + dx) / (float) 2.0);

						// Example: 160 px on a 1080 px wide screen gives a scale of about 0.148.
						double scale = (double) imageW
								/ (double) windownWidth;
						// 更新data
						circlePerson.setScale(scale);
						sx = ex;
						sy = ey;
					}

					break;

				default:
					break;
				}
				// Returning true keeps the whole gesture on the stretch button, so resizing does
				// not drag the tag.
				return true;
			}
		});
		view.setOnTouchListener(new OnTouchListener() {
			int startx = 0;
			int starty = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Drags only when the view carrying this listener has the id tag_layout; otherwise
				// it still consumes the touch but does nothing.
				if (v.getId() == R.id.tag_layout) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startx = (int) event.getRawX();
						starty = (int) event.getRawY();
						break;

					case MotionEvent.ACTION_MOVE:
						int x = (int) event.getRawX();
						int y = (int) event.getRawY();

						int dx = x - startx;
						int dy = y - starty;

						circlX = dx;
						circlY = dy;
						setPosition(v, dx, dy);

						// 代表移动的位置 设置 百分比

						int[] viewLocation = new int[2];
						getLocationOnScreen(viewLocation);
						int viewY = viewLocation[1];

						int[] tagLocation = new int[2];
						v.getLocationOnScreen(tagLocation);
						int tagY = tagLocation[1];

						int[] imagLocation = new int[2];
						imageFrame.getLocationOnScreen(imagLocation);
						int imageY = imagLocation[1];

						double sy;
						double sx;
						System.out.println("IsBottom():"
								+ circlePerson.getIsBottom());

						// With isBottom 0, y is measured from the image frame's screen top;
						// otherwise from the tag's own top. Both are taken relative to this
						// layout's top and divided by the screen width.
						if (circlePerson.getIsBottom() == 0) {

							System.out.println("IsBottom()");
							sy = (double) (imageY - viewY)
									/ (double) windownWidth;

							sx = (double) v.getX() / (double) windownWidth;

						} else {
							sy = (double) (tagY - viewY)
									/ (double) windownWidth;

							sx = (double) v.getX() / (double) windownWidth;

						}

						System.out.println("x" + sx);
						System.out.println("y" + sy);
						circlePerson.setX(sx);
						circlePerson.setY(sy);
						startx = (int) event.getRawX();
						starty = (int) event.getRawY();
						break;
					default:
						break;
					}
				}
				return true;
			}
		});

		this.addView(view);
		// As in addTextTag, the new view starts at left and top 0, so the offset is the absolute
		// position.
		setPosition(view, x, y);
		// The initial scale is the default image's bitmap width over the screen width; the resize
		// handler replaces it later.
		BitmapDrawable mb = (BitmapDrawable) imageView.getDrawable();
		int imageW = mb.getBitmap().getWidth();

		double scale = (double) imageW / (double) windownWidth;
		// 更新data
		circlePerson.setScale(scale);
		circlePersonList.add(view);
	}

	/**
	 * Attached to both speech fields; hands the clicked field and its CirclePerson to the host's
	 * addSay.
	 */
	public class MyOnClickListener implements OnClickListener {

		private CirclePerson circlePerson;

		public MyOnClickListener(CirclePerson circlePerson) {
			this.circlePerson = circlePerson;
		}

		@Override
		public void onClick(View v) {
			EditText say = (EditText) v;
			LabelAndCirclePerson labp = (LabelAndCirclePerson) context;
			labp.addSay(say, circlePerson);

		}
	}

	public class TextChangedListener implements TextWatcher {

		private CirclePerson circlePerson;

		public TextChangedListener(CirclePerson circlePerson) {
			this.circlePerson = circlePerson;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Stores the full field text, not just the changed span, so the last edit of either
			// field wins.
			circlePerson.setContend(s.toString());

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

}
