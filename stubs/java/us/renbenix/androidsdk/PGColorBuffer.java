package us.renbenix.androidsdk;

// Stands in for the native renderer's pixel buffer (us.renbenix.androidsdk): ARGB pixels of the
// result and their size.
public class PGColorBuffer {
    private int[] mColorBuffer;
    private int mWidth;
    private int mHeight;

    PGColorBuffer(int[] colorBuffer, int width, int height) {
        mColorBuffer = colorBuffer;
        mWidth = width;
        mHeight = height;
    }

    public int[] getColorBuffer() {
        return mColorBuffer;
    }

    public int getImageWidth() {
        return mWidth;
    }

    public int getImageHeight() {
        return mHeight;
    }
}
