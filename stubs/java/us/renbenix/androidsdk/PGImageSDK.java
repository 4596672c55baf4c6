package us.renbenix.androidsdk;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Stands in for the native off-screen renderer (us.renbenix.androidsdk): runs each render method on
// the caller's thread (renderActionWithWait) or on its one worker thread (renderAction).
public class PGImageSDK {
    private ExecutorService mWorker = Executors.newSingleThreadExecutor();

    public PGImageSDK(Context context, String key, byte[] resource) {
    }

    public void renderActionWithWait(PGRendererMethod method) {
        method.rendererAction();
    }

    public void renderAction(final PGRendererMethod method) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                method.rendererAction();
            }
        });
    }

    public void destroySDK() {
        mWorker.shutdown();
    }
}
