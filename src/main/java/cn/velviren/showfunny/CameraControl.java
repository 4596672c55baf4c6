/*
 * Declares a single photo-taking callback that implementers provide.
 */
package cn.velviren.showfunny;

public interface CameraControl {
	void takePhoto();
}
