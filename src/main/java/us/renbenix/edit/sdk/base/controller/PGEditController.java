/*
 * Runs a photo-editing screen. setActivity has to be called before onCreate, which wires the
 * IPGEditView, the cache directory, step history, SDK and bitmap managers, and a single-thread
 * executor. Step navigation and photo loading run as tasks on that executor, and GL setup runs on
 * the UI thread. Each menu tap creates a BaseMenuController subclass chosen by effect type and
 * gives it the shared managers. Saving either finishes right away, when the current step is still
 * the input file, or asks the SdkManager to render the current step into the output path. Results
 * reach the host activity through setResult and finish.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL10;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.bigdata.BDLocalInfo;
import us.renbenix.bigdata.BDStatistics;
import us.renbenix.edit.sdk.base.EditSettings;
import us.renbenix.edit.sdk.base.PGEditClearCacheService;
import us.renbenix.edit.sdk.base.PGEditTools;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.PGEditMenuBean;
import us.renbenix.edit.sdk.base.bean.PGExifInfo;
import us.renbenix.edit.sdk.base.effect.EffectType;
import us.renbenix.edit.sdk.base.manager.BitmapManager;
import us.renbenix.edit.sdk.base.manager.MenuManager;
import us.renbenix.edit.sdk.base.manager.PhotoSizeManager;
import us.renbenix.edit.sdk.base.manager.SdkManager;
import us.renbenix.edit.sdk.base.manager.StepEffect;
import us.renbenix.edit.sdk.base.manager.StepManager;
import us.renbenix.edit.sdk.base.manager.StepNode;
import us.renbenix.edit.sdk.base.request.MakePhotoHelper;
import us.renbenix.edit.sdk.base.request.MakePhotoRequest;
import us.renbenix.edit.sdk.base.request.ShowPhotoRequest;
import us.renbenix.edit.sdk.base.view.IPGEditView;
import us.renbenix.edit.sdk.base.view.IPGEditViewListener;
import us.renbenix.edit.sdk.core.utils.Exif;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class PGEditController implements IPGEditViewListener {
    private final static String TAG = PGEditController.class.getSimpleName();

    protected final static int FAIL_FOR_SDCARD = 1;
    protected final static int SET_COMPARE_PHOTO = 2;
    protected final static int SET_FIRST_SHOW_PHOTO = 3;
    protected final static int SHOW_FIRST_FAIL = 4;
    protected final static int SHOW_PHOTO_FOR_STEP = 5;
    protected final static int RELOAD_PHOTO = 6;
    protected final static int SAVE_PHOTO_SUCCESS_FINISH = 7;
    protected final static int MAKE_PHOTO_FAIL = 8;
    protected final static int SHOW_FIRST_FAIL_FOR_SDCARD = 9;

    boolean hasInit;

    /**
     * A single thread, so tasks from onNextStepClick, onLastStepClick and initPhoto run one at a
     * time in the order they were submitted; it exists only after onCreate.
     */
    protected ExecutorService mExecutorService;
    protected Handler mHandler;

    protected Activity mActivity;
    protected Context mContext;

    protected BitmapManager mBitmapManager;
    protected PhotoSizeManager mPhotoSizeManager;

    protected DisplayMetrics mDisplayMetrics;
    protected String mPhotoPath;
    protected String mDstPhotoPath;

    /**
     * Raw list of PGEditMenuBean items filled by MenuManager.loadMenus; addAbout appends to it, so
     * the list must be loaded first.
     */
    protected List mPGEditMenusBeanList;

    protected BaseMenuController mCurrentMenuController;
    IPGEditView mEditView;

    protected StepManager mStepManager;
    protected SdkManager mSdkManager;

    /**
     * Both helpers receive this controller; mActivity is still null here and must be set through
     * setActivity before onCreate.
     */
    public PGEditController() {
        this.mHandler = new PhotoHandler(this);
        this.mMenuClickListener = new MenuClickHandler(this);
    }

    private View.OnClickListener mMenuClickListener;

    /**
     * The order matters: statistics and initIntent use mActivity, and setListener registers this
     * controller as the view's listener before any manager exists.
     */
    public void onCreate(IPGEditView editView) {
        {
            BDStatistics.init(this.mActivity.getApplicationContext(), this.getBDLocalInfo(this.mActivity));
            BDStatistics.onEventNoKey(this.mActivity, "id_1_1");
        }

        this.initIntent();

        this.mEditView = editView;
        this.mEditView.setListener(this);

        String pgEditCachePath = PhotoSizeManager.getCacheDir(this.mActivity.getApplicationContext(), "pgEditCache").toString();
        File cacheDir = new File(pgEditCachePath);

        // Captures the cache directory's existing file names before StepManager is created;
        // clearCache later gets them with the step cache path. File.list returns null when the
        // directory is missing or unreadable.
        String[] oldFiles = cacheDir.list();

        MenuManager.getInstance().reset();

        this.mDisplayMetrics = new DisplayMetrics();
        // Must run before PhotoSizeManager is built, since that manager gets this DisplayMetrics.
        this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(this.mDisplayMetrics);


        String tempPath = PhotoSizeManager.getCacheDir(this.mActivity.getApplicationContext(), "pgEditCache").toString();

        this.mStepManager = new StepManager(tempPath);


        Context context = this.mActivity.getApplicationContext();
        PGGLSurfaceView glSurfaceView = this.mEditView.getPGGLSurfaceView();
        this.mSdkManager = new SdkManager(context, glSurfaceView);

        this.mBitmapManager = new BitmapManager();

        this.mPhotoSizeManager = new PhotoSizeManager(this.mDisplayMetrics, this.mContext);

        this.mExecutorService = Executors.newSingleThreadExecutor();

        PGEditClearCacheService.clearCache(this.mStepManager.getCachePath(), oldFiles, this.mContext);
    }


    @Override
    public void onGLCreated(GL10 gl) {

        // The UI task is posted, while the GPU check runs right away on the calling thread with
        // the gl passed in.
        this.mActivity.runOnUiThread(new GlCreatedTask(this));
        this.checkGPUForThinFace(gl, this.mContext);
    }

    private void checkGPUForThinFace(GL10 gl, Context context) {
        if (!EditSettings.isGpuChecked(context)) {
            String gpuRenderer = gl.glGetString(GL10.GL_RENDERER);
            if ("Adreno (TM) 320".equals(gpuRenderer)) {
                String gpuVersion = gl.glGetString(GL10.GL_VERSION);
                String[] versionParts = gpuVersion.split("@");
                if (versionParts.length > 1 && "4.1 AU".equals(versionParts[1])) {
                    EditSettings.enableThinFace(context);
                }
            }
            EditSettings.markGpuChecked(context);
        }

    }

    // checks light HSL on a separate SDK instance unless it was checked before
    private void checkLightHSL(Context context) {
        if (!EditSettings.isLightHslChecked(context)) {
            // The main-thread Handler and the separate SdkManager are handed to LightHslCheckTask;
            // the manager is started before the task is queued on it.
            Handler handler = new Handler(Looper.getMainLooper());
            SdkManager hslSdkManager = new SdkManager(context);
            hslSdkManager.start();
            hslSdkManager.runTask(new LightHslCheckTask(context, handler, hslSdkManager));
        }
    }

    public void onResume() {
        // The SDK follows the activity lifecycle: it starts on resume and stops on pause.
        this.mSdkManager.start();
    }

    public void onPause() {
        this.mSdkManager.stop();
    }

    public void onDestroy() {
        // shutdown still runs the tasks already queued but rejects new ones; the null check covers
        // a destroy without onCreate.
        if (null != this.mExecutorService) {
            this.mExecutorService.shutdown();
        }
        BDStatistics.onDestroy(this.mActivity.getApplicationContext());
    }

    @Override
    public void onSavePhotoClick() {
        BDStatistics.onEventNoKey(this.mActivity, "id_1_3");
        this.savePhoto();
    }

    @Override
    public void onQuitClick() {
        this.quitEdit();
    }

    @Override
    public void onNextStepClick() {
        // Queued on the executor so it runs in order with initPhoto and other step tasks.
        this.mExecutorService.execute(new NextStepTask(this));

    }

    /**
     * Fixed statistics settings; only the host package name differs between apps.
     */
    private BDLocalInfo getBDLocalInfo(Context context) {
        BDLocalInfo info = new BDLocalInfo();
        info.setClient("EditSDK_Android_1.0");
        info.setChannel("");
        info.setCuid("");
        info.setCid("_");
        info.setAppPicCount("0");
        info.setSysPicCount("0");
        info.setNewUserTime("0");
        info.setDebug(false);
        info.setGPS("", "");
        info.setThirdPid(context.getPackageName());
        return info;
    }

    @Override
    public void onLastStepClick() {
        this.mExecutorService.execute(new LastStepTask(this));
    }

    @Override
    public void onSaveEffectClick() {
        // Requires a controller already chosen by menuClick; SaveEffectCallback gets the outcome
        // of applying the effect to the step history.
        this.mCurrentMenuController.applyEffect(this.mStepManager, new SaveEffectCallback(this));

    }

    /**
     * Chooses the controller from the effect type of the tapped view's PGEditMenuBean tag. Any
     * other type shows the about dialog and keeps the previous controller.
     */
    protected void menuClick(View v) {
        PGEditMenuBean tag = (PGEditMenuBean)v.getTag();

        if (tag.getEffect() == EffectType.effectClass) {
            this.mCurrentMenuController = new EffectMenuController(this.mActivity, this.mEditView);

        } else if (tag.getEffect() == EffectType.lightzoneClass) {
            this.mCurrentMenuController  = new LightZoneMenuController(this.mActivity, this.mEditView);
        } else if (tag.getEffect() == EffectType.cropClass) {
            this.mCurrentMenuController  = new CropMenuController();
        } else if (tag.getEffect() == EffectType.rotateClass) {
            this.mCurrentMenuController  = new RotateMenuController();
        } else if (tag.getEffect() == EffectType.frameClass) {
            this.mCurrentMenuController  = new FrameMenuController();
        } else if (tag.getEffect() == EffectType.lightingClass) {
            this.mCurrentMenuController = new LightingMenuController(this.mActivity, this.mEditView);
        }

        else if (tag.getEffect() == EffectType.tiltshiftClass) {
            this.mCurrentMenuController = new TiltShiftMenuController(this.mActivity, this.mEditView);
        } else {
            this.showAboutDialog();
            return;
        }

        // Shared dependencies are injected before show, so the controller has them when it first
        // draws.
        this.mCurrentMenuController.setActivity(this.mActivity);
        this.mCurrentMenuController.setMenuBean(tag);
        this.mCurrentMenuController.setEditView(this.mEditView);
        this.mCurrentMenuController.setSdkManager(this.mSdkManager);
        this.mCurrentMenuController.setBitmapManager(this.mBitmapManager);
        this.mCurrentMenuController.setPhotoSizeManager(this.mPhotoSizeManager);
        this.mCurrentMenuController.show();
    }

    private void addAbout() {
        PGEditMenuBean aboutItem = new PGEditMenuBean(this.mContext);
        aboutItem.setChildList(null);
        aboutItem.setIcon("pg_sdk_edit_about");
        aboutItem.setName("pg_sdk_edit_about");
        this.mPGEditMenusBeanList.add(aboutItem);
    }

    @Override
    public void onBackClick() {
        // handleBack runs before release, so the controller can still use its resources while it
        // handles back.
        this.mCurrentMenuController.handleBack();
        this.mCurrentMenuController.release();
    }

    /**
     * Asks for confirmation only when there is a current step and more than one step recorded.
     * Example: with only the first step, size is 1 and quitting happens at once.
     */
    protected boolean needShowQuitDialog() {
        return !(null==this.mStepManager || null==this.mStepManager.getCurrentStep())
                &&  this.mStepManager.getSteps().size()>1;
    }


    /**
     * Counts as changed when the current step's file path differs from the input path. Example:
     * after undoing back to a step whose path equals mPhotoPath, saving finishes without
     * rendering.
     */
    protected boolean hasChanged() {
        StepNode currentStep = this.mStepManager.getCurrentStep();
        String stepPath = currentStep.getPath();
        if (this.mPhotoPath.equals(stepPath)) {
            return false;
        }
        return true;
    }

    final void refreshStep() {
        boolean canLastStep = this.mStepManager.hasPreviousStep();
        boolean canNextStep = this.mStepManager.hasNextStep();

        this.mEditView.enableNextAndLast(canNextStep, canLastStep);
    }

    private void savePhoto() {
        StepNode step = this.mStepManager.getCurrentStep();
        if (null == step) {
            return;
        }

        // The progress view is shown before either branch, including the one that finishes at
        // once.
        this.mEditView.showProgress();


        if (this.hasChanged()) {
            List<StepNode> steps = this.mStepManager.getSteps();
            int currentIndex = this.mStepManager.getCurrentIndex();

            for (int i=0; i<steps.size(); i++) {
                if (i > currentIndex) {
                    continue;
                }
                StepNode stepNode = steps.get(i);
                StepEffect stepEffect = stepNode.getEffect();

                if (null == stepEffect) {
                    continue;
                }

                EffectType effectType = stepEffect.getEffectType();

                String[] effectNames = stepEffect.getNames();
                if (null == effectNames) {
                    continue;
                }
                String[] nameKeys = new String[effectNames.length];
                for (int j=0; j<nameKeys.length; j++) {
                    nameKeys[j] = effectType.name()+"_"+effectNames[j];
                }
            }

            this.savePhotoForChanged();
        } else {
            this.savePhotoForNoChanged();
        }
    }

    /**
     * Finishes with result code 2, unlike the 1 used on quit and RESULT_OK used after a successful
     * save.
     */
    protected void savePhotoForNoChanged() {
        this.sendBroadCastForCancel();
        this.mActivity.setResult(2);
        this.mActivity.finish();
    }

    /**
     * Renders the current step's file into mDstPhotoPath with the neutral "Effect=Normal" command
     * and the rotation read from that file. EXIF is taken from the original input, with its
     * orientation set to 0 while the rotation goes into the bean.
     */
    protected void savePhotoForChanged() {
        MakePhotoBean bean = new MakePhotoBean();
        bean.setGpuCmd("Effect=Normal");
        int rotatedDegree = PGEditTools.getRotatedDegree(this.mStepManager.getCurrentStep().getPath());
        bean.setRotate(rotatedDegree);

        PGExifInfo exifInfo = new PGExifInfo(Exif.getExifData(this.mPhotoPath));
        exifInfo.setOrientation(0);


        // SavePhotoCallback is given to the request, together with this controller.
        SavePhotoCallback callback = new SavePhotoCallback(this);
        MakePhotoRequest request = MakePhotoHelper.create(this.mStepManager.getCurrentStep().getPath(), this.mDstPhotoPath, bean, callback, System.currentTimeMillis(), exifInfo.getExifData(), this.mStepManager.getExtras(), this.mContext);
        this.mSdkManager.makePhoto(request);
    }

    @Override
    public void onBannerClick() {
        this.showAboutDialog();
    }

    private void showAboutDialog() {
        final AboutDialog dlg = new AboutDialog(this);
        dlg.show();
    }

    @Override
    public void onQuitDialogConfirm() {
        {
            BDStatistics.onEventNoKey(this.mActivity, "id_1_2");
        }
        this.mActivity.setResult(1);
        this.mActivity.finish();
        // sendBroadCast has an empty body here, so the broadcast only does something in a subclass
        // that overrides it.
        this.sendBroadCastForCancel();
    }

    /**
     * Reads the "input" and "output_file" extras; an output path is derived only when there is an
     * input and no output was given.
     */
    protected void initIntent() {
        this.mPhotoPath = this.mActivity.getIntent().getStringExtra("input");
        this.mDstPhotoPath = this.mActivity.getIntent().getStringExtra("output_file");

        if (null == this.mPhotoPath || null != this.mDstPhotoPath) {
            return;
        }

        // Example: /sd/pic.jpg becomes /sd/pic_edit.jpg, /sd/pic.png becomes /sd/pic_edit.png.
        this.mDstPhotoPath = this.mPhotoPath.replaceFirst("(\\.\\w+)?$", "_edit$1");
    }

    private void sendBroadCastForCancel() {
        {
            this.sendBroadCast("cancel");
        }
    }

    /**
     * Must be called before onCreate; the application context is kept for the managers and
     * settings.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    private void quitEdit() {
        if (!this.needShowQuitDialog()) {
            {
                BDStatistics.onEventNoKey(this.mActivity, "id_1_2");
            }
            this.sendBroadCastForCancel();
            this.mActivity.setResult(1);
            this.mActivity.finish();
        } else {
            this.mEditView.showQuitDialog(this.mActivity);
        }
    }

    /**
     * A controller that has not handled back gets the key first; while progress is showing the key
     * is ignored, and otherwise the quit flow runs.
     */
    public void keyBack() {
        if (null != this.mCurrentMenuController && (!this.mCurrentMenuController.isBackHandled())) {
            this.mCurrentMenuController.handleBack();

        } else if (this.mEditView.isInProgressing()){

        } else {
            this.quitEdit();
        }
    }

    public void effectProductChangeEvent() {
        // Forwards only when the current controller is an EffectMenuController.
        if (null != this.mCurrentMenuController && this.mCurrentMenuController instanceof EffectMenuController) {
            EffectMenuController effectController = (EffectMenuController)this.mCurrentMenuController;
            {
                effectController.onEffectProductChanged();
            }
        }
    }

    protected void initPhoto() {
        // Queued behind any pending step tasks on the single executor thread.
        this.mExecutorService.execute(new InitPhotoTask(this));
    }

    protected void savePhotoSuccessFinish(Message msg) {
        this.sendBroadCastForSuccess();
    }

    protected void sendBroadCastForSuccess() {
        {
            this.sendBroadCast("success");
            Intent data = new Intent();
            // The output path is returned under "output_file", the same key initIntent reads.
            data.putExtra("output_file", this.mDstPhotoPath);
            this.mActivity.setResult(Activity.RESULT_OK, data);
            this.mActivity.finish();
        }
    }

    protected void sendBroadCast(String operate) {

    }

    /**
     * Sizes the image view from viewBitmap before showing it, so viewBitmap must already be
     * loaded.
     */
    protected void showFirstImageViewPhoto() {
        SdkLog.i(TAG, "setFirstShowPhoto, width = " + this.mBitmapManager.viewBitmap.getWidth() + ", height = " + this.mBitmapManager.viewBitmap.getHeight());
        this.mPhotoSizeManager.setImageSize(this.mBitmapManager.viewBitmap.getWidth(), this.mBitmapManager.viewBitmap.getHeight());
        this.mEditView.setImageViewLayoutParam(this.mPhotoSizeManager.getImageViewWidth(), this.mPhotoSizeManager.getImageViewHeight());
        this.mEditView.setImageViewPhoto(this.mBitmapManager.viewBitmap);

        this.mPGEditMenusBeanList = MenuManager.loadMenus(this.mContext);
        // With exactly one menu, a temporary TextView tagged with that bean is passed to
        // menuClick, which opens the menu directly and shows no menu bar.
        if(1 == this.mPGEditMenusBeanList.size()) {
            EditSettings.recordEntryMode(this.mContext, EditSettings.MODE_SINGLE_MENU);
            TextView menu = new TextView(this.mContext);
            menu.setTag(this.mPGEditMenusBeanList.get(0));
            this.menuClick(menu);
        } else {
            EditSettings.recordEntryMode(this.mContext, EditSettings.MODE_MULTI_MENU);
            this.mEditView.showFirstImageViewPhoto(this.mPGEditMenusBeanList, 3.5f, this.mMenuClickListener);
        }

    }

    /**
     * Sizes the compare GL view from glBitmap through computeGlSize, where size[0] is the width
     * and size[1] the height. The view is hidden, then the first photo is sent with the neutral
     * "Effect=Normal" command, so GL starts from the unedited bitmap.
     */
    protected void showFirstGLSurfaceView() {
        int[] size = this.mPhotoSizeManager.computeGlSize(this.mBitmapManager.glBitmap.getWidth(), this.mBitmapManager.glBitmap.getHeight());
        this.mEditView.getCompareGLSurfaceView().setGLSurfaceViewLayoutParam(size[0], size[1]);
        this.mEditView.getCompareGLSurfaceView().hidePGGLSurfaceView();
        MakePhotoBean makePhotoBean = new MakePhotoBean();
        makePhotoBean.setGpuCmd("Effect=Normal");
        MakePhotoRequest request = new MakePhotoRequest();
        ShowPhotoRequest showPhotoRequest = new ShowPhotoRequest();
        request.setShowRequest(showPhotoRequest);
        showPhotoRequest.setBitmap(this.mBitmapManager.glBitmap);
        showPhotoRequest.setBean(makePhotoBean);
        showPhotoRequest.setSize(size[0], size[1]);
        this.mSdkManager.showFirstPhoto(request);
    }
}
