/*
 * Lets the user pick a sticker category from a row of buttons built from downloaded sticker info,
 * lists that category's stickers in a horizontal list, and places them on the photo by tap or by
 * long-press drag. Each placed sticker is an overlay highlight. Before the next one is added, the
 * current one is drawn onto a preview canvas and recorded as a sticker filter action, and its name
 * and id are appended to parallel lists. onCreate builds the buttons, preview canvas, drag wiring
 * and request queue, and it runs before onActivate attaches click listeners. onGenerateResult
 * applies the last sticker, publishes the collected names and ids to StickerInfo, and hands the
 * action list to the superclass.
 */
package com.aviary.android.feather.effects;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import cn.velviren.showfunny.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.aviary.android.bean.DownStickerInfo;
import com.aviary.android.bean.DownStickerx;
import com.aviary.android.feather.AviaryMainController;
import com.aviary.android.feather.adapter.ImageFilesAdapter;
import com.aviary.android.feather.headless.moa.MoaActionFactory;
import com.aviary.android.feather.headless.moa.MoaActionList;
import com.aviary.android.feather.library.content.ToolEntry;
import com.aviary.android.feather.library.filters.FilterLoaderFactory;
import com.aviary.android.feather.library.filters.StickerFilter;
import com.aviary.android.feather.library.graphics.drawable.FeatherDrawable;
import com.aviary.android.feather.library.graphics.drawable.StickerDrawable;
import com.aviary.android.feather.library.services.BadgeService;
import com.aviary.android.feather.library.services.ConfigService;
import com.aviary.android.feather.library.services.DragControllerService;
import com.aviary.android.feather.library.services.IAviaryController;
import com.aviary.android.feather.library.services.drag.DragView;
import com.aviary.android.feather.library.services.drag.DropTarget;
import com.aviary.android.feather.library.tracking.Tracker;
import com.aviary.android.feather.library.utils.BitmapUtils;
import com.aviary.android.feather.library.utils.MatrixUtils;
import com.aviary.android.feather.utils.StickerInfo;
import com.aviary.android.feather.widget.DrawableHighlightView;
import com.aviary.android.feather.widget.IAPDialogMain;
import com.aviary.android.feather.widget.ImageViewDrawableOverlay;
import com.aviary.android.feather.widget.MyStickerDrawable;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stickers panel
 * 
 */
public class StickersPackPanel extends AbstractContentPanel implements SimpleStatusMachine.OnStatusChangeListener,
		View.OnClickListener, DragControllerService.DragListener, DragControllerService.DragSource,
		DropTarget.DropTargetListener

{

	/**
	 * Wraps a Volley request queue: init must be called before getRequestQueue, which throws
	 * IllegalStateException while the queue is still unset; onCreate creates and initializes the
	 * panel's instance.
	 */
	class RequestManager {

		private RequestQueue mRequestQueue;

		private RequestManager() {
		}

		public void init(Context context) {
			mRequestQueue = Volley.newRequestQueue(context);
		}

		public RequestQueue getRequestQueue() {
			if (mRequestQueue != null) {
				return mRequestQueue;
			} else {
				throw new IllegalStateException("Not initialized");
			}
		}
	}

	/** The internal status. */
	private SimpleStatusMachine mStatus;

	/**
	 * Plain holder for one pack entry: its kind, plugin status, title and package name; the
	 * constructor sets only the kind and leaves the other fields at their defaults.
	 */
	static class StickerEffectPack {
		enum StickerEffectPackType {
			GET_MORE_FIRST,
			GET_MORE_LAST,
			EXTERNAL,
			INTERNAL,
			LEFT_DIVIDER,
			RIGHT_DIVIDER,
		}

		StickerEffectPackType mType;
		int mPluginStatus;
		CharSequence mTitle;
		CharSequence mPackageName;

		public StickerEffectPack(StickerEffectPackType type) {
			mType = type;
		}

		@Override
		protected void finalize() throws Throwable {
			super.finalize();
		}
	}

	/**
	 * The view flipper.
	 */
	private ViewFlipper mViewFlipper;

	/**
	 * Primary sticker list view.
	 */
	private HListView mListStickers;

	/**
	 * Holds the category buttons; it is shown while choosing a category and hidden while the
	 * sticker list is visible, with onClick and onBackPressed toggling the two views.
	 */
	private LinearLayout aviary_sticker_pack;// 贴图分类线性布局
	/** Go back to mainstickerlist. */
	private static final int STATUS_NULL = SimpleStatusMachine.INVALID_STATUS;
	/** The first panel opened will be the stickers list. */
	private static final int STATUS_STICKERS = 2;
	/** The current sticker filter being added. */
	private StickerFilter mCurrentFilter;
	/** Overlay view for handling sticker highlights and drop events. */
	private ImageViewDrawableOverlay mImageView;
	/** Position of the last selected sticker in the list. */
	private int currentPosition;
	/** drag service. */
	private DragControllerService mDragControllerService;

	/** Drag thumbnail size. */
	private int mStickerThumbSize;
	/** Single elem in list width. */
	private int mStickerCellWidth;

	private BadgeService mBadgeService;
	private ConfigService mConfigService;

	/** main canvas on which draw all stickers. */
	private Canvas mCanvas;
	/** The internal actionList for moa implementation. */
	private MoaActionList mActionList;

	/** The in-app purchase dialog. */
	private IAPDialogMain mIapDialog;

	/**
	 * Instantiates a new stickers pack panel.
	 * 
	 * @param context
	 *            the context
	 * @param entry
	 *            the entry
	 * @param option
	 *            the filter type
	 */
	public StickersPackPanel(IAviaryController context, ToolEntry entry, FilterLoaderFactory.Filters option) {
		super(context, entry);
		// mFilter is inherited and resolved from the factory by the option passed in.
		mFilter = FilterLoaderFactory.get(option);

	}

	@Override
	public void onCreate(Bitmap bitmap, Bundle options) {
		super.onCreate( bitmap, options );

		mStatus = new SimpleStatusMachine();
		// The status is set before onActivate registers this panel as the status listener.
		mStatus.setStatus( STATUS_STICKERS );

		mImageView = (ImageViewDrawableOverlay) getContentView().findViewById( R.id.aviary_overlay );

		mListStickers = (HListView) getOptionView().findViewById( R.id.aviary_list_stickers );

		View optionView = getOptionView();
		// Class names become the category buttons; downStickers holds every downloaded sticker,
		// which getStickerNames and onClick later filter by type name.
		String className[] = DownStickerInfo.getDownStickerClassNames();
		downStickers = DownStickerInfo.getDownStickerInfo();
		if (className != null) {
			System.out.println("---------dbModels.size():" + className.length);
			aviary_sticker_pack = (LinearLayout) optionView.findViewById( R.id.aviary_sticker_pack );
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT );

			// Each button's id is its index p, so ids run 0..n-1 and match the button's position
			// in aviaryButtons, which onClick relies on when it compares ids.
			for (int p = 0; p < className.length; p++) {
				Button button = new Button( getContext().getBaseContext() );
				button.setText( className[p
						] );// 把类型名称设置到按钮标签
				button.setLayoutParams( params );
				button.setBackgroundColor( 0x00ffffff );// 设置按钮背景色全透明
				button.setTextSize( 18f );
				button.setTextColor( android.graphics.Color.WHITE );
				button.setId( p );// 为每个按钮设置id，根据这个id区分用户点击的是哪种类型的按钮
				aviaryButtons.add( button );
				aviary_sticker_pack.addView( button );
				aviary_sticker_pack.invalidate();
			}
		} else {
			System.out.println("____________________className.length:" + 0);
		}
		mConfigService = getContext().getService( ConfigService.class );
		mBadgeService = getContext().getService( BadgeService.class );
		// Looked up again so the field is set even when there are no class names, because
		// onBackPressed and onClick change its visibility.
		aviary_sticker_pack = (LinearLayout) optionView.findViewById( R.id.aviary_sticker_pack );
		// Preselects the first button's category and fills the three parallel lists, but attaches
		// no adapter; the list is populated by loadStickers.
		getStickerNames();

		mImageView
				.setDisplayType( ImageViewTouchBase.DisplayType.FIT_IF_BIGGER );
		mImageView.setForceSingleSelection( false );
		mImageView.setDropTargetListener( this );
		mImageView.setScaleWithContent( true );
		// Empty action list; onApplyCurrent appends one action per baked sticker and
		// onGenerateResult passes the list on.
		mActionList = MoaActionFactory.actionList();

		// Must precede any onApplyCurrent, since that draws onto mCanvas, which wraps the preview
		// bitmap created here.
		createAndConfigurePreview();

		mConfigService = getContext().getService( ConfigService.class );
		DragControllerService dragger = getContext().getService( DragControllerService.class );
		// The image view is both drop target and move target, and this panel is the drag listener;
		// the controller is stored so onDeactivate can undo these registrations.
		dragger.addDropTarget( mImageView );
		dragger.setMoveTarget( mImageView );
		dragger.setDragListener( this );
		setDragController( dragger );
		requestManager = new RequestManager();
		// The queue is bound to the base context; getActionParam uses it.
		requestManager.init( getContext().getBaseContext() );

	}

	@Override
	public void onActivate() {
		super.onActivate();

		mImageView.setImageBitmap( mBitmap );

		for (int j = 0; j < aviaryButtons.size(); j++) {
			aviaryButtons.get( j ).setOnClickListener( this );
		}
		mStatus.setOnStatusChangeListener( this );

		// The preview copy, which receives each baked sticker, replaces the original bitmap as the
		// displayed image.
		mImageView.setImageBitmap( mPreview, null, -1, 8.0F );

		mStickerCellWidth = mConfigService.getDimensionPixelSize( R.dimen.aviary_sticker_single_item_width );
		// mStickerThumbSize caps the drag thumbnail decoded in startDrag.
		mStickerThumbSize = mConfigService.getDimensionPixelSize( R.dimen.aviary_sticker_single_item_image_width );

		contentReady();
	}

	@Override
	public void onDeactivate() {
		// Reverses onActivate and onCreate wiring: detaches button and list listeners, clears the
		// adapter, deactivates the drag controller and unregisters the drop target, then nulls the
		// controller so getDragController returns null afterwards.
		for (int j = 0; j < aviaryButtons.size(); j++) {
			aviaryButtons.get( j ).setOnClickListener( null );
		}

		mListStickers.setAdapter( null );
		mListStickers.setOnItemClickListener( null );
		mListStickers.setOnItemLongClickListener( null );
		mStatus.setOnStatusChangeListener( null );

		if (getDragController() != null) {
			getDragController().deactivate();
			getDragController().removeDropTarget( mImageView );
			getDragController().setDragListener( null );
		}
		setDragController( null );
		super.onDeactivate();
	}

	@Override
	public void onDestroy() {
		// Clears the displayed image and all highlight overlays before dropping references held by
		// the panel.
		mImageView.setImageBitmap( null );
		mImageView.clearOverlays();
		mCurrentFilter = null;
		mActionList = null;
		mBadgeService = null;
		super.onDestroy();
	}

	@Override
	protected ViewGroup generateOptionView(LayoutInflater inflater, ViewGroup parent) {
		// The parent is passed only for layout params; the view is not attached here.
		return (ViewGroup) inflater.inflate( R.layout.aviary_panel_stickerspack, parent, false );
	}

	@Override
	protected View generateContentView(LayoutInflater inflater) {
		return inflater.inflate( R.layout.aviary_content_stickers, null );
	}

	@Override
	public void onClick(View v) {

		// Clicks are ignored while the panel is inactive or disabled.
		if (isActive() && isEnabled()) {

			int id = v.getId();
			// On a matching button, the category row is hidden, the list shown, and the three
			// lists are rebuilt from downStickers entries whose type name equals the button text,
			// in order. Example: types [A, B, A] and button A give entries 0 and 2, so index i in
			// each list refers to the same sticker.
			for (int j = 0; j < aviaryButtons.size(); j++) {
				if (id == aviaryButtons.get( j ).getId()) {
					// 根据被点击按钮的id来判断用户点击的是哪种类型的标签
					aviary_sticker_pack.setVisibility( View.GONE );
					mListStickers.setVisibility( View.VISIBLE );
					stickerType = aviaryButtons.get( j ).getText().toString();

					listTitles.clear();
					listStickerPaths.clear();
					listStickerIds.clear();
					for (int k = 0; k < downStickers.size(); k++) {

						if (stickerType.equals( downStickers.get( k ).getTypeName() )) {
							listTitles.add( downStickers.get( k ).getName() );
							listStickerPaths.add( downStickers.get( k ).getDownPath() );
							listStickerIds.add( downStickers.get( k ).getId() + "" );
						}
					}
					loadStickers();
					return;
				}
			}

		}
	}

	private String TAG = "StickersPackPanel";

	@Override
	protected void onGenerateResult() {
		// Bakes the sticker still on screen first so its name and id reach the lists, then
		// publishes both lists to the StickerInfo singleton before handing over the action list.
		onApplyCurrent( stickerName, stickerId );
		StickerInfo.getInstance().setStickerNames( stickerList );
		StickerInfo.getInstance().setStickerIdList( stickerIdList );
		super.onGenerateResult( mActionList );
	}

	@Override
	public boolean onBackPressed() {
		mLogger.info( "onBackPressed" );
		// A non-empty stickerType is treated as the list view showing; back returns to the
		// category row. getStickerNames also sets stickerType during onCreate whenever a category
		// button exists.
		if (stickerType.length() > 0) {
			stickerType = "";
			aviary_sticker_pack.setVisibility( View.VISIBLE );
			mListStickers.setVisibility( View.GONE );
			return true;
		}
		if (mIapDialog != null) {
			// The dialog may consume back itself; otherwise it is closed. Either way the press is
			// consumed.
			if (!mIapDialog.onBackPressed()) {
				removeIapDialog();
			}
			return true;
		}

		if (mStatus.getCurrentStatus() == STATUS_STICKERS) {
			mLogger.log( "mStatus.getCurrentStatus() == STATUS_STICKERS " );
			// With stickers placed, leaving needs confirmation; with none, false lets the host
			// handle back.
			if (stickersOnScreen()) {
				askToLeaveWithoutApply();
				return true;
			} else {
				return false;
			}
		}

		return super.onBackPressed();
	}

	@Override
	public boolean onCancel() {
		mLogger.info( "onCancel" );
		// Placed stickers would be lost, so cancel asks first; otherwise the superclass handles
		// it.
		if (stickersOnScreen()) {
			Log.v( TAG, "-----------------------------------onCancel()" );
			askToLeaveWithoutApply();
			return true;
		} else {
			return super.onCancel();
		}
	}

	@Override
	public boolean acceptDrop(DragControllerService.DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
		// Only drags started by this panel are accepted; startDrag passes this as the source.
		return source == this;
	}

	@Override
	public void onDrop(DragControllerService.DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
		mLogger.info( "onDrop. source=" + source + ", dragInfo=" + dragInfo );

		// Only StickerDragInfo payloads, as created in startDrag, are handled, and only while
		// active.
		if (isActive() && dragInfo != null && dragInfo instanceof MyStickersPanel.StickerDragInfo) {
			MyStickersPanel.StickerDragInfo data = (MyStickersPanel.StickerDragInfo) dragInfo;

			onApplyCurrent( stickerName, stickerId );
			float scale = dragView.getScaleFactor();
			float width = dragView.getWidth();
			float height = dragView.getHeight();
			// The drag view is scaled, so its size is divided by the scale factor. Example: a
			// 150x150 view at scale 1.5 gives 100x100; with x=400 and xOffset=50 the left edge is
			// 350.
			int w = (int) ( width / scale );
			int h = (int) ( height / scale );
			int tx = x - xOffset;
			int ty = y - yOffset;

			RectF position = new RectF( tx, ty, tx + w, ty + h );

			// currentPosition was set by startDrag, so the dropped sticker is the one
			// long-pressed.
			addSticker( listStickerPaths.get( currentPosition ), data.identifier, position );
			// Name and id stay pending until this sticker is baked by the next onApplyCurrent.
			stickerName = getStickerName( currentPosition );
			stickerId = getStickerId( currentPosition );
		}
	}

	@Override
	public void onDragStart(DragControllerService.DragSource source, Object info, int dragAction) {}

	@Override
	public boolean onDragEnd() {
		return false;
	}

	@Override
	public void onDropCompleted(View target, boolean success) {}

	@Override
	public void setDragController(DragControllerService controller) {
		mDragControllerService = controller;
	}

	@Override
	public DragControllerService getDragController() {
		return mDragControllerService;
	}

	/**
	 * Decodes the file at mUrl as ARGB_8888 and, when mFinalSize is positive, resizes it to fit a
	 * square of that size. The original is recycled only if resizing returned a different bitmap.
	 * A failed decode returns null. startDrag calls it synchronously on the caller's thread.
	 */
	static class StickerThumbnailCallable implements Callable<Bitmap> {

		String mUrl;
		int mFinalSize;

		public StickerThumbnailCallable(String url, int maxSize) {
			this.mUrl = url;
			this.mFinalSize = maxSize;
		}

		public Bitmap call() throws Exception {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeFile( mUrl, options );

			if (mFinalSize > 0 && bitmap != null) {
				Bitmap resizedBitmap = BitmapUtils.resizeBitmap( bitmap, mFinalSize, mFinalSize );
				if (resizedBitmap != bitmap) {
					bitmap.recycle();
					bitmap = resizedBitmap;
				}
			}
			return bitmap;
		}
	}

	protected ImageFilesAdapter adapterStickers;

	/**
	 * Builds a fresh adapter from listTitles and listStickerPaths on every call, since the field
	 * is nulled first, then attaches tap and long-press listeners that index the same lists by
	 * position.
	 */
	protected void loadStickers() {
		mLogger.info( "loadStickers" );
		adapterStickers = null;
		Context c = getContext().getBaseContext();
		if (adapterStickers == null) {
			adapterStickers = new ImageFilesAdapter( c, listTitles.size(), listTitles,
					listStickerPaths );// 获取到贴图集合
		}
		mListStickers.setAdapter( adapterStickers );
		mListStickers.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				removeIapDialog();
				getContext().getBaseContext().getFilesDir().getAbsolutePath();
				// Tapping records the position, closes any IAP dialog and adds the sticker at the
				// default, centered placement.
				currentPosition = position;
				// addSticker bakes the previous sticker before adding this one, so at most one
				// sticker stays editable at a time.
				addSticker( listStickerPaths.get( position ), null, null );
				stickerName = getStickerName( position );
				stickerId = getStickerId( position );
			}
		} );

		mListStickers.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag( parent, view, position, id, false );
			}
		} );

	}

	/**
	 * Same flow as the path overload but builds the drawable from a resource id: the previous
	 * sticker is baked, a filter is sized to the new bitmap, and the shared overload places it.
	 */
	private void addSticker(int resIid, String identifier, RectF position) {
		mLogger.info( "addSticker: %s - %s", resIid, identifier );
		onApplyCurrent( stickerName, stickerId );
		MyStickerDrawable drawable = new MyStickerDrawable( getContext().getBaseContext().getResources(), resIid, null,
				null );
		drawable.setAntiAlias( true );
		// The filter is sized to the drawable's bitmap here; onApplyCurrent fills in its
		// placement, and an action is recorded only while this field is set.
		mCurrentFilter = new StickerFilter( null, null );
		mCurrentFilter.setSize( drawable.getBitmapWidth(), drawable.getBitmapHeight() );

		Tracker.recordTag( identifier + ": Selected" );

		addSticker( drawable, position );
	}

	private void addSticker(String path, String identifier, RectF position) {
		onApplyCurrent( stickerName, stickerId );
		StickerDrawable drawable = new StickerDrawable( getContext().getBaseContext().getResources(), path, null, null );
		drawable.setAntiAlias( true );
		mCurrentFilter = new StickerFilter( null, null );
		mCurrentFilter.setSize( drawable.getBitmapWidth(), drawable.getBitmapHeight() );

		Tracker.recordTag( identifier + ": Selected" );

		addSticker( (FeatherDrawable) drawable, position );
	}

	/**
	 * Creates a highlight whose delete button removes it with cancellation tags, computes an
	 * on-screen rectangle, maps it into bitmap coordinates through the inverse image matrix, then
	 * adds and selects it.
	 */
	private void addSticker(FeatherDrawable drawable, RectF position) {
		mLogger.info( "addSticker: " + drawable + ", position: " + position );

		setIsChanged( true );

		DrawableHighlightView hv = new DrawableHighlightView( mImageView, mImageView.getOverlayStyleId(), drawable );
		hv.setOnDeleteClickListener( new DrawableHighlightView.OnDeleteClickListener() {

			@Override
			public void onDeleteClick() {
				onClearCurrent( true );
			}
		} );

		Matrix mImageMatrix = mImageView.getImageViewMatrix();

		int width = mImageView.getWidth();
		int height = mImageView.getHeight();

		int cropWidth;
		int cropHeight;

		// A drop supplies the size; otherwise the drawable's own current size is used.
		if (position != null) {
			cropWidth = (int) position.width();
			cropHeight = (int) position.height();
		} else {
			cropWidth = (int) drawable.getCurrentWidth();
			cropHeight = (int) drawable.getCurrentHeight();
		}

		int maxSize = Math.max( cropWidth, cropHeight );
		int minWindow = Math.min( mImageView.getWidth(), mImageView.getHeight() );

		// A sticker whose larger side exceeds the view's smaller side is shrunk to half of its
		// fitting scale. Example: view 1000x800, sticker 1600x400: width scale 0.625, height scale
		// 2, scale 0.3125, giving 500x125.
		if (maxSize > minWindow) {
			float widthScale = (float) mImageView.getWidth() / cropWidth;
			float heightScale = (float) mImageView.getHeight() / cropHeight;
			float scale = (widthScale < heightScale) ? widthScale : heightScale;
			scale /= 2F;

			cropWidth *= scale;
			cropHeight *= scale;

			// this is not a "position", so we have to compensate it
			if (position == null) {
				width = mImageView.getWidth();
				height = mImageView.getHeight();
				position = new RectF( ( width / 2 ) - ( cropWidth / 2 ), ( height / 2 ) - ( cropHeight / 2 ), ( width / 2 )
																													+ ( cropWidth / 2 ),
						( height / 2 ) + ( cropHeight / 2 ) );
			}

			// Shrinks the rectangle symmetrically to the scaled size, so a dropped sticker keeps
			// its drop center.
			position.inset( ( position.width() - cropWidth ) / 2F, ( position.height() - cropHeight ) / 2F );
		}

		int x, y;
		// Without a position, the sticker is centered in the view.
		if (position != null) {
			x = (int) position.left;
			y = (int) position.top;
		} else {
			x = ( width - cropWidth ) / 2;
			y = ( height - cropHeight ) / 2;
		}

		Matrix matrix = new Matrix( mImageMatrix );
		// Inverting the view's image matrix turns screen points into bitmap pixels, so cropRect is
		// expressed in bitmap space.
		matrix.invert( matrix );

		float pts[] = new float[4];

		pts[0] = x;
		pts[1] = y;
		pts[2] = x + cropWidth;
		pts[3] = y + cropHeight;

		MatrixUtils.mapPoints( matrix, pts );

		RectF cropRect = new RectF( pts[0], pts[1], pts[2], pts[3] );
		// imageRect spans the view's width and height.
		Rect imageRect = new Rect( 0, 0, width, height );

		hv.setup( getContext().getBaseContext(), mImageMatrix, imageRect, cropRect, false
				);

		mImageView.addHighlightView( hv );
		mImageView.setSelectedHighlightView( hv );
	}

	/**
	 * Does nothing when no highlight exists; otherwise draws the first highlight into the preview
	 * canvas with its rotation, converts its crop rect into a filter action, removes the
	 * highlight, refreshes the preview and appends the given name and id.
	 */
	private void onApplyCurrent(String stickerName, String stickerId) {
		mLogger.info( "onApplyCurrent" );
		if (!stickersOnScreen()) {
			Log.v( TAG, "-----------------------------------onApplyCurrent()--->!stickersOnScreen()" );
			return;
		}
		Log.v( TAG, "-----------------------------------onApplyCurrent()" );
		DrawableHighlightView hv = mImageView.getHighlightViewAt( 0 );

		if (hv != null) {
			Log.v( TAG, "-----------------------------------onApplyCurrent()------>hv != null " );
			StickerDrawable stickerDrawable = (StickerDrawable) hv.getContent();
			RectF cropRect = hv.getCropRectF();
			Rect rect = new Rect( (int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom );
			Matrix rotateMatrix = hv.getCropRotationMatrix();
			Matrix matrix = new Matrix( mImageView.getImageMatrix() );
			matrix.invert( matrix );

			// Saving and restoring isolates the rotation, so later draws on mCanvas are not
			// rotated.
			int sc = mCanvas.save( Canvas.MATRIX_SAVE_FLAG );
			mCanvas.concat( rotateMatrix );
			// The drop shadow is turned off before drawing into the bitmap.
			stickerDrawable.setDropShadow( false );
			hv.getContent().setBounds( rect );
			hv.getContent().draw( mCanvas );
			mCanvas.restoreToCount( sc );

			mImageView.invalidate();

			if (null != mCurrentFilter) {
				// Placement is stored as fractions of the bitmap. Example: a 2000x1000 bitmap and
				// crop (500,250,1000,500) give top-left 0.25,0.25, bottom-right 0.5,0.5 and center
				// 0.375,0.375; a 500-pixel-wide crop over a 250-pixel sticker gives scale 2.
				int w = mBitmap.getWidth();
				int h = mBitmap.getHeight();
				mCurrentFilter.setTopLeft( cropRect.left / w, cropRect.top / h );
				mCurrentFilter.setBottomRight( cropRect.right / w, cropRect.bottom / h );
				// The highlight's rotation is in degrees; the filter takes radians.
				mCurrentFilter.setRotation( Math.toRadians( hv.getRotation() ) );

				int dw = stickerDrawable.getBitmapWidth();
				int dh = stickerDrawable.getBitmapHeight();

				float scalew = cropRect.width() / (float) dw;
				float scaleh = cropRect.height() / (float) dh;

				mCurrentFilter.setCenter( cropRect.centerX() / w, cropRect.centerY() / h );
				mCurrentFilter.setScale( scalew, scaleh );

				mActionList.add( mCurrentFilter.getActions().get( 0 ) );
				Tracker.recordTag( stickerDrawable.getPackIdentifier() + ": Applied" );
				// Nulled so the same sticker is not recorded a second time.
				mCurrentFilter = null;
			}

		}
		// false removes the baked highlight without cancellation tags.
		onClearCurrent( false );
		/* trigger the onPreviewChanged event */
		onPreviewChanged( mPreview, false, false );
		// Appended only after a sticker was baked, because of the early return, so stickerList and
		// stickerIdList stay index-aligned.
		stickerList.add(stickerName);
		stickerIdList.add(stickerId);
	}

	private void onClearCurrent(boolean removed) {
		mLogger.info( "onClearCurrent. removed=" + removed );
		// Returns early with no highlights; otherwise it acts on the first one.
		if (!stickersOnScreen()) return;

		DrawableHighlightView hv = mImageView.getHighlightViewAt( 0 );
		onClearCurrent( hv, removed );
	}

	/**
	 * removed is true only from the delete button. That path tags the cancellation and clears the
	 * pending sticker name and id.
	 */
	private void onClearCurrent(DrawableHighlightView hv, boolean removed) {
		mLogger.info( "onClearCurrent. hv=" + hv + ", removed=" + removed );

		// Dropping the pending filter means no action is recorded for the removed sticker.
		if (null != mCurrentFilter) {
			mCurrentFilter = null;
		}

		if (hv != null) {
			FeatherDrawable content = hv.getContent();
			if (removed) {
				if ( content instanceof StickerDrawable ) {
					String name = ((StickerDrawable) content).getIdentifier();
					String pname = ((StickerDrawable) content).getPackIdentifier();
					Tracker.recordTag( name + ": Cancelled" );
					Tracker.recordTag( pname + ": Cancelled" );
					stickerName = "";
					stickerId = "";
				}
			}
		}
		// The delete listener is detached before the highlight is removed from the view.
		hv.setOnDeleteClickListener( null );
		mImageView.removeHightlightView( hv );
		mImageView.invalidate();
	}

	private boolean stickersOnScreen() {
		return mImageView.getHighlightCount() > 0;
	}

	/**
	 * Start drag.
	 * 
	 * @param list
	 *            list view with longtap listener attached
	 * @param view
	 *            longtap view clicked
	 * @param position
	 *            longtap position
	 */
	private boolean startDrag(AdapterView<?> list, View view, int position, long id, boolean single) {
		mLogger.info( "startDrag" );
		// Drag is refused below API 9, for missing views or adapter, and outside STATUS_STICKERS.
		if (Build.VERSION.SDK_INT < 9) return false;

		if (list == null || view == null || list.getAdapter() == null) {
			return false;
		}

		if (mStatus.getCurrentStatus() != STATUS_STICKERS) {
			return false;
		}

		if (view != null) {
			View image = view.findViewById( R.id.image );
			if (image != null) {
				// Remembered so onDrop adds the sticker that was pressed.
				currentPosition = position;
				try {
					Bitmap bitmap = new StickerThumbnailCallable( listStickerPaths.get( position ),
							mStickerThumbSize ).call();

					// Centers the thumbnail over the item image. Example: a 120-pixel image and an
					// 80-pixel bitmap give offset 20.
					int offsetx = Math.abs( image.getWidth() - bitmap.getWidth() ) / 2;
					int offsety = Math.abs( image.getHeight() - bitmap.getHeight() ) / 2;

					return getDragController().startDrag( image,
							bitmap,
							offsetx,
							offsety,
							this,
							new MyStickersPanel.StickerDragInfo( null, null ),
							DragControllerService.DRAG_ACTION_MOVE,
							single );
				} catch (Exception e) {
					// Any exception, including a null decode result reaching getWidth, falls back
					// to a drag built from the image view without a bitmap.
					e.printStackTrace();
					return getDragController().startDrag( image,
							this,
							new MyStickersPanel.StickerDragInfo( null, null ),
							DragControllerService.DRAG_ACTION_MOVE,
							single );
				}
			}
		}
		return false;
	}

	/**
	 * Displays the IAP dialog window.
	 * 
	 * @param data
	 *            the data
	 */
	private final void displayIAPDialog(IAPDialogMain.IAPUpdater data) {
		// A still-valid dialog is updated in place; an invalid one is dismissed and replaced.
		// Apply stays disabled while a dialog is shown.
		if (mIapDialog != null) {
			if (mIapDialog.isValid()) {
				mIapDialog.update( data );
				setApplyEnabled( false );
				return;
			} else {
				mIapDialog.dismiss( false );
				mIapDialog = null;
			}
		}

		// The base context is cast to FeatherContext for the dialog factory.
		IAPDialogMain dialog = IAPDialogMain.create( (AviaryMainController.FeatherContext) getContext().getBaseContext(),
				data );

		if (null != dialog) {
			// Closing the dialog goes through removeIapDialog, which re-enables apply.
			dialog.setOnCloseListener( new IAPDialogMain.OnCloseListener() {

				@Override
				public void onClose() {
					removeIapDialog();
				}

			} );
		}

		mIapDialog = dialog;
		setApplyEnabled( false );
	}

	/**
	 * Removes the IAP dialog.
	 * 
	 * @return true, if successful
	 */
	private boolean removeIapDialog() {
		// Apply is re-enabled even when no dialog exists; the return value tells whether one was
		// dismissed.
		setApplyEnabled( true );
		if (mIapDialog != null) {
			mIapDialog.dismiss( true );
			mIapDialog = null;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Alert the user that all changes will be lost if he/she will choose to leave the Sticker tool.
	 */
	void askToLeaveWithoutApply() {
		// Confirming cancels the tool through the controller and clears stickerList; declining
		// only closes the alert.
		new AlertDialog.Builder( getContext().getBaseContext() )
				.setTitle( R.string.feather_attention )
				.setMessage( R.string.feather_tool_leave_question )
				.setPositiveButton( android.R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getContext().cancel();
						stickerList.clear();
					}
				} )
				.setNegativeButton( android.R.string.no, null )
				.show();
	}

	/**
	 * Creates the and configure preview.
	 */
	private void createAndConfigurePreview() {
		// Recycles an earlier preview before copying mBitmap into a mutable ARGB_8888 preview;
		// mCanvas draws into it, so baked stickers land in the displayed image.
		if (mPreview != null && !mPreview.isRecycled()) {
			mPreview.recycle();
			mPreview = null;
		}
		mPreview = BitmapUtils.copy( mBitmap, Bitmap.Config.ARGB_8888 );
		mCanvas = new Canvas( mPreview );
	}

	@Override
	public void OnStatusChanged(int oldStatus, int newStatus) {

		mLogger.info( "OnStatusChange: " + oldStatus + " >> " + newStatus );

		// Only STATUS_STICKERS is handled: the list is reloaded, the flipper's third child shown
		// and the drag controller activated.
		switch (newStatus) {
			case STATUS_STICKERS:
				loadStickers();
				if (mViewFlipper.getDisplayedChild() != 2) mViewFlipper.setDisplayedChild( 2 );
				if ( getDragController() != null ) getDragController().activate();
				break;
			default:
				mLogger.error( "unmanaged status change: " + oldStatus + " >> " + newStatus );
		}
	}

	@Override
	public void OnStatusUpdated(int status) {}

	int mSelectedPosition = 0;

	private List<Button> aviaryButtons = new ArrayList<Button>();// 存放所有分类按钮

	private RequestManager requestManager;

	private static String PHOTOO_BASE = "http://203.0.113.10:8080";

	private static String ACTION_GET = "/app/sticker.json/stickerCount";

	/**
	 * Posts a JSON body with stickerName and stickerType through the request queue, so onCreate
	 * must have initialized it. The response's appCode is logged, and errors are ignored.
	 */
	public void getActionParam(String stickerName, String stickerType) {

		Uri.Builder uriBuilder = Uri.parse( PHOTOO_BASE + ACTION_GET ).buildUpon();
		String uri = uriBuilder.build().toString();
		JSONObject params = new JSONObject();
		try {
			params.put( "stickerName", stickerName );
			params.put( "stickerType", stickerType );
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest jsonObject = new JsonObjectRequest( Request.Method.POST, uri, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							Log.v( TAG, "----------------------------" + response.get( "appCode" ) );
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				} );

		requestManager.getRequestQueue().add( jsonObject );

	}

	/**
	 * Name and id of the sticker currently on screen; onApplyCurrent appends them and a delete
	 * resets them to empty.
	 */
	private String stickerName = "";

	private String stickerType = "";

	private String stickerId = "";

	/**
	 * Names and ids collected per baked sticker, index-aligned; onGenerateResult publishes both.
	 */
	private List<String> stickerList = new ArrayList<String>();

	private List<String> stickerIdList = new ArrayList<String>();

	/**
	 * Builds a name from a fixed prefix, "00" and the padded position. Example: "hot" and 5 give
	 * "hot_0005"; an unknown type gives null.
	 */
	private String getStickerName(String stickerType, int position) {
		if (stickerType.equals( "hot" )) {
			return "hot_00" + getZero( position );
		} else if (stickerType.equals( "expression" )) {
			return "expression_00" + getZero( position );
		} else if (stickerType.equals( "text" )) {
			return "text_00" + getZero( position );
		} else if (stickerType.equals( "decoration" )) {
			return "decoration_00" + getZero( position );
		}
		return null;

	}

	private List<DownStickerx> downStickers;

	/**
	 * Parallel lists for the selected category: index i refers to the same sticker in titles,
	 * paths and ids.
	 */
	List<String> listTitles = new ArrayList<String>();

	List<String> listStickerPaths = new ArrayList<String>();

	List<String> listStickerIds = new ArrayList<String>();

	/**
	 * Indexes listTitles directly; an out-of-range position throws IndexOutOfBoundsException.
	 */
	private String getStickerName(int position) {
		return listTitles.get( position );
	}

	private String getStickerId(int position) {
		return listStickerIds.get( position );
	}

	/**
	 * Pads one-digit numbers to two digits and leaves others unchanged. Example: 7 gives "07", 42
	 * gives "42", 123 gives "123".
	 */
	private String getZero(int position) {

		return ( String.valueOf( position ).length() == 1 ) ? "0" + position
				: ( String.valueOf( position ).length() == 2 ) ? "" + position : "" + position;

	}

	/**
	 * Does the same filtering as onClick for the first category button and nothing when there are
	 * no buttons; downStickers must be set whenever buttons exist.
	 */
	private void getStickerNames() {
		if (aviaryButtons.size() >= 1) {
			stickerType = aviaryButtons.get( 0 ).getText().toString();
			System.out.println( "-------------stickerType:" + stickerType );
			listTitles.clear();
			listStickerPaths.clear();
			listStickerIds.clear();
			for (int k = 0; k < downStickers.size(); k++) {
				System.out.println( "-------------downStickers:" + downStickers.get( k ).getTypeName() );
				if (stickerType.equals( downStickers.get( k ).getTypeName() )) {
					listTitles.add( downStickers.get( k ).getName() );
					listStickerPaths.add( downStickers.get( k ).getDownPath() );
					listStickerIds.add( downStickers.get( k ).getId() + "" );
				}
			}
		}

	}

}
