/*
 * Contract for GL drawables: init, setMatrix, draw per frame, then destroy or release2.
 */
package com.lm.camerabase.filter;

import com.lm.camerabase.singleton.Releasable;

public interface Drawable2 extends Releasable {
	interface Frame2 {

	}
	void init();
	void setMatrix(float[] matrix);
	void draw(Frame2 frame);

	void destroy();
}
