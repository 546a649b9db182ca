/*
 * Draws a wrapped projection filter, then overlays the first detected face's landmarks as white
 * 6-pixel points. updatePoints packs 248 points into a float array, adds eight extrapolated
 * points, builds an orthographic matrix in image pixels and fills a native-order vertex buffer.
 * draw renders the wrapped filter and, once both the GL program and the buffer exist, issues one
 * GL_POINTS call over that buffer. Lifecycle calls are forwarded to the wrapped filter.
 */
package com.lm.camerabase.filter;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceState;
import com.lm.camerabase.gles.GlesWrapper;
import com.lm.camerabase.utils.GlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 关键点叠加渲染filter
 */

public class LandmarkOverlay implements Drawable2 {
	private boolean initialized;
	private AbstractProjection filter;

	/**
	 * Layout in points: 106 landmarks, 8 extrapolated, 13 outer plus 13 inner mouth, 22 per eye
	 * and 64 contour, totalling 248, so points holds 496 floats.
	 */
	private static final int POINT_COUNT = 106 + 8 + 13 * 2 + 22 * 2 + 64;
	private static final String COLOR = "1.0, 1.0, 1.0, 1.0";
	private static final String POINT_SIZE = "6.0";

	private static final String VERTEX_SHADER =
			"attribute vec4 position;\n" +
					" \n" +
					"uniform mat4 mvpMatrix; \n" +
					"void main() {\n" +
					"    gl_PointSize = " + POINT_SIZE + ";\n" +
					"    gl_Position = mvpMatrix * position;\n" +
					"}\n";

	private static final String FRAGMENT_SHADER =
			"void main() {\n" +
					"    gl_FragColor = vec4(" + COLOR + ");\n" +
					"}\n";

	protected int program;
	protected int positionLocation;
	private FloatBuffer vertexBuffer = null;
	private float[] points = new float[POINT_COUNT * 2];
	private float[] mProjectionMatrix = new float[16];
	protected int mvpMatrixLocation;

	public LandmarkOverlay(AbstractProjection filter) {
		this.filter = filter;
	}

	public void updatePoints(DetectResult result) {
		FaceState[] faces = result.faces;
		// With no face the previous points, matrix and buffer stay, so the last overlay keeps
		// being drawn; otherwise only faces[0] is used.
		if (result.faceCount <= 0) {
			return;
		}

		//init for MVP Matrix
		Matrix.setIdentityM(mProjectionMatrix, 0);
		// Left 0, right width, bottom height, top 0 map pixel coordinates with y growing downward
		// onto clip space; for a 720x1280 result, pixel (360, 640) lands at the centre.
		Matrix.orthoM(mProjectionMatrix, 0,
				0, result.width,
				result.height, 0,
				-1, 1);

		FaceState faceState = faces[ 0 ];
		//landmark points
		PointF[] landmark = faceState.getLandmarks();
		if (landmark != null && landmark.length > 0) {
			for (int i = 0; i < landmark.length; i++) {
				PointF p = landmark[i];
				points[i * 2] = p.x;
				points[i * 2 + 1] = p.y;
			}
		}
		// Must run after the landmark copy, since it reads landmarks 34, 6, 12, 16, 20, 26, 41, 43
		// and 46 from the slots just filled, and it writes slots 106 to 113.
		smoothPoints();

		final int mo_offset = 106 + 8;
		for (int i = 0; i < 13; i++) {
			points[(mo_offset + i) * 2] = faceState.mouthOuterPoints[ i ].x;
			points[(mo_offset + i) * 2 + 1] = faceState.mouthOuterPoints[ i ].y;

			points[(mo_offset + 13 + i) * 2] = faceState.mouthInnerPoints[ i ].x;
			points[(mo_offset + 13 + i) * 2 + 1] = faceState.mouthInnerPoints[ i ].y;
		}

		final int eye_offset = mo_offset + 26;
		for (int i = 0; i < 22; i++) {
			points[(eye_offset + i) * 2] = faceState.leftEyePoints[ i ].x;
			points[(eye_offset + i) * 2 + 1] = faceState.leftEyePoints[ i ].y;

			points[(eye_offset + 22 + i) * 2] = faceState.rightEyePoints[ i ].x;
			points[(eye_offset + 22 + i) * 2 + 1] = faceState.rightEyePoints[ i ].y;
		}


		final int borderpoint_offset = eye_offset + 44;
		for (int i = 0; i < 64; i++) {
			points[(borderpoint_offset + i) * 2] = faceState.contourPoints[ i ].x;
			points[(borderpoint_offset + i) * 2 + 1] = faceState.contourPoints[ i ].y;
		}

		if (vertexBuffer == null || vertexBuffer.capacity() != points.length * Float.BYTES) {
			vertexBuffer = ByteBuffer.allocateDirect(points.length * Float.BYTES)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();
		}

		// clear then put fills from index 0, and resetting position to 0 leaves the buffer ready
		// for glVertexAttribPointer.
		vertexBuffer.clear();
		vertexBuffer.put(points);
		vertexBuffer.position(0);
	}

	@Override
	public void init() {
		if (initialized) {
			return;
		}

		filter.init();

		program = createProgram();

		// A negative program leaves initialized false, so draw keeps rendering only the wrapped
		// filter and a later init call tries again.
		if (program >= 0) {
			queryLocations();

			initialized = true;
		}
	}
	@Override
	public void setMatrix(float[] matrix) {
		filter.setMatrix(matrix);
	}

	@Override
	public void draw(Frame2 frame) {
		filter.draw(frame);

		// Until updatePoints has filled a buffer, only the wrapped filter's output appears.
		if (!initialized || vertexBuffer == null) {
			return;
		}

		GlesWrapper.glUseProgram(program);
		// Set the projection matrix
		GlesWrapper.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mProjectionMatrix, 0);

		vertexBuffer.position(0);
		GlesWrapper.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GlesWrapper.glEnableVertexAttribArray(positionLocation);

		GlesWrapper.glDrawArrays(GLES20.GL_POINTS, 0, POINT_COUNT);

		GlesWrapper.glDisableVertexAttribArray(positionLocation);
	}

	@Override
	public void destroy() {
		if (!initialized) {
			return;
		}

		filter.destroy();

		initialized = false;
		if (program > 0) {
			GlesWrapper.glDeleteProgram(program);
			program = -1;
		}
	}

	public int createProgram() {
		return GlUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
	}

	public void queryLocations() {
		positionLocation = GlesWrapper.glGetAttribLocation(program, "position");
		mvpMatrixLocation = GlesWrapper.glGetUniformLocation(program, "mvpMatrix");
	}

	private static final int SMOOTHED_OFFSET = 106;
	private static final int SMOOTHED_POINT_MOUTH = 34;
	private static final int SMOOTHED_POINT_CENTER = 46;
	private static final int SMOOTH_POINT_COUNT = 8;
	// Adds extra points by pushing selected landmarks outward from the center point
	private void smoothPoints() {
		int points_index[] = {
				SMOOTHED_POINT_MOUTH,
				6,
				12,
				16,
				20,
				26,
				41,
				43,
		};

		float center_x = points[ SMOOTHED_POINT_CENTER * 2 ];
		float center_y = points[ SMOOTHED_POINT_CENTER * 2 + 1 ];

		for (int i = 0; i < SMOOTH_POINT_COUNT; i++) {
			float x = points[points_index[ i ] * 2];
			float y = points[points_index[ i ] * 2 + 1];

			// Each selected landmark is pushed to twice its distance from point 46, and the last
			// to three times; with centre (100, 100) and landmark (110, 120), the new point is
			// (120, 140).
			float times = 2;
			if (i == 7) {
				times = 3.0f;
			}

			float result_x = times * (x - center_x);
			float result_y = times * (y - center_y);

			points[(SMOOTHED_OFFSET + i) * 2] = center_x + result_x;
			points[(SMOOTHED_OFFSET + i) * 2 + 1] = center_y + result_y;
		}
	}

	@Override
	public void release2() {
		// The wrapped filter is released first; destroy then returns early if init never
		// succeeded, and otherwise destroys the filter and deletes the program.
		filter.release2();
		destroy();
	}
}
