/*
 * Holds everything one render needs and runs it when the renderer invokes rendererAction. The
 * steps are: check that all six inputs are present, clear and optionally paint the background,
 * load the input image, apply the effect, and extract the output. Any failing step reports -1
 * through the RenderController and stops. Success reports 0 with the extracted result. State is
 * filled in through setters by RenderController and stays on the task between renders.
 */
package us.renbenix.edit.sdk.core.render;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.render.input.ImageInput;
import us.renbenix.edit.sdk.core.render.output.OutputExtractor;
import us.renbenix.edit.sdk.core.tiltshift.EffectProcessor;
import us.renbenix.edit.sdk.core.utils.SdkLog;

/**
 * Render task
 */
public final class RenderTask extends PGRendererMethod {
    private EffectProcessor processor;
    private ImageInput inputLoader;
    /**
     * Receives notifyResult calls; when null, every outcome is dropped silently.
     */
    private RenderController callback;
    private Object inputData;
    private Object outputData;
    private Object processData;
    private OutputExtractor outputExtractor;
    private int renderWidth = 0;
    private int renderHeight = 0;

    /**
     * Optional per-render settings that are passed through to the input loader and output
     * extractor.
     */
    private Bundle inputBundle;
    private Bundle outputBundle;

    public final ImageInput getInputLoader() {
        return inputLoader;
    }

    public final void setInputData(final Object obj) {
        inputData = obj;
    }

    public final void setInputDataWithBundle(final Object obj, final Bundle bundle) {
        inputData = obj;
        inputBundle = bundle;
    }

    public final void setInputLoader(final ImageInput input) {
        inputLoader = input;
    }

    public final void setOutputExtractor(final OutputExtractor opt) {
        outputExtractor = opt;
    }

    public final void setProcessor(final EffectProcessor p) {
        processor = p;
    }

    public final void setCallback(final RenderController cb) {
        callback = cb;
    }

    public final Object getInputData() {
        return inputData;
    }

    public final void setOutputData(final Object obj) {
        outputData = obj;
    }

    public final void setOutputDataWithBundle(final Object obj, final Bundle bundle) {
        outputData = obj;
        outputBundle = bundle;
    }

    public final Bundle getInputBundle() {
        return inputBundle;
    }

    public final void setProcessData(final Object obj) {
        processData = obj;
    }

    /**
     * Render info validation
     *
     * @return the number of the first missing render info item, or 0 if render info is valid
     */
    private int findInvalidStep() {
        // The checks run in a fixed order, so the code names the first missing item. For example,
        // a missing extractor with a missing processor returns 3, not 5.
        if (inputLoader == null) {
            return 1;
        }
        if (inputData == null) {
            return 2;
        }
        if (outputExtractor == null) {
            return 3;
        }
        if (outputData == null) {
            return 4;
        }
        if (processor == null) {
            return 5;
        }
        if (processData == null) {
            return 6;
        }
        return 0;
    }

    @Override
    public final void rendererAction() {
        // The start time is used only for the timing log of the validation step.
        long st = System.currentTimeMillis();
        {
            final int step = findInvalidStep();
            if (step != 0) {
                if (callback != null) {
                    SdkLog.e("11111111", "render info is not valid:" + step);
                    callback.notifyResult(-1, null);
                }
                return;
            }
            SdkLog.i("11111111", "Render info check time:" + (System.currentTimeMillis() - st));
        }

        // Resets the clear color before every render, so a background left over from an earlier
        // render is not kept.
        setCleanColor();
        if (inputBundle != null) {
            // Integer.MAX_VALUE stands for an absent key, so the color 0x7FFFFFFF itself can never
            // be applied.
            int applyColor = inputBundle.getInt("image_background", Integer.MAX_VALUE);
            if (Integer.MAX_VALUE != applyColor) {
                // Unpacks ARGB into r, g, b, a. For example, 0x80FF0000 gives 255, 0, 0, 128; the
                // unsigned shift keeps alpha from going negative.
                setBackground((applyColor >> 16) & 0xFF, (applyColor >> 8) & 0xFF, (applyColor) & 0xFF, applyColor >>> 24);
            }
        }
        // Set Image
        {
            long st2 = System.currentTimeMillis();
            // The loader receives the task itself, so it can place the image on this renderer.
            if (!inputLoader.apply(this, inputData, inputBundle)) {
                if (callback != null) {
                    SdkLog.e("11111111", "setInputImage failed");
                    callback.notifyResult(-1, null);
                }
                return;
            }
            SdkLog.i("11111111", "Set input image time:" + (System.currentTimeMillis() - st2));
        }
        // Process Image
        {
            long st2 = System.currentTimeMillis();
            if (!processor.process(this, processData)) {
                if (callback != null) {
                    SdkLog.e("11111111", "processImage failed");

                    callback.notifyResult(-1, null);
                }
                return;
            }
            SdkLog.i("11111111", "Process image time:" + (System.currentTimeMillis() - st2));
        }
        // Get Result
        {
            long st2 = System.currentTimeMillis();
            // The extractor is not checked for failure; whatever it returns, even null, is
            // reported with code 0.
            final Object result = outputExtractor.extract(this, outputData, outputBundle);
            SdkLog.i("11111111", "Get output image time:" + (System.currentTimeMillis() - st2));
            // Runs after extraction, so the result is read before the image slot is cleared.
            clearImage(0);
            if (callback != null) {
                callback.notifyResult(0, result);
            }
        }
    }
}
