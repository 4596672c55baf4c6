/*
 * Base watermark model holding size, visibility, alpha and a transform Matrix. Translate, rotate
 * and scale update a cached value and post the matching change onto the matrix, so each call
 * builds on earlier ones; rotation and scaling pivot on the centre mapped through the current
 * matrix, and containsPoint hit-tests through its inverse.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

public abstract class WaterMark {
    /**
     * Untransformed size; it sets the pivot for rotation and scaling and the hit-test box.
     */
    protected float width;
    protected float height;
    private boolean visible;
    private RectF bounds;
    private float translateX;
    private float translateY;

    /**
     * Starts at 1 to match the identity matrix; setScale divides by it.
     */
    private float scale = 1.0f;
    private float rotation = 0.0f;
    private float alpha;

    private Matrix matrix = new Matrix();
    private Matrix inverseMatrix;

    protected String type;

    public WaterMark() {
        matrix.reset();
        inverseMatrix = new Matrix();
        bounds = new RectF();
    }

    private String getType() {
        return type;
    }

    private void setType(String type) {
        this.type = type;
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
    }

    private void setTranslateX(float amount) {
        // Posts only the difference, so setting 25 after 10 moves by 15.
        matrix.postTranslate(amount - translateX, 0);
        translateX = amount;
    }

    private float getTranslateX() {
        return translateX;
    }

    private void setTranslateY(float amount) {
        matrix.postTranslate(0, amount - translateY);
        translateY = amount;
    }

    private float getTranslateY() {
        return translateY;
    }

    private void shiftX(float toAdd) {
        translateX += toAdd;
        matrix.postTranslate(toAdd, 0);
    }

    private void shiftY(float toAdd) {
        translateY += toAdd;
        matrix.postTranslate(0, toAdd);
    }

    private float getWidth() {
        return width;
    }

    private void setWidth(float width) {
        this.width = width;
    }

    private float getHeight() {
        return height;
    }

    private void setHeight(float height) {
        this.height = height;
    }

    private boolean isVisible() {
        return visible;
    }

    private float getRotation() {
        return rotation;
    }

    private void setRotation(float value) {
        // Turns the absolute angle into a delta: going from 30 to 90 rotates by 60.
        rotateBy(value - rotation);
    }

    private void rotateBy(float value) {
        rotation += value;

        float[] center = new float[2];
        center[0] = width / 2;
        center[1] = height / 2;
        // Moves the box centre to where it currently sits, so the mark turns about its visible
        // centre.
        matrix.mapPoints(center);
        matrix.postRotate(value, center[0], center[1]);
    }

    private float getScale() {
        return scale;
    }

    private void setScale(float value) {
        // Ratio of new to old, e.g. 2 to 3 gives 1.5; it is 0 when either is 0.
        float factor = scale == 0 ? 0 : value / scale;
        scale = value;

        float[] center = new float[2];
        center[0] = width / 2;
        center[1] = height / 2;
        matrix.mapPoints(center);
        // Here the matrix is replaced by a pure scale about that centre, dropping earlier
        // translation and rotation from it.
        if (factor == 0) {
            matrix.setScale(scale, scale, center[0], center[1]);
        } else {
            matrix.postScale(factor, factor, center[0], center[1]);
        }
    }

    private void scaleBy(float factor) {
        // A factor of 0 makes the matrix singular.
        scale *= factor;

        float[] center = new float[2];
        center[0] = width / 2;
        center[1] = height / 2;
        matrix.mapPoints(center);
        matrix.postScale(factor, factor, center[0], center[1]);
    }

    private float getAlpha() {
        return alpha;
    }

    private void setAlpha(float value) {
        alpha = value;
    }

    private Matrix getMatrix() {
        return matrix;
    }

    // Maps the point back through the inverse transform and tests it against the unrotated bounds.
    private boolean containsPoint(float x, float y) {
        boolean result = false;
        float[] points = new float[2];
        points[0] = x;
        points[1] = y;

        inverseMatrix.reset();
        // Inversion fails for a singular matrix, such as one scaled by 0, and the point then
        // counts as outside.
        boolean hasInverse = matrix.invert(inverseMatrix);
        if (!hasInverse) {
            Log.e("WaterMark", "Failed invert matrix");
        } else {
            inverseMatrix.mapPoints(points);
            // Edges count as inside.
            if (points[0] >= 0 && points[0] <= width) {
                if (points[1] >= 0 && points[1] <= height) {
                    result = true;
                }
            }
        }

        return result;
    }
}
