package us.renbenix.edit.sdk.base.manager;

import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The steps of an edit, for undo and redo. Step files are made in the cache path.
 */
public class StepManager {
    private String mCachePath;
    private List<StepNode> mSteps = new ArrayList<StepNode>();
    private int mCurrentIndex = -1;

    public StepManager(String cachePath) {
        mCachePath = cachePath;
    }

    public String getCachePath() {
        return mCachePath;
    }

    public synchronized StepNode getCurrentStep() {
        return mCurrentIndex < 0 ? null : mSteps.get(mCurrentIndex);
    }

    public List<StepNode> getSteps() {
        return mSteps;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public boolean hasPreviousStep() {
        return mCurrentIndex > 0;
    }

    public boolean hasNextStep() {
        return mCurrentIndex < mSteps.size() - 1;
    }

    /**
     * The tools applied up to the current step, as "<type>_<name>" under "effects".
     */
    public synchronized Bundle getExtras() {
        ArrayList<String> effects = new ArrayList<String>();
        for (int i = 0; i <= mCurrentIndex; i++) {
            StepEffect effect = mSteps.get(i).getEffect();
            if (null != effect) {
                effects.add(effect.getEffectType().name() + "_" + effect.getNames()[0]);
            }
        }
        Bundle extras = new Bundle();
        extras.putStringArrayList("effects", effects);
        return extras;
    }

    /**
     * The step becomes the current one; the steps that could have been redone are dropped.
     */
    public synchronized void addStep(StepNode step) {
        mSteps.subList(mCurrentIndex + 1, mSteps.size()).clear();
        mSteps.add(step);
        mCurrentIndex++;
    }

    public synchronized boolean toNextStep() {
        if (!hasNextStep()) {
            return false;
        }
        mCurrentIndex++;
        return true;
    }

    public synchronized boolean toPreviousStep() {
        if (!hasPreviousStep()) {
            return false;
        }
        mCurrentIndex--;
        return true;
    }

    public String createStepPath() {
        return mCachePath + File.separator + System.currentTimeMillis() + "_" + mSteps.size() + ".jpg";
    }
}
