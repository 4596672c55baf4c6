package us.renbenix.edit.sdk.base.controller;

/**
 * The photo is loaded once, when the GL view is first created.
 */
final class GlCreatedTask implements Runnable {
    private PGEditController controller;

    GlCreatedTask(PGEditController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.hasInit) {
            controller.hasInit = true;
            controller.initPhoto();
        }
    }
}
