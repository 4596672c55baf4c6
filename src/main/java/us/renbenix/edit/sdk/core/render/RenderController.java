/*
 * Connects one caller-facing setup sequence to a single reusable RenderTask. Callers give an input
 * object, an output object and a callback, then call renderToView or renderToSdk. Each input and
 * output object is wrapped in a loader or extractor and stored on the task, and each render call
 * builds a new EffectProcessor. The task reports back through notifyResult, which hands the
 * outcome to the callback once and then detaches both sides. Because of that, setCallback must be
 * called again before each render to get another result.
 */
package us.renbenix.edit.sdk.core.render;

import android.os.Bundle;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.edit.sdk.core.effect.db.EftPkgDispDao;
import us.renbenix.edit.sdk.core.effect.db.EftParamDao;
import us.renbenix.edit.sdk.core.render.input.ImageInput;
import us.renbenix.edit.sdk.core.render.output.OutputExtractor;
import us.renbenix.edit.sdk.core.tiltshift.EffectFactory;
import us.renbenix.edit.sdk.core.tiltshift.EffectProcessor;

/**
 * 1.Set image filter effect
 * 2.Set image data
 * 3.Set output data
 * 4.Render to view or sdk
 * 5.Handle result in callback interface
 */
public class RenderController {
    /**
     * Created once and reused for every render, so all setters update the state of this one task.
     */
    final RenderTask renderTask = new RenderTask();
    ImageInput imageInput;
    EffectProcessor processor;
    OutputExtractor outputHelper;
    RenderCallback callback;

    public RenderController() {
        // Registers this controller as the task's reporter even before any callback is set, so the
        // task can still call notifyResult.
        renderTask.setCallback(this);
    }

    public void resetColor() {
        renderTask.setCleanColor();
    }

    /**
     * The callback is cleared and the task unlinked after delivery, so each setCallback yields at
     * most one onResult call.
     */
    public void notifyResult(final int errCode, final Object data) {
        if (callback != null) {
            callback.onResult(errCode, data);
        }
        callback = null;
        renderTask.setCallback(null);
    }

    public void setImageInput(final Object input) {
        // The wrapper chosen for the raw input object is what later turns it into an image on the
        // task.
        imageInput = EftParamDao.createWrapper(input);
        renderTask.setInputData(input);
        renderTask.setInputLoader(imageInput);
    }

    public void setImageInputWithBundle(final Object obj, final Bundle bundle) {
        imageInput = EftParamDao.createWrapper(obj);
        renderTask.setInputDataWithBundle(obj, bundle);
        renderTask.setInputLoader(imageInput);
    }

    public void renderToView(final PGGLSurfaceView view, final Object data) {
        // Passes true here and false in renderToSdk. The same flag pair is repeated in
        // toggleNeedCleanColor.
        processor = EffectFactory.createEffect(data, true);
        renderTask.setProcessData(data);
        renderTask.setProcessor(processor);
        renderTask.toggleNeedCleanColor(true);
        if (view != null) {
            view.renderAction(renderTask);
        } else if (callback != null) {
            callback.onResult(-1, null);
        }
    }

    public void renderToSdk(final PGImageSDK sdk, final Object data) {
        processor = EffectFactory.createEffect(data, false);
        renderTask.setProcessData(data);
        renderTask.setProcessor(processor);
        renderTask.toggleNeedCleanColor(false);
        if (sdk != null) {
            sdk.renderAction(renderTask);
        } else if (callback != null) {
            callback.onResult(-1, null);
        }
    }

    public void setCallback(final RenderCallback cb) {
        callback = cb;
        // Reattaches the controller to the task, since an earlier notifyResult set the task's
        // reporter to null.
        renderTask.setCallback(this);
    }

    public void setByteInput(final Object data) {
        // Despite the method name, this fills the output side: the object becomes the target the
        // OutputExtractor reads the result into.
        outputHelper = EftPkgDispDao.createWrapper(data);
        renderTask.setOutputData(data);
        renderTask.setOutputExtractor(outputHelper);
    }

    public void setByteInputWithBundle(final Object data, final Bundle bundle) {
        outputHelper = EftPkgDispDao.createWrapper(data);
        renderTask.setOutputDataWithBundle(data, bundle);
        renderTask.setOutputExtractor(outputHelper);
    }
}
