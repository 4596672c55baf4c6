package us.renbenix.edit.sdk.base.manager;

/**
 * One step of an edit: the photo file it made and the tool that made it (none for the input).
 */
public class StepNode {
    private String mPath;
    private StepEffect mEffect;

    public StepNode(String path, StepEffect effect) {
        mPath = path;
        mEffect = effect;
    }

    public String getPath() {
        return mPath;
    }

    public StepEffect getEffect() {
        return mEffect;
    }
}
