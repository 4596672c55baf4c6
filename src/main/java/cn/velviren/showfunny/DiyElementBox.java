/*
 * Lays a background image under up to seven sticker images that the user can add, drag, rotate,
 * scale and delete. addSticker inflates each sticker's frame, places it centred in the edit area
 * and attaches a delete button at its top-left corner and an edit button at its bottom-right
 * corner as sibling views of this box. Each sticker keeps its own geometry (centre, rotate point,
 * start point, radius, last touch point) in a DiyElementClass, which the touch handlers update
 * together with the view margins. Only one sticker holds focus at a time, tracked in
 * mOldDiyElement. The static canAdd flag blocks a new sticker until the box is tapped or a sticker
 * is deleted.
 */
package cn.velviren.showfunny;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.velviren.showfunny.util.DensityUtils;

import com.lidroid.xutils.BitmapUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义元素
 */
public class DiyElementBox extends FrameLayout {
	private Camera.Face[] mFaces;
	private BitmapUtils mBitmapUtils = null;
	/**
	 * Starts at 1001 and is incremented once per added sticker, so every sticker in this box gets
	 * a distinct id that focus checks compare.
	 */
	private int mElementId = 1001;
	
	/**
	 * Edit-area bounds; canMove keeps a sticker's centre inside them and giveEditBtnPosition caps
	 * scaling at 70% of the smaller one. initData overwrites both defaults.
	 */
	public int mParentWidth=1080;
	public int mParentHeight=1920;
	
	private int mElementWidth=405;
	private int mElementHeight=405;
	private int mElementBtnWidth=80;
	private int mElementLeft=0;
	private int mElementTop=0;
	private int mElementMinWidth=50;
	
	private LayoutInflater mLif;
	/**
	 * The sticker that currently has focus, or null when none does.
	 */
	private DiyElementClass mOldDiyElement=null;
	/**
	 * Keyed by file path followed by element id, so adding the same file twice still yields two
	 * entries.
	 */
	private Map<String,DiyElementClass> mDiyElementMap=new HashMap<String,DiyElementClass>();
	private Context mContext;
	private int mCurrentNum = 0;
	private final int mMaxNum;
	/**
	 * Static, so the flag is shared by every instance of this class: addSticker clears it and only
	 * clearElement or a delete click sets it again.
	 */
	public static   boolean  canAdd  =true;
	public  DiyElementBox(Context context,String backPath,int editWidth,int editHeight){
		super(context);
		mMaxNum = 7;
		mBitmapUtils = new BitmapUtils(context);
		mBitmapUtils.configDefaultAutoRotation(true);
		mLif = LayoutInflater.from(context);
		mContext = context;
		
		// Tapping the empty box area drops focus from the current sticker and re-enables adding.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearElement();
			}
		});
		
		initData(backPath, editWidth, editHeight);
	}
	
	/**
	 * Unfocuses the current sticker, if any, and allows the next addSticker call.
	 */
	public void clearElement(){
		canAdd = true;
		if (mOldDiyElement != null) {
			mOldDiyElement.clearFocusElement();
			mOldDiyElement = null;
		}
	}
	/**
	 * Resets the sticker count, loads backPath as this view's background and derives sticker size
	 * and start position from the edit area. Stickers already added are not removed here.
	 */
	public void initData(String backPath,int editWidth,int editHeight){
		mCurrentNum = 0;
		clearElement();
		mBitmapUtils.display(this, backPath);
		
		mParentWidth=editWidth;
		mParentHeight=editHeight;
		
		// The width is 2/5 of the smaller side; with 1080x1920 that gives 432, left (1080-432)/2 =
		// 324 and top (1920-432)/2 = 744, so new stickers start centred.
		int minSize = editWidth>editHeight?editHeight:editWidth;
		mElementWidth = (minSize * 2)/5;
		//如果元素宽度大于 编辑区域宽度 以编辑区域宽度的一半为基准
		if (mElementWidth > editWidth  ) {
			mElementWidth = editWidth/2;
		}
		if (mElementWidth > editHeight  ) {
			mElementWidth = editHeight/2;
		}
		
		// Button size and minimum edit-button distance are density-scaled, at 27dp and 13.5dp.
		mElementBtnWidth=DensityUtils.dip2px(mContext,27);
		mElementMinWidth=DensityUtils.dip2px(mContext,13.5f);
		mElementLeft=(editWidth-mElementWidth)/2;
		mElementTop=(editHeight-mElementWidth)/2;
	}
	
	
	/**
	 * 获取贴图
	 */
	private Drawable getPreViewImage(Context aCt, String aName) {
		BitmapDrawable drawable =null;
		InputStream is = null;
		Bitmap bmp = null;
		try {
			// First tries the name with its first seven characters dropped as an asset path, then
			// the full name if that fails.
			String path = aName.substring(7);
			is =aCt.getAssets().open(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (is == null) {
			try {
				is =  aCt.getAssets().open(aName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reads the bounds once, rewinds the stream and decodes for real at full sample size. Any
		// exception here returns null, and the stream is closed in either case.
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opts);
			is.reset();
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = 1;
			bmp = BitmapFactory.decodeStream(is, null, opts);
			
		} catch (Exception e) {
			e.printStackTrace();
			return drawable ;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	
		drawable = new BitmapDrawable(bmp);
		return drawable;

	}
	 
	/**
	 * Adds one sticker: checks the limit, registers it, moves focus to it, builds its image, frame
	 * and two buttons, and wires the drag, rotate, scale and delete handlers.
	 */
	public void addSticker(final String filePath){ 
		if(!canAdd){return;}
		if (mCurrentNum >= mMaxNum) {
			 Toast.makeText(mContext, "最多只能添加7张贴纸", Toast.LENGTH_SHORT).show();
			 return;
		}
		// Counted before the view is built; the delete handler decrements it again.
		mCurrentNum ++;
		canAdd = false;
		DiyElementClass currentDiyElement = mDiyElementMap.get(filePath + mElementId);
		if (currentDiyElement == null) {
			currentDiyElement=new DiyElementClass();
		}
		mDiyElementMap.put(filePath+mElementId, currentDiyElement);
		currentDiyElement.setElementId(mElementId++);
		final  DiyElementClass mCurrentDiyElement=currentDiyElement;



		// The new sticker takes focus; any previously focused sticker with a different id is
		// unfocused first.
		if(mOldDiyElement==null){
	
			mOldDiyElement=currentDiyElement;
		}else{
			if(!(mOldDiyElement.getElementId()==currentDiyElement.getElementId())){
				mOldDiyElement.clearFocusElement();
				mOldDiyElement=currentDiyElement;
			}
		}
		mCurrentDiyElement.setHasFocus(true);


		mCurrentDiyElement.setTestView(new ImageView(mContext));
		// Paths containing "assets" are loaded through getPreViewImage; any other path is decoded
		// directly from the file system.
		if(filePath.contains("assets")) {
			FrameLayout vp=new FrameLayout(mContext);
			mBitmapUtils.display(vp,filePath);
			mCurrentDiyElement.getTestView().setBackground(getPreViewImage(mContext, filePath));
		} else {
			mCurrentDiyElement.getTestView().setBackground(Drawable.createFromPath(filePath));
		}

		mCurrentDiyElement.setParent((ElementRelativeLayout) mLif.inflate(R.layout.diyelement, null)) ;
		RelativeLayout.LayoutParams prams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		mCurrentDiyElement.
				getContentView().
				addView(mCurrentDiyElement.getTestView(), prams);


		// Height follows the image's aspect ratio at the fixed width, so a 200x100 image at width
		// 432 gives 216.
		mElementHeight = getRatio(mCurrentDiyElement.getTestView().getBackground(),mElementWidth);

		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(mElementWidth, mElementHeight);

		p.topMargin = mElementTop;
		p.leftMargin = mElementLeft;
		p.gravity=Gravity.LEFT|Gravity.TOP ;

		addView(mCurrentDiyElement.getParent(), p);

		// The sticker pops in from 1.5x to 1x around its centre over 300 ms and gets focus only
		// when the animation ends.
		ScaleAnimation mShowAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mShowAnimation.setDuration(300);
		mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { 
			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {	
				mCurrentDiyElement.focusElement();
			}
		});
		mCurrentDiyElement.getParent().startAnimation(mShowAnimation);

		initElementTouch(mCurrentDiyElement);

		// Geometry seeds: the centre of the frame, and the bottom-right corner as both the rotate
		// point and the start point that rotation angles are measured against.
		mCurrentDiyElement.setCenterpoint(new Point(p.leftMargin + (p.width / 2),
				p.topMargin + (p.height / 2)));

		mCurrentDiyElement.setRotatepoint(new Point(p.leftMargin + mElementWidth,
				p.topMargin + mElementHeight));

		mCurrentDiyElement.setStartRawpoint(new Point(p.leftMargin + mElementWidth,
				p.topMargin + mElementHeight));

		FrameLayout.LayoutParams closeBtnprams=new FrameLayout.LayoutParams(mElementBtnWidth,mElementBtnWidth);
		// Centres the delete button on the frame's top-left corner.
		closeBtnprams.leftMargin=p.leftMargin-(mElementBtnWidth/2);
		closeBtnprams.topMargin=p.topMargin-(mElementBtnWidth/2);
		closeBtnprams.gravity=Gravity.LEFT|Gravity.TOP ;
		mCurrentDiyElement.setDeleteBtn(new ImageView(mContext)) ;
		mCurrentDiyElement.getDeleteBtn().setBackground(getResources().getDrawable(R.drawable.sticker_close));
		addView(mCurrentDiyElement.getDeleteBtn(), closeBtnprams);
		mCurrentDiyElement.getDeleteBtn().setVisibility(GONE);
		mCurrentDiyElement.getDeleteBtn().setOnClickListener(new OnClickListener() {
 
			@Override
			public void onClick(View v) {
				// Reverses the bookkeeping of addSticker, then shrinks the frame and both buttons
				// to zero, removing each view when its animation ends.
				mCurrentNum--;
				canAdd =true;
				mDiyElementMap.remove(filePath + mCurrentDiyElement.getElementId());
				doScaleAnimation(300, mCurrentDiyElement.getParent());
				doScaleAnimation(200, mCurrentDiyElement.getDeleteBtn());
				doScaleAnimation(200, mCurrentDiyElement.getmEditBtn());
			}
		});
		
		FrameLayout.LayoutParams editBtnprams=new FrameLayout.LayoutParams(mElementBtnWidth,mElementBtnWidth);
		// Centres the edit button on the frame's bottom-right corner.
		editBtnprams.leftMargin = p.leftMargin + mElementWidth - (mElementBtnWidth / 2);
		editBtnprams.topMargin = p.topMargin + mElementHeight - (mElementBtnWidth / 2);
		editBtnprams.gravity=Gravity.LEFT|Gravity.TOP ;
		mCurrentDiyElement.setmEditBtn(new ImageView(mContext));
		mCurrentDiyElement.getmEditBtn().setBackground(getResources().getDrawable(R.drawable.editboxbtn));
		addView(mCurrentDiyElement.getmEditBtn(), editBtnprams);
		mCurrentDiyElement.getmEditBtn().setVisibility(GONE);

		// Half the frame's diagonal, which is scale 1.0: a 432x216 frame gives sqrt(216²+108²) ≈
		// 241.5.
		mCurrentDiyElement.setRadius(distance(new Point(p.leftMargin,p.topMargin),mCurrentDiyElement.getCenterpoint()));

		mCurrentDiyElement.getmEditBtn().setOnTouchListener(new OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Starts from the frame's current scale and rotation so each gesture continues
				// from the last one.
				mCurrentDiyElement.setScale(mCurrentDiyElement.getParent().getmScale());
				mCurrentDiyElement.setRotate(mCurrentDiyElement.getParent().getmRotate());
				FrameLayout.LayoutParams eidtprams=(FrameLayout.LayoutParams)mCurrentDiyElement.getmEditBtn().
						getLayoutParams(); 
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(mCurrentDiyElement.getNowEventpoint()==null){
						mCurrentDiyElement.setNowEventpoint(new Point((int)(event.getRawX()), (int)event.getRawY()));
					}else{
						mCurrentDiyElement.getNowEventpoint().set((int)(event.getRawX()), (int)event.getRawY());
					}
					break;
				case MotionEvent.ACTION_MOVE: 
					// Delta since the previous event in screen coordinates, so the handler is
					// unaffected by the button's own rotation or movement.
					int x=(int)event.getRawX()-mCurrentDiyElement.getNowEventpoint().x;
					int y=(int)event.getRawY()-mCurrentDiyElement.getNowEventpoint().y; 
					// Moves the edit button by the delta, or by zero if that would take it too
					// close to or too far from the centre.
					Point raw=giveEditBtnPosition(x, y,  mCurrentDiyElement);
						if(mCurrentDiyElement.getNowEventpoint()==null){
							mCurrentDiyElement.setNowEventpoint(new Point((int)(event.getRawX()), (int)event.getRawY()));
						}else{
							mCurrentDiyElement.getNowEventpoint().set((int)(event.getRawX()), (int)event.getRawY());
						} 
					if(mCurrentDiyElement.getNowDealpoint()==null){
						mCurrentDiyElement.setNowDealpoint(new Point((eidtprams.leftMargin+(mElementBtnWidth/2)), eidtprams.topMargin+(mElementBtnWidth/2)));
					}else{
						mCurrentDiyElement.getNowDealpoint().set((eidtprams.leftMargin+(mElementBtnWidth/2)), eidtprams.topMargin+(mElementBtnWidth/2));
					}
					// Adds the angle between the start point and the rotate point as seen from the
					// centre, so rotation follows the edit button around the sticker.
					mCurrentDiyElement.setRotate(mCurrentDiyElement.getRotate()+getDegrees(mCurrentDiyElement.getStartRawpoint(), mCurrentDiyElement.getRotatepoint(), mCurrentDiyElement.getCenterpoint())); 
					if(mCurrentDiyElement.getRotate()!=0.0f){
						mCurrentDiyElement.getParent().setRotation(mCurrentDiyElement.getRotate());
					}  
						// A zero delta means the move was rejected or empty, so scale is left
						// unchanged even though rotation was applied above.
						if(raw.x==0&&raw.y==0){
							break;
						}
						// Scale is the edit button's distance from the centre over the start
						// radius; with radius 241.5, a button 483 px from the centre doubles the
						// sticker.
						mCurrentDiyElement.setScale(distance(mCurrentDiyElement.getNowDealpoint(), mCurrentDiyElement.getCenterpoint())/mCurrentDiyElement.getRadius());
						mCurrentDiyElement.getParent().setScaleX(mCurrentDiyElement.getScale());
						mCurrentDiyElement.getParent().setScaleY(mCurrentDiyElement.getScale()); 
					break;
				default:
					break;
				}
				return true;
			}
		});
	}
	
	private void doScaleAnimation(int duration, final View v){
		// Shrinks to nothing around the view's centre and then detaches the view from this box.
		ScaleAnimation mShowAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mShowAnimation.setDuration(duration);
		mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { 
			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				removeView(v);
			}
		});
		v.startAnimation(mShowAnimation);
	}
	private float getDegrees(Point start, Point end, Point center){
		// Angle from start to end around the centre, in degrees. With centre (0,0), start (1,0)
		// and end (0,1) this is 90, which points down-right on screen because y grows downward.
		Double degree1 =Math.atan2(end.y-center.y, end.x-center.x);
		Double degree2 =Math.atan2(start.y-center.y, start.x-center.x);
		return (float)Math.toDegrees(degree1-degree2);
	}

	private void initElementTouch(final DiyElementClass mCurrentDiyElement){
		// Drag handler for the sticker frame: a touch focuses it and raises it, and moves
		// translate it with its buttons.
		mCurrentDiyElement.getParent().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) { 
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					 // Removing and re-adding the frame and its buttons with their own layout
					 // params puts them last among the children, so they draw above the other
					 // stickers.
					 if(!mCurrentDiyElement.isHasFocus()){
							FrameLayout.LayoutParams eidtprams=(FrameLayout.LayoutParams)mCurrentDiyElement.getmEditBtn().
									getLayoutParams();
							FrameLayout.LayoutParams deleteprams=(FrameLayout.LayoutParams)mCurrentDiyElement.getDeleteBtn().
									getLayoutParams();
							FrameLayout.LayoutParams parentprams=(FrameLayout.LayoutParams)mCurrentDiyElement.getParent().
									getLayoutParams();
							DiyElementBox.this.removeView(mCurrentDiyElement.getParent());
							DiyElementBox.this.removeView(mCurrentDiyElement.getDeleteBtn());
							DiyElementBox.this.removeView(mCurrentDiyElement.getmEditBtn());
							DiyElementBox.this.addView(mCurrentDiyElement.getParent(), parentprams);
							DiyElementBox.this.addView(mCurrentDiyElement.getDeleteBtn(), deleteprams);
							DiyElementBox.this.addView(mCurrentDiyElement.getmEditBtn(), eidtprams);
					 }
					if(mOldDiyElement!=null){
						if(mOldDiyElement.getElementId()!=mCurrentDiyElement.getElementId()){
							mOldDiyElement.clearFocusElement();
							mCurrentDiyElement.focusElement();
							mOldDiyElement =mCurrentDiyElement;
						}
					}else{
						mCurrentDiyElement.focusElement();
						mOldDiyElement =mCurrentDiyElement;
					}
					if(mCurrentDiyElement.getNowEventpoint()==null){
						mCurrentDiyElement.setNowEventpoint(new Point((int)(event.getRawX()), (int)event.getRawY()));
					}else{
						mCurrentDiyElement.getNowEventpoint().set((int)(event.getRawX()), (int)event.getRawY());
					}
					break;
				case MotionEvent.ACTION_MOVE:
					int x=(int)event.getRawX()-mCurrentDiyElement.getNowEventpoint().x;
					int y=(int)event.getRawY()-mCurrentDiyElement.getNowEventpoint().y;
					// If the move would push the centre outside the box, the anchor point is not
					// updated, so later moves are measured from the last accepted position.
					if(canMove( x,  y,  mCurrentDiyElement)){
						setParentPosition(x,y,  mCurrentDiyElement);
						if(mCurrentDiyElement.getNowEventpoint()==null){
							mCurrentDiyElement.setNowEventpoint(new Point((int)(event.getRawX()), (int)event.getRawY()));
						}else{
							mCurrentDiyElement.getNowEventpoint().set((int)(event.getRawX()), (int)event.getRawY());
						}
					}
					break;
				default:
					break;
				}
				return true;
			}
		});
	}
	private boolean canMove(int x,int y,DiyElementClass mCurrentDiyElement){
		// Only the centre is checked, so up to half of a sticker may hang past the edges.
		int x1=mCurrentDiyElement.getCenterpoint().x+x;
		int y1=mCurrentDiyElement.getCenterpoint().y+y;
		return (x1 >= 0&&y1 >= 0&&x1 <=mParentWidth&&y1 <= mParentHeight);
	}
	/**
	 * Shifts the frame and every stored point by the same delta so rotation and scale stay
	 * consistent after a drag.
	 */
	private void setParentPosition(int x,int y,DiyElementClass mCurrentDiyElement){
		FrameLayout.LayoutParams parentprams=(FrameLayout.LayoutParams)mCurrentDiyElement.getParent().
				getLayoutParams(); 

		parentprams.leftMargin += x;
		parentprams.topMargin += y;
		mCurrentDiyElement.getCenterpoint().set(mCurrentDiyElement.getCenterpoint().x+x, mCurrentDiyElement.getCenterpoint().y+y);

		mCurrentDiyElement.getParent().setLayoutParams(parentprams);
		setEditBtnPosition(x,y,mCurrentDiyElement);

		// The start point moves with the drag but not with edit-button moves, which is why the
		// rotation angle measures only the edit-button motion.
		mCurrentDiyElement.getStartRawpoint().set(mCurrentDiyElement.getStartRawpoint().x+x,mCurrentDiyElement.getStartRawpoint().y+y);
	}

	/**
	 * Also repositions the delete button and the rotate point, so callers must not move those
	 * separately.
	 */
	private void setEditBtnPosition(int x,int y,DiyElementClass mCurrentDiyElement){
		FrameLayout.LayoutParams eidtprams=(FrameLayout.LayoutParams)mCurrentDiyElement.getmEditBtn().
				getLayoutParams(); 

		eidtprams.leftMargin += x;
		eidtprams.topMargin += y;

		mCurrentDiyElement.getmEditBtn().setLayoutParams(eidtprams);

		setDeleteBtnPosition(eidtprams.leftMargin,eidtprams.topMargin,mCurrentDiyElement);
		mCurrentDiyElement.getRotatepoint().set(mCurrentDiyElement.getRotatepoint().x+x,mCurrentDiyElement.getRotatepoint().y+y);

	}

	/**
	 * Tests where the edit button's centre would land; a target within mElementMinWidth of the
	 * centre, or at least 70% of the smaller edit-area side away, turns the move into zero.
	 */
	private Point giveEditBtnPosition(int x,int y,DiyElementClass mCurrentDiyElement){
		FrameLayout.LayoutParams eidtprams=(FrameLayout.LayoutParams)mCurrentDiyElement.getmEditBtn().
				getLayoutParams();
		int left = eidtprams.leftMargin + x + (mElementBtnWidth / 2);
		int top = eidtprams.topMargin + y + (mElementBtnWidth / 2);
		int distance =(int) distance(new Point(left,top),mCurrentDiyElement.getCenterpoint());
		// With a 1080x1920 area the limit is 756 px from the centre.
		int max = (Math.min(mParentWidth, mParentHeight)*7/10);
		int leftx =x;
		int topy  =y;
		if(distance <= mElementMinWidth){
			 leftx =0;
			 topy  =0; 
		}else if(distance >= max){
			 leftx =0;
			 topy  =0; 			
		}
		setEditBtnPosition(leftx,topy,mCurrentDiyElement);
		return new Point(leftx,topy);

	}
	// the delete button mirrors the edit button across the element's center
	private void setDeleteBtnPosition(int left,int top,DiyElementClass mCurrentDiyElement){
		FrameLayout.LayoutParams deleteprams=(FrameLayout.LayoutParams)mCurrentDiyElement.getDeleteBtn().
				getLayoutParams(); 
		// With centre x 540, edit left 716 and button 80, the delete left is 540*2-716-80 = 284,
		// putting its centre at 324, the mirror of the edit centre 756.
		deleteprams.leftMargin = mCurrentDiyElement.getCenterpoint().x*2-left-mElementBtnWidth;
		deleteprams.topMargin = mCurrentDiyElement.getCenterpoint().y*2-top-mElementBtnWidth;
		mCurrentDiyElement.getDeleteBtn().setLayoutParams(deleteprams);

	}

	/**
	 * Returns the height that keeps the drawable's aspect ratio at the given width, or 1 when
	 * there is no drawable.
	 */
	private int getRatio(Drawable mDrawable,int width){
		if (mDrawable == null){
			return 1;
		}
		
		return (width*mDrawable.getMinimumHeight())/mDrawable.getMinimumWidth();
	}
	/**
	 * Straight-line distance in pixels; (0,0) to (3,4) gives 5.
	 */
	public float distance(Point start,Point end){
		float dx = end.x - start.x;
		float dy = end.y - start.y;
		return  (float) Math.sqrt(dx * dx + dy * dy);
	}
}
