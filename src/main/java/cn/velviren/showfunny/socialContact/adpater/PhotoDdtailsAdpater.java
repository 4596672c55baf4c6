/*
 * Renders the detail screen for one photo as a single list row. The row shows the image with its
 * label tags, up to three sticker links, a praise count with avatars of the users who praised it,
 * and the reviews. Views are built once per row into holder objects and refilled from the shared
 * ListPhoto on every getView. Click handlers call back into the PhotoDetails activity or start
 * other activities, and actions pass through toRegiest first, which blocks tourists. Toggling
 * praise edits the ListPhoto and calls notifyDataSetChanged, so the next getView redraws the row
 * from the updated data.
 */
package cn.velviren.showfunny.socialContact.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.WelcomeActivity;
import cn.velviren.showfunny.bean.Lable;
import cn.velviren.showfunny.bean.ListPhoto;
import cn.velviren.showfunny.bean.Praises;
import cn.velviren.showfunny.bean.Review;
import cn.velviren.showfunny.bean.Sticker;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.custom_view.RoundedImageView;
import cn.velviren.showfunny.custom_view.TagImageViewForNoMove;
import cn.velviren.showfunny.image.util.ImageUtil;
import cn.velviren.showfunny.socialContact.PhotoDetails;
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
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhotoDdtailsAdpater extends BaseAdapter {

	private PhotoDetails conActivity = null;
	private ListPhoto listPhoto = null;
	/**
	 * Measured once in the constructor and used as the tag view's height, which makes the photo
	 * area as tall as the screen is wide.
	 */
	private int windownWidth = 0;

	/**
	 * Built by InitImageLoader and shared by the main photo and every avatar load.
	 */
	public DisplayImageOptions options;
	private ImageLoader imageLoader = null;
	DisplayImageOptions largeOption;
	/**
	 * One instance serves every load in this adapter, so each image URI fades in only on its first
	 * display.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public PhotoDdtailsAdpater(PhotoDetails conActivity, ListPhoto listPhoto) {
		this.conActivity = conActivity;
		this.listPhoto = listPhoto;
		// This must run before any getView, because loadLogic reads both imageLoader and options.
		InitImageLoader(conActivity);

		WindowManager wm = (WindowManager) conActivity
				.getSystemService(Context.WINDOW_SERVICE);
		windownWidth = wm.getDefaultDisplay().getWidth();
	}

	public DisplayImageOptions getOptions() {
		return options;
	}

	/**
	 * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory.
	 * resetViewBeforeLoading clears a recycled ImageView so an old photo is not shown while the
	 * new one loads. ImageLoader.getInstance needs the singleton to have been configured before
	 * displayImage is called.
	 */
	private void InitImageLoader(Context context) {
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.fun_pic_auto)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.decodingOptions(mOptions).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();
	}

	@Override
	public int getCount() {
		// The adapter always shows exactly one row, the photo held in listPhoto, whatever the
		// position.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder = null;
		// Views are found once for a new row and stored in the tag. A recycled row reuses its
		// holder, so all binding below must run in both cases.
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = View.inflate(conActivity, R.layout.funlist_item, null);
			viewHoder.myImageView = (ImageView) convertView
					.findViewById(R.id.my_image);
			viewHoder.tagView = (TagImageViewForNoMove) convertView
					.findViewById(R.id.tagImageView);
			viewHoder.mStickers = (LinearLayout) convertView
					.findViewById(R.id.stickers);
			// The height is set to the screen width, e.g. 1080 px wide gives a 1080 px tall tag
			// area.
			viewHoder.tagView.getLayoutParams().height = windownWidth;
			viewHoder.shareBt = (ImageButton) convertView
					.findViewById(R.id.share_bt);
			viewHoder.talkBt = (ImageButton) convertView
					.findViewById(R.id.talk_bt);
			viewHoder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHoder.date = (TextView) convertView.findViewById(R.id.date);
			viewHoder.desc = (TextView) convertView.findViewById(R.id.desc);
			viewHoder.initPraise(convertView);
			viewHoder.initReviews(convertView);
			viewHoder.mFrom = (TextView) convertView.findViewById(R.id.from);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		// Text, listeners, praise and reviews are rebound on every call, so listeners always
		// capture the current photo and ImageView.
		viewHoder.initViewHoder(listPhoto, viewHoder.myImageView);
		viewHoder.praise.intitPraiseByDate(listPhoto);
		viewHoder.reviews.intitReviewsByDate(listPhoto);
		loadLogic(listPhoto.getPath(), viewHoder.myImageView, options);
		List<Lable> lables = listPhoto.getLables();
		initTag(lables, viewHoder.tagView, viewHoder.myImageView);
		// A photo whose source is "other" gets an empty label. Any other source shows the fixed
		// text.
		if (listPhoto.getComeFrom().equals("other")) {
			viewHoder.mFrom.setText("");
		} else {
			viewHoder.mFrom.setText("from 铁杆");
		}

		List<Sticker> stickers = listPhoto.getStickers();
		// The container is cleared and hidden first so a recycled row keeps none of the old
		// stickers. It becomes visible only if the loop adds at least one.
		viewHoder.mStickers.removeAllViews();
		viewHoder.mStickers.setVisibility(View.GONE);
		// At most three stickers are shown, e.g. a photo with five stickers shows the first three.
		for (int i = 0; stickers != null && i < stickers.size() && i < 3; i++) {
			viewHoder.mStickers.setVisibility(View.VISIBLE);
			final Sticker sticker = stickers.get(i);
			TextView textView = new TextView(conActivity);
			textView.setText("#"+sticker.getStickerName()+"#");
			textView.setTextColor(conActivity.getResources().getColor(R.color.text_pink));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, conActivity.getResources()
					.getDimension(R.dimen.lable_with));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 10, 0);
			textView.setLayoutParams(params);
			viewHoder.mStickers.addView(textView);
			textView.setOnClickListener(new StickerOnClickListener(sticker.getStickerId(),sticker.getStickerName()));
		}
		return convertView;
	}

	/**
	 * Rebuilds the tag overlays for the current labels. The list must be non-null because its size
	 * is read, and the tag view must already hold the photo as child 0.
	 */
	private void initTag(List<Lable> lables, TagImageViewForNoMove tagView,
			ImageView image) {
		// The photo stays child 0 and only the old tags go, so every label tag added after it has
		// an index of 1 or more. The click toggle relies on this.
		tagView.removeViews(1, tagView.getChildCount() - 1);
		System.out.println("lables" + lables.size());
		for (int i = 0; i < lables.size(); i++) {
			Lable lable = lables.get(i);
			tagView.addTextTag(lable);
		}
	}

	public class ViewHoder {
		ImageView myImageView;
		TagImageViewForNoMove tagView;
		LinearLayout mStickers;
		
		ImageButton shareBt;
		ImageButton talkBt;

		TextView userName;
		TextView date;
		TextView desc;
		TextView mFrom;

		ViewHoderByPraise praise;
		ViewHoderByReviews reviews;

		/**
		 * Listeners are re-created on each bind so the tag toggle, share dialog and comment button
		 * act on the photo that is bound now.
		 */
		public void initViewHoder(final ListPhoto photo,
				final ImageView image) {
			userName.setText(photo.getUserName());
			date.setText(photo.getCreatedDate());
			desc.setText(photo.getDesc());
			tagView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TagImageViewForNoMove tagView = (TagImageViewForNoMove) v;
					// isShow true means the tags are visible, so a tap hides children 1 and up.
					// Otherwise it shows them. The flag is flipped only after the loop, e.g. true
					// → hide → false.
					if (tagView.isShow()) {
						for (int i = 1; i < tagView.getChildCount(); i++) {
							tagView.getChildAt(i).setVisibility(View.GONE);
						}
					} else {
						for (int i = 1; i < tagView.getChildCount(); i++) {
							tagView.getChildAt(i).setVisibility(View.VISIBLE);
						}
					}
					tagView.setShow(!tagView.isShow());
				}
			});
			shareBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// toRegiest shows the register dialog and returns true for tourists, so
					// sharing goes ahead only for logged-in users.
					if (!toRegiest()) {
						// The bitmap is taken from whatever the ImageView holds at tap time, and
						// it is used both for sharing and for the download action.
						final BitmapDrawable drawable = (BitmapDrawable) image
								.getDrawable();
						UMSocialService controller = UMServiceFactory
								.getUMSocialService("com.umeng.share");
						// The photo id is passed to the share dialog as a string.
						DialogUtils.showShareDialog(conActivity, controller,
								drawable.getBitmap(), photo.getId() + "",
								photo.getUserName(), new DialogUtils.Mylistener() {
									@Override
									public void report() {
											conActivity.report(photo
													.getId());
									}
									@Override
									public void download() {
										ImageUtil.SaveBitmap(drawable.getBitmap(), null);
									}
								});
					}
				}
			});
			// The comment button opens the editor with no review target.
			talkBt.setOnClickListener(new ShowBottomEdi(photo));
		}

		/**
		 * Creates the praise sub-holder and empties the avatar row that came from the layout.
		 */
		public void initPraise(View view) {
			praise = new ViewHoderByPraise();
			praise.isPraise = (CheckBox) view.findViewById(R.id.praise_bt);
			praise.userPhotoContent = (LinearLayout) view
					.findViewById(R.id.user_photo_content);
			praise.praiseCount = (TextView) view.findViewById(R.id.praise_count);
			praise.userPhoto = (RoundedImageView) view
					.findViewById(R.id.user_photo);
			praise.userPhotoContent.removeAllViews();
		}
		
		/**
		 * The review holder's button is the same talk_bt view that ViewHoder holds.
		 */
		public void initReviews(View view) {
			reviews = new ViewHoderByReviews();
			reviews.imageButton = (ImageButton) view.findViewById(R.id.talk_bt);
			reviews.tallLinearLayout = (LinearLayout) view.findViewById(R.id.review_content);
		}
	}

	/** Escapes user text before it is embedded in HTML markup. */
	private static String escapeHtml(String text) {
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	public class ViewHoderByReviews {
		ImageButton imageButton;
		LinearLayout tallLinearLayout;

		/**
		 * The review list is rebuilt from scratch on every bind, one TextView per review, in list
		 * order.
		 */
		public void intitReviewsByDate(ListPhoto photo) {
			tallLinearLayout.removeAllViews();
			List<Review> reviews = photo.getReviews();
			System.out.println("--->reviews:"+reviews.size());
			for (int i = 0; i < reviews.size(); i++) {
				Review review = reviews.get(i);
				TextView textView = new TextView(conActivity);
				textView.setTextColor(conActivity.getResources().getColor(R.color.back_color));
				textView.setTextSize(15);
				String ParentUserName ;
				// The literal text "null" as a parent name counts as no parent, so that review is
				// shown as a top-level comment.
				if("null".equals(review.getParentUserName())){
					ParentUserName = "";
				}else{
					ParentUserName =review.getParentUserName();
				}
				Spanned str = null ;
				// With no parent the line reads user name, ":", then the text, e.g. "u1:hi". With
				// a parent it reads user name, the fixed joining text, the parent name, ":", then
				// the text. Every piece is escaped before Html.fromHtml parses it.
				if(TextUtils.isEmpty(ParentUserName)){
									str = Html
											.fromHtml("<font color='#744c00'>"
													+ escapeHtml(review.getUserName())
													+ "</font><font color='#744c00'>"+escapeHtml(ParentUserName)+":</font>"
													+ escapeHtml(review.getReview()));
				}else{
								 str = Html
										.fromHtml("<font color='#744c00'>"
												+ escapeHtml(review.getUserName())
												+ "</font>回复<font color='#744c00'>"+escapeHtml(ParentUserName)+":</font>"
												+ escapeHtml(review.getReview()));				
				}
				// Tapping a review opens the editor aimed at that review, so the new comment
				// becomes a reply to it.
				textView.setOnClickListener(new ReviewsClick(photo, review));
				textView.setText(str);
				tallLinearLayout.addView(textView);
			}
		}
	}

	public class ViewHoderByPraise {
		CheckBox isPraise;
		LinearLayout userPhotoContent;
		TextView praiseCount;
		RoundedImageView userPhoto;

		public void intitPraiseByDate(ListPhoto photo) {
			// Avatar size is the user_photosize dimension less 20 px, e.g. 100 px gives 80×80
			// avatars.
			int height = conActivity.getResources()
					.getDimensionPixelSize(R.dimen.user_photosize)
					- 20;
			System.out.println("height:" + height);
			userPhotoContent.removeAllViews();
			LinearLayout.LayoutParams Layout2 = null;
			isPraise.setChecked(photo.isPraise());
			// The count shown comes from the praise list size. The check listener later reads this
			// text back to adjust it.
			praiseCount.setText(String.valueOf(photo.getPraises().size()));
			final List<Praises> praisess = photo.getPraises();
			if (praisess != null && praisess.size() > 0) {
				for (int i = 0; i < praisess.size(); i++) {
					final Praises ps = praisess.get(i);
					System.out.println("ps+" + ps);
					RoundedImageView rd = new RoundedImageView(conActivity);
					Layout2 = new LinearLayout.LayoutParams(height, height);
					Layout2.setMargins(5, 0, 5,
							0);
					// The view id is parsed from the user id, so ids must be decimal integers
					// within int range or parseInt throws NumberFormatException.
					rd.setId(Integer.parseInt(ps.getUserId()));
					rd.setImageResource(R.drawable.head_default);
					rd.setLayoutParams(Layout2);
					rd.setCornerRadius(height + 10);
					rd.setScaleType(ImageView.ScaleType.FIT_XY);
					rd.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping your own avatar switches the activity's tab. Any other
							// user's avatar opens UserCenter with that userId.
							if (ps.getUserId()
									.equals(User.getInstance(conActivity)
											.getUserId())) {
								conActivity.setTabSelection();
							} else {
								Intent intent = new Intent(conActivity,
										UserCenter.class);
								intent.putExtra("userId", ps.getUserId());
								conActivity.startActivity(intent);
							}

						}
					});
					loadLogic(ps.getIconPath(), rd, options);
					userPhotoContent.addView(rd);
				}
			}
			loadLogic(photo.getIconPath(), userPhoto, options);
			userPhoto.setOnClickListener(new UserPhotoOnClickListener(photo
					.getUserId()));
			// The listener is rebuilt on each bind with the current photo and the current count
			// and avatar views.
			isPraise.setOnCheckedChangeListener(new MyOnCheckedChangeListener(
					photo, praiseCount, userPhotoContent));
		}

		/**
		 * Keeps the ListPhoto, the count text and the server call in step when the praise box is
		 * toggled.
		 */
		public class MyOnCheckedChangeListener implements
				CompoundButton.OnCheckedChangeListener {
			private ListPhoto photo = null;
			private TextView praiseCount;
			private LinearLayout userPhotoContent;

			public MyOnCheckedChangeListener(ListPhoto photo,
					TextView praiseCount, LinearLayout userPhotoContent) {
				this.photo = photo;
				this.praiseCount = praiseCount;
				this.userPhotoContent = userPhotoContent;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// For tourists the box is set back to its previous state, so the toggle has no
				// effect.
				if (toRegiest()) {
					buttonView.setChecked(!isChecked);
				} else {
					// The new count is derived from the displayed text, e.g. "4" becomes "5" on
					// check and "3" on uncheck. The text must therefore hold a decimal integer.
					String str = praiseCount.getText().toString();
					int number = Integer.parseInt(str);
					User user = User.getInstance(conActivity);
					System.out.println("-->userId" + user.getUserId());
					// Checking adds the current user to the photo's praise list and then calls
					// praisePhoto. Unchecking removes the entry equal to one built from the same
					// user details and then calls cancelPraisePhoto.
					if (isChecked) {
						photo.getPraises().add(
								new Praises(user.getIconPath(), user.getName(),
										user.getUserId()));
						photo.setPraise(true);
						praiseCount.setText(String.valueOf(number + 1));
						conActivity.praisePhoto(photo.getId());
					} else {
						photo.getPraises().remove(
								new Praises(user.getIconPath(), user.getName(),
										user.getUserId()));
						praiseCount.setText(String.valueOf(number - 1));
						photo.setPraise(false);
						conActivity.cancelPraisePhoto(photo.getId());
					}
					// Rebinding through getView redraws the avatar row from the praise list that
					// was just changed.
					PhotoDdtailsAdpater.this.notifyDataSetChanged();
				}
			}
		}

	}
	

	/**
	 * Returns true, and shows the register dialog, only when the settings mark the user as a
	 * tourist. The dialog's login action opens WelcomeActivity. Callers act only on false.
	 */
	private boolean toRegiest() {
		boolean flg = false;
		if (SettingsPerf.getTourist(conActivity)) {
			DialogUtils.showRegiestDialog(conActivity,
					new DialogUtils.MyLogintListener() {
						@Override
						public void login() {
							Intent intent = new Intent(conActivity,
									WelcomeActivity.class);
							conActivity.startActivity(intent);
						}
					});
			flg = true;
		}
		return flg;
	}

	/**
	 * Opens the bottom editor with a null review, meaning a new top-level comment.
	 */
	public class ShowBottomEdi implements View.OnClickListener {
		private ListPhoto photo = null;

		public ShowBottomEdi(ListPhoto photo) {
			this.photo = photo;
		}

		@Override
		public void onClick(View v) {
			if (!toRegiest()) {
				conActivity.showBottomEdit(null);
			}
		}
	}

	/**
	 * Opens the bottom editor with the tapped review as its target.
	 */
	public class ReviewsClick implements View.OnClickListener {
		private ListPhoto photo;
		private Review review;

		public ReviewsClick(ListPhoto photo, Review review) {
			this.photo = photo;
			this.review = review;
		}

		@Override
		public void onClick(View v) {
			if (!toRegiest()) {
				conActivity.showBottomEdit(review);
			}
		}
	}

	/**
	 * Uses the same own-versus-other routing as the avatar clicks: your own id switches the tab,
	 * and any other id opens UserCenter.
	 */
	public class UserPhotoOnClickListener implements View.OnClickListener {
		private String userId = null;

		public UserPhotoOnClickListener(String userId) {
			this.userId = userId;
		}

		@Override
		public void onClick(View v) {
			if (userId.equals(User.getInstance(conActivity).getUserId())) {
				conActivity.setTabSelection();
			} else {
				Intent intent = new Intent(conActivity, UserCenter.class);
				intent.putExtra("userId", userId);
				conActivity.startActivity(intent);
			}
		}
	}


	/**
	 * Every image in this adapter goes through here, so each load uses the shared fade listener.
	 */
	public void loadLogic(String imageUrl, ImageView img_news,
			DisplayImageOptions options) {
		if (imageLoader.getDiscCache().get(imageUrl).exists()) {
			imageLoader.displayImage(imageUrl, img_news, options,
					animateFirstListener);
		} else {
			imageLoader.displayImage(imageUrl, img_news, options,
					animateFirstListener);
		}
	}

	/**
	 * The URI list is static, so it is shared across all adapter instances for the life of the
	 * process. It is wrapped as a synchronized list so that concurrent reads and adds are guarded.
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
				// A URI fades in over 500 ms only the first time it is shown. Later displays of
				// the same URI appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}

	/**
	 * Opens the tagged photo list for one sticker, passing its id as a string, its name and the
	 * flag "sticker".
	 */
	public class StickerOnClickListener implements View.OnClickListener {
		
		private String id ;
		private String name ;
		
		
		public StickerOnClickListener(int id,String name) {
			this.id = String.valueOf(id);
			this.name = name;
		}
		
		@Override
		public void onClick(View v) {
			Activity mActivity = conActivity;
				Intent intent = new Intent(mActivity,TagPhotoListAndSharePersion.class);
				intent.putExtra("id", id);
				intent.putExtra("tagName", name);
				intent.putExtra("flag", "sticker");
				mActivity.startActivity(intent);
				
		}
		
	}
}
