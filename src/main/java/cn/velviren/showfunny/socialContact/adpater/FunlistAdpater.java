/*
 * Binds a list of ListPhoto items to feed rows, each showing the photo, poster details, up to
 * three sticker links, label and circle tags over the photo, a like box with likers' avatars, and
 * the comment lines. getView inflates or reuses a row, and the nested ViewHoder classes fill its
 * parts and attach click listeners. Every image goes through the shared ImageLoader in loadLogic,
 * using the options built in the constructor. Likes, comments and reports are passed to the
 * FunListFragment, and tourist users get a register dialog instead. The adapter changes the
 * ListPhoto objects it shows, then calls notifyDataSetChanged so rows redraw from that list.
 */
package cn.velviren.showfunny.socialContact.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.WelcomeActivity;
import cn.velviren.showfunny.bean.CirclePerson;
import cn.velviren.showfunny.bean.Lable;
import cn.velviren.showfunny.bean.ListPhoto;
import cn.velviren.showfunny.bean.Praises;
import cn.velviren.showfunny.bean.Review;
import cn.velviren.showfunny.bean.Sticker;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.custom_view.RoundedImageView;
import cn.velviren.showfunny.custom_view.TagImageViewForNoMove;
import cn.velviren.showfunny.image.util.ImageUtil;
import cn.velviren.showfunny.socialContact.FunListFragment;
import cn.velviren.showfunny.socialContact.SocialContactActivity;
import cn.velviren.showfunny.socialContact.TagPhotoListAndSharePersion;
import cn.velviren.showfunny.socialContact.my.UserCenter;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.SettingsPerf;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 趣拍 adapter
 * 
 */
public class FunlistAdpater extends BaseAdapter {
	/**
	 * Held as SocialContactActivity because the avatar listeners call setTabSelection on it, so
	 * the constructor throws ClassCastException for any other Activity.
	 */
	private SocialContactActivity conActivity;
	FunListFragment fragment;
	private ImageLoader imageLoader = null;
	/**
	 * The caller's list itself, not a copy, so add and the like listener change data the caller
	 * also sees.
	 */
	private List<ListPhoto> listPhotos;
	public DisplayImageOptions options;
	DisplayImageOptions largeOption;
	public UMSocialService controller;

	/**
	 * One listener instance serves every image load, and its record of shown URIs is static, so it
	 * is shared by all adapters.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Screen width in pixels, used as the tag view's height so the photo area is as tall as the
	 * screen is wide.
	 */
	private int windownWidth;

	/**
	 * Sets up the loader options before any getView call, because loadLogic uses imageLoader and
	 * options.
	 */
	public FunlistAdpater(Activity conActivity, UMSocialService controller,
			FunListFragment fragment, List<ListPhoto> listPhotos) {
		this.conActivity = (SocialContactActivity) conActivity;
		this.fragment = fragment;
		this.listPhotos = listPhotos;
		this.controller = controller;
		InitImageLoader(conActivity);
		WindowManager wm = (WindowManager) conActivity
				.getSystemService(Context.WINDOW_SERVICE);
		windownWidth = wm.getDefaultDisplay().getWidth();

	}

	public DisplayImageOptions getOptions() {
		return options;
	}

	/**
	 * RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory in a long photo
	 * feed. IN_SAMPLE_INT decodes large images subsampled by an integer factor.
	 * resetViewBeforeLoading clears a recycled view's old picture, so the placeholder shows until
	 * the new photo arrives.
	 */
	private void InitImageLoader(Context context) {
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		// The library's process-wide singleton. It must be given a configuration before
		// displayImage is first called.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.fun_pic_auto)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.decodingOptions(mOptions)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.build();

	}

	/**
	 * Only appends the items. The caller has to call notifyDataSetChanged before the list view
	 * shows the new rows.
	 */
	public void add(List<ListPhoto> listPhotos) {
		this.listPhotos.addAll(listPhotos);
	}

	@Override
	public int getCount() {
		return listPhotos.size();
	}

	@Override
	public Object getItem(int position) {
		return listPhotos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when items are inserted ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		System.out.println("position:"+position);
		
		ViewHoder viewHoder;
		// The views are looked up only when a row is inflated. Recycled rows take them from the
		// holder in the view's tag.
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = View.inflate(conActivity, R.layout.funlist_item, null);
			viewHoder.myImageView = (ImageView) convertView
					.findViewById(R.id.my_image);
			viewHoder.tagView = (TagImageViewForNoMove) convertView
					.findViewById(R.id.tagImageView);
			// Set once per inflated row. Recycled rows keep the height they already have.
			viewHoder.tagView.getLayoutParams().height = windownWidth;
			viewHoder.shareBt = (ImageButton) convertView
					.findViewById(R.id.share_bt);

			viewHoder.talkBt = (ImageButton) convertView
					.findViewById(R.id.talk_bt);

			viewHoder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHoder.date = (TextView) convertView.findViewById(R.id.date);
			viewHoder.desc = (TextView) convertView.findViewById(R.id.desc);
			viewHoder.mStickers = (LinearLayout) convertView
					.findViewById(R.id.stickers);
			viewHoder.mFrom = (TextView) convertView.findViewById(R.id.from);

			viewHoder.initPraise(convertView);

			viewHoder.initReviews(convertView);

			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}

		ListPhoto photo = listPhotos.get(position);

		// The recycled row's listener still points at the previous photo. Clearing it first stops
		// the setChecked in intitPraiseByDate from firing it and sending a like or unlike for the
		// wrong photo.
		viewHoder.praise.isPraise.setOnCheckedChangeListener(null);

		// 初始化ViewHolder
		viewHoder.initViewHoder(photo, viewHoder.myImageView);
		// 根据用户数据初始化点赞数据
		viewHoder.praise.intitPraiseByDate(photo);

		// 根据用户数据初始化 评论
		viewHoder.reviews.intitReviewsByDate(photo);

		// getComeFrom must not be null. "other" clears the label, and any other value shows the
		// from text.
		if (photo.getComeFrom().equals("other")) {
			viewHoder.mFrom.setText("");
		} else {
			viewHoder.mFrom.setText("from 铁杆");
		}
		loadLogic(photo.getPath(), viewHoder.myImageView, options);

		List<Sticker> stickers = photo.getStickers();
		// A recycled row still holds the previous photo's stickers. The container stays GONE
		// unless the loop below adds at least one.
		viewHoder.mStickers.removeAllViews();
		viewHoder.mStickers.setVisibility(View.GONE);

		// At most three stickers are shown, and a null list shows none. For example, five stickers
		// show the first three, each as "#name#".
		for (int i = 0; stickers != null && i < stickers.size() && i < 3; i++) {
			viewHoder.mStickers.setVisibility(View.VISIBLE);
			Sticker sticker = stickers.get(i);
			TextView textView = new TextView(conActivity);
			textView.setText("#" + sticker.getStickerName() + "#");

			textView.setTextColor(conActivity.getResources().getColor(
					R.color.text_pink));

			// getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
			// scaling it twice.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, conActivity.getResources().getDimension(
					R.dimen.lable_with));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// These margins are raw pixels, not dp.
			params.setMargins(10, 0, 10, 0);
			textView.setLayoutParams(params);
			viewHoder.mStickers.addView(textView);
			textView.setOnClickListener(new StickerOnClickListener(sticker
					.getStickerId(), sticker.getStickerName()));

		}

		List<Lable> lables = photo.getLables();
		List<CirclePerson> circlePersons = photo.getCirclePerson();

		// getCirclePerson must not return null, or this line and initTagAndCirclePerson throw.
		System.out.println("circlePersons:"+circlePersons.size());
		
		initTagAndCirclePerson(lables, viewHoder.tagView, viewHoder.myImageView,
				circlePersons);
		return convertView;
	}

	private void initTagAndCirclePerson(List<Lable> lables,
			TagImageViewForNoMove tagView, ImageView image,
			List<CirclePerson> circlePersons) {
		// The photo stays child 0 of the tag view and only the old tags go. The tag click
		// handler starts at index 1 so that it hides or shows only the label and circle tags,
		// never the photo.
		tagView.removeViews(1, tagView.getChildCount() - 1);
		// lables must be non-null. Label tags are added first and circle-person tags after them,
		// all behind the photo at index 0.
		System.out.println("lables"+lables.size());
		for (int i = 0; i < lables.size(); i++) {
			Lable lable = lables.get(i);
			tagView.addTextTag(lable);
		}

		for (int i = 0; i < circlePersons.size(); i++) {
			CirclePerson circlePerson = circlePersons.get(i);
			tagView.addCirleTag(circlePerson, this);
		}
	}

	/**
	 * Returns true when the user is a tourist, after showing the register dialog, whose login
	 * action opens WelcomeActivity. Callers go ahead with their action only when this returns
	 * false.
	 */
	private boolean toRegiest(){
		if (SettingsPerf.getTourist(conActivity)) {
			DialogUtils.showRegiestDialog(conActivity, new DialogUtils.MyLogintListener() {
				
				@Override
				public void login() {
					Intent intent = new Intent(conActivity,
							WelcomeActivity.class);
					conActivity.startActivity(intent);
					
				}
			});
		
		
			return true;
		}
		return false;
	}
	/**
	 * Views of a row's like area: the like box, the poster's avatar, the likers' avatar strip and
	 * the like count.
	 */
	public class ViewHoderByPraise {
		CheckBox isPraise;
		RoundedImageView userPhoto;
		LinearLayout userPhotoContent;

		TextView praiseCount;

		public void intitPraiseByDate(ListPhoto photo) {

			// The liker avatars are 20 pixels smaller than the user_photosize dimension.
			int dimensionPixelSize = conActivity.getResources()
					.getDimensionPixelSize(R.dimen.user_photosize) - 20;

			userPhotoContent.removeAllViews();
			System.out.println("isPraise:"+photo.isPraise());
			isPraise.setChecked(photo.isPraise());

			// The count comes from the size of the praises list. The like listener later parses
			// this text back into a number.
			praiseCount.setText(String.valueOf(photo.getPraises().size()));

			List<Praises> praisess = photo.getPraises();

			if (praisess != null && praisess.size() > 0) {

				for (int i = 0; i < praisess.size(); i++) {

					final Praises ps = praisess.get(i);
					RoundedImageView rd = new RoundedImageView(conActivity);

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							dimensionPixelSize, dimensionPixelSize);

					layoutParams.setMargins(5, 0, 5, 0);

					rd.setImageResource(R.drawable.head_default);
					// The view id is the liker's user id, so getUserId must be a numeric string,
					// or parseInt throws NumberFormatException.
					rd.setId(Integer.parseInt(ps.getUserId()));
					rd.setLayoutParams(layoutParams);
					rd.setCornerRadius(dimensionPixelSize + 10.0F);
					rd.setScaleType(ImageView.ScaleType.FIT_XY);

					rd.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tapping your own avatar switches the activity to tab 2. Any other
							// user opens UserCenter with that user's id.
							if (ps.getUserId().equals(
									User.getInstance(conActivity).getUserId())) {
								conActivity.setTabSelection(2);
							} else {
								Intent intent = new Intent(conActivity,
										UserCenter.class);
								intent.putExtra("userId", ps.getUserId());
								conActivity.startActivity(intent);
							}

						}
					});

					userPhotoContent.addView(rd);

					loadLogic(ps.getIconPath(), rd, options);
				}
			}

			// Attached only after setChecked above, so showing the stored state never counts as a
			// tap.
			isPraise.setOnCheckedChangeListener(new MyOnCheckedChangeListener(
					photo, praiseCount, userPhotoContent));

			loadLogic(photo.getIconPath(), userPhoto, options);
			userPhoto.setOnClickListener(new UserPhotoOnClickListener(photo
					.getUserId()));

		}

		/***
		 * 用户点击访问用户相应信息
		 * 
		 */
		public class UserPhotoOnClickListener implements View.OnClickListener {

			private String userId;

			public UserPhotoOnClickListener(String userId) {
				super();
				this.userId = userId;
			}

			@Override
			public void onClick(View v) {
				// Same rule as the liker avatars: your own id selects tab 2, and any other id
				// opens UserCenter.
				if (userId.equals(User.getInstance(conActivity).getUserId())) {
					conActivity.setTabSelection(2);
				} else {
					Intent intent = new Intent(conActivity, UserCenter.class);
					intent.putExtra("userId", userId);
					conActivity.startActivity(intent);
				}

			}
		}

		/**
		 * Handles taps on the like box. It updates the photo and the count at once, then asks the
		 * fragment to record the change.
		 */
		public class MyOnCheckedChangeListener implements
				CompoundButton.OnCheckedChangeListener {

			private ListPhoto photo;
			private TextView praiseCount;
			private LinearLayout userPhotoContent;

			public MyOnCheckedChangeListener(ListPhoto photo,
					TextView praiseCount, LinearLayout userPhotoContent) {
				super();
				this.photo = photo;
				this.praiseCount = praiseCount;
				this.userPhotoContent = userPhotoContent;
			}

			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					boolean isChecked) {

				if (SettingsPerf.getTourist(conActivity)) {

					// Tourists can't like, so the tap is reverted and the box keeps its old state.
					buttonView.setChecked(!isChecked);
					DialogUtils.showRegiestDialog(conActivity,
							new DialogUtils.MyLogintListener() {

								@Override
								public void login() {
									Intent intent = new Intent(conActivity,
											WelcomeActivity.class);
									conActivity.startActivity(intent);

								}
							});

				}

				else {
					// Reads the count back from the label. For example, "4" becomes 5 after a like
					// and 3 after an unlike.
					String str = praiseCount.getText().toString();
					int number;
					number = Integer.parseInt(str);
					User user = User.getInstance(conActivity);

					if (isChecked) {
						// Adding the current user's Praises lets the redraw from
						// notifyDataSetChanged rebuild the avatar strip with that user in it.
						photo.getPraises().add(new Praises(user.getIconPath(),
								user.getName(), user.getUserId()));
						photo.setPraise(true);
						praiseCount.setText(String.valueOf(number + 1));

						notifyDataSetChanged();
						fragment.praisePhoto(photo.getId());

					} else {
						// List.remove(Object) drops the first element equal to the new Praises by
						// its equals method, built from the current user's icon, name and id.
						photo.getPraises().remove(
								new Praises(user.getIconPath(),
										user.getName(), user.getUserId()));
						praiseCount.setText(String.valueOf(number - 1));
						photo.setPraise(false);
						notifyDataSetChanged();
						fragment.cancelPraisePhoto(photo.getId());
					}

					notifyDataSetChanged();

				}
			}

		}
	}

	/**
	 * Views of a row's comment area. Each Review becomes one clickable TextView in
	 * tallLinearLayout.
	 */
	public class ViewHoderByReviews {
		ImageButton imageButton;
		LinearLayout tallLinearLayout;

		public void intitReviewsByDate(ListPhoto photo) {

			// Cleared first because a recycled row still holds the previous photo's comments.
			// getReviews must not be null.
			tallLinearLayout.removeAllViews();
			List<Review> reviews = photo.getReviews();
			for (int i = 0; i < reviews.size(); i++) {
				Review review = reviews.get(i);

				TextView textView = new TextView(conActivity);

				textView.setTextColor(conActivity.getResources().getColor(
						R.color.back_color));
				textView.setTextSize(15);
				String ParentUserName;
				// The literal text "null" from the data is treated the same as having no parent
				// name.
				if ("null".equals(review.getParentUserName())) {
					ParentUserName = "";
				} else {
					ParentUserName = review.getParentUserName();
				}
				Spanned str;
				// Html.fromHtml turns the font tags into colored spans. With a parent name, the
				// line reads as the user name, 回复, the parent name and a colon in brown, then the
				// review text in black.
				if (TextUtils.isEmpty(ParentUserName)) {
					str = Html
							.fromHtml("<font color='#744c00'>"
									+ review.getUserName()
									+ "</font>"

									+ "<font color='#744c00'>"
									+ ParentUserName
									+ ":</font></font>"

									+ "<font color='#744c00'>"
									+ ParentUserName
									+ "</font>"

									+ "<font color='#000000'>"
									+ review.getReview() + "<font>");
				} else {
					str = Html.fromHtml("<font color='#744c00'>"
							+ review.getUserName()
							+ "</font>"
							+ "<font color='#000000'>回复</font>"

							+ "<font color='#744c00'>"
							+ ParentUserName
							+ ":</font>"

							+ "<font color='#000000'>"
							+ review.getReview()
							+ "</font>");
				}
				// Tapping a comment line opens the fragment's bottom editor through ReviewsClick.
				textView.setOnClickListener(new ReviewsClick(photo, review));

				textView.setText(str);
				tallLinearLayout.addView(textView);
			}

		}
	}

	/**
	 * The comment button opens the fragment's bottom editor with no review, so the text is a plain
	 * comment on the photo.
	 */
	public class ShowBottomEdi implements View.OnClickListener {

		private ListPhoto photo;

		public ShowBottomEdi(ListPhoto photo) {
			super();
			this.photo = photo;
		}

		@Override
		public void onClick(View v) {
			if (!toRegiest()) {
				fragment.showBottomEdit(photo, null);
			}
		}
	}

	public class ReviewsClick implements View.OnClickListener {
		private ListPhoto photo;
		private Review review;

		public ReviewsClick(ListPhoto photo, Review review) {
			super();
			this.photo = photo;
			this.review = review;
		}

		@Override
		public void onClick(View v) {
			if (!toRegiest()) {
				// review.getUserId is an int compared with the current user's id parsed from a
				// String. Tapping your own comment starts a plain comment, and tapping anyone
				// else's replies to that review.
				if (review.getUserId() == Integer.parseInt(User.getInstance(
						conActivity).getUserId())) {
					fragment.showBottomEdit(photo, null);
				} else {
					fragment.showBottomEdit(photo, review);
				}
			}
		}
	}

	/**
	 * Holds one row's views. getView rebinds it to a new photo on every call, replacing all its
	 * click listeners.
	 */
	public class ViewHoder {
		ImageView myImageView;
		TagImageViewForNoMove tagView;
		ImageButton shareBt;
		ImageButton talkBt;
		TextView userName;
		TextView date;
		TextView desc;
		LinearLayout mStickers;
		TextView mFrom;

		ViewHoderByPraise praise;

		ViewHoderByReviews reviews;

		public void initViewHoder(final ListPhoto photo, final ImageView image) {
			userName.setText(photo.getUserName());
			date.setText(photo.getCreatedDate());
			desc.setText(photo.getDesc());
			// Child 0 of the tag view is the photo, so both loops start at 1 and show or hide only
			// the tags. The isShow flag is then flipped so the next tap does the opposite.
			tagView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TagImageViewForNoMove tagView = (TagImageViewForNoMove) v;

					if (tagView.isShow()) {
						for (int i = 1; i < tagView.getChildCount(); i++) {
							View childAt = tagView.getChildAt(i);
							childAt.setVisibility(View.GONE);
						}
					} else {
						for (int i = 1; i < tagView.getChildCount(); i++) {
							View childAt = tagView.getChildAt(i);
							childAt.setVisibility(View.VISIBLE);
						}
					}

					tagView.setShow(!tagView.isShow() ? true : false);
				}
			});

			shareBt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (toRegiest()) {
						return;
					}

					// The bitmap is taken from the ImageView when share is tapped. The drawable
					// must be a BitmapDrawable, or the cast throws.
					final BitmapDrawable drawable = (BitmapDrawable) image
							.getDrawable();

					DialogUtils.showShareDialog(conActivity, controller,
							drawable.getBitmap(),photo.getId() + "",
							photo.getUserName(), new DialogUtils.Mylistener() {

								@Override
								public void report() {

									DialogUtils.showReport(conActivity,
											new DialogUtils.MyreportListener() {

												@Override
												public void report() {
													fragment.report(photo
															.getId());

												}
											});

								}

								@Override
								public void download() {
									// 1 保存图片
									Environment
											.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
									String fileName = photo.getPath();
									System.out.println("fileName:"
											+ photo.getPath());
									// Keeps the path from its last "/" to the end, slash included.
									// For example, "a/b/c.png" becomes "/c.png", saved as
									// "/c.png.jpg".
									fileName = fileName.substring(fileName
											.lastIndexOf("/"), photo.getPath()
											.length());
									ImageUtil.SaveBitmap(drawable.getBitmap(),
											fileName + ".jpg");
									// 3 显示信息
									Toast.makeText(conActivity, "下载图片成功",
											Toast.LENGTH_SHORT).show();

								}
							});

				}
			});

			talkBt.setOnClickListener(new ShowBottomEdi(photo));

		}

		/**
		 * Called once per inflated row, because the sub-holder keeps its view references for
		 * reuse.
		 */
		public void initPraise(View view) {

			praise = new ViewHoderByPraise();
			praise.isPraise = (CheckBox) view.findViewById(R.id.praise_bt);

			praise.userPhotoContent = (LinearLayout) view
					.findViewById(R.id.user_photo_content);
			praise.praiseCount = (TextView) view
					.findViewById(R.id.praise_count);
			praise.userPhoto = (RoundedImageView) view
					.findViewById(R.id.user_photo);

			praise.userPhotoContent.removeAllViews();
		}

		public void initReviews(View view) {
			reviews = new ViewHoderByReviews();
			// Finds the same talk_bt button that the row holder stores as talkBt.
			reviews.imageButton = (ImageButton) view
					.findViewById(R.id.talk_bt);

			reviews.tallLinearLayout = (LinearLayout) view
					.findViewById(R.id.review_content);
		}

	}

	/**
	 * 跳转到某个专题或者属性
	 * 
	 */
	public class StickerOnClickListener implements View.OnClickListener {

		private String id;
		private String name;

		public StickerOnClickListener(int id, String name) {
			this.id = String.valueOf(id);
			this.name = name;
		}

		@Override
		public void onClick(View v) {

			final Activity mActivity = conActivity;

			Intent intent = new Intent(mActivity,
					TagPhotoListAndSharePersion.class);

			intent.putExtra("id", id);
			intent.putExtra("tagName", name);
			intent.putExtra("flag", "sticker");

			mActivity.startActivity(intent);
		}

	}

	/**
	 * Every image in the adapter loads through here, with the caller's options and the shared
	 * animateFirstListener.
	 */
	public void loadLogic(String path, ImageView img_news,
			DisplayImageOptions options) {

		if (imageLoader.getDiscCache().get(path).exists()) {
			imageLoader.displayImage(path, img_news, options,
					animateFirstListener);
		} else {
			imageLoader.displayImage(path, img_news, options,
					animateFirstListener);
		}
	}

	/**
	 * Fades in each image over 500 ms the first time its URI finishes loading. Later loads of the
	 * same URI, such as in recycled rows, appear without the fade. The static list is synchronized
	 * because loads can complete on threads other than the UI thread, and entries are never
	 * removed here.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
