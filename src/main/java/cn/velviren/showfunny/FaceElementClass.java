/*
 * Holds the state of one sticker element placed inside an ElementRelativeLayout: an id, an image
 * view, a focus flag, and its geometry (radius, center, touch and rotation points, scale and
 * rotate). The getters and setters only store and return values, and nothing here computes them.
 * The content view is found in the parent by R.id.contentView. That lookup runs eagerly in
 * setParent, or lazily on the first getContentView if the view is still null. Clearing focus also
 * strips the content view's background.
 */
package cn.velviren.showfunny;

import android.graphics.Point;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 *
 *          贴图元素类
 *
 */
public class FaceElementClass {
    private int elementId;                     //贴图元素id
    private RelativeLayout contentView;        //包含贴图元素的RelativeLayout
    private ImageView testView;
    /**
     * Starts true, so a new element counts as focused until clearFocusElement runs.
     */
    private boolean hasFocus=true;
    private float radius =0;                   //贴图元素的宽度的一半
    private Point centerpoint = null;          //贴图元素的中心点坐标
    private Point nowEventpoint = null;        //当前触摸点的坐标
    private Point nowDealpoint = null;         //当前贴图元素处理完的中心点坐标
    private Point startRawpoint = null;        //触摸旋转按钮时储存底下触摸点的坐标
    private Point rotatepoint = null;          //触摸旋转按钮时储存触摸点的bucket坐标
    /**
     * Scale and rotate both start at 0 and nothing in this class derives them; callers supply them
     * through the setters.
     */
    private float scale = 0;                   //默认贴图的缩放比例
    private float rotate = 0;                  //默认贴图的旋转角度
    private ElementRelativeLayout parent;           //FaceElementClass的容器

    public int getElementId() {
        return elementId;
    }
    public void setElementId(int elementId) {
        this.elementId = elementId;
    }
    public RelativeLayout getContentView() {
        // The lazy branch needs setParent to have run first, otherwise getParent() is null and the
        // lookup throws.
        if(contentView==null){
            contentView = (RelativeLayout) getParent().findViewById(R.id.contentView);
        }
        return contentView;
    }
    public void setContentView(RelativeLayout contentView) {
        this.contentView = contentView;
    }
    public ImageView getTestView() {
        return testView;
    }
    public void setTestView(ImageView testView) {
        this.testView = testView;
    }
    public float getRadius() {
        return radius;
    }
    public void setRadius(float radius) {
        this.radius = radius;
    }
    public Point getCenterpoint() {
        return centerpoint;
    }
    public void setCenterpoint(Point centerpoint) {
        this.centerpoint = centerpoint;
    }
    public Point getNowEventpoint() {
        return nowEventpoint;
    }
    public void setNowEventpoint(Point nowEventpoint) {
        this.nowEventpoint = nowEventpoint;
    }
    public Point getNowDealpoint() {
        return nowDealpoint;
    }
    public void setNowDealpoint(Point nowDealpoint) {
        this.nowDealpoint = nowDealpoint;
    }
    public Point getStartRawpoint() {
        return startRawpoint;
    }
    public void setStartRawpoint(Point startRawpoint) {
        this.startRawpoint = startRawpoint;
    }
    public Point getRotatepoint() {
        return rotatepoint;
    }
    public void setRotatepoint(Point rotatepoint) {
        this.rotatepoint = rotatepoint;
    }
    public float getScale() {
        return scale;
    }
    public void setScale(float scale) {
        this.scale = scale;
    }
    public float getRotate() {
        return rotate;
    }
    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public ElementRelativeLayout getParent(){
        return parent;
    }
    public void setParent(ElementRelativeLayout parent){
        this.parent = parent;
        // The content view is resolved here eagerly, so getContentView's lazy lookup only runs if
        // the view was later reset to null.
        RelativeLayout contentView = (RelativeLayout) parent.findViewById(R.id.contentView);
        this.setContentView(contentView);
    }

    public boolean isHasFocus() {
        return hasFocus;
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }
    public void focusElement(){
        this.setHasFocus(true);
    }
    public void clearFocusElement(){
        // Unlike focusElement, this also removes the content view's background, and focusElement
        // does not put it back.
        this.setHasFocus(false);
        getContentView().setBackground(null);
    }

}
