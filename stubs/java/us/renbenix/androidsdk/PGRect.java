package us.renbenix.androidsdk;

import java.io.Serializable;

// Stands in for the native renderer's crop rectangle (us.renbenix.androidsdk): edges as fractions
// (0..1) of the image they crop.
public class PGRect implements Serializable {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public PGRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
