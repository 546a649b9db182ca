/*
 * Plays an expand-from-thumbnail entry animation. The view is first translated and scaled so that
 * it covers the thumbnail's on-screen bounds, then animated back to its natural position and size
 * over 250 ms. The shorter overload uses the view's current size as the destination size.
 */
package com.lemon.yoka.gallery.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ThumbnailAnimator {
	public static void animateFrom(final ViewBounds bounds,
			final View view, final Animator.AnimatorListener listener) {
		animateFrom(bounds, view, view.getWidth(), view.getHeight(), listener);
	}

	public static void animateFrom(final ViewBounds bounds,
			final View view, int dstWidth, int dstHeight, Animator.AnimatorListener listener) {

		int thumWidth = bounds.getWidth();
		int thumbHeight = bounds.getHeight();

		final int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// Ensure that we don't scale by 0, which can sometimes happen
		if (dstWidth <= 0) {
			dstWidth = 1;
		}

		if (thumWidth <= 0) {
			thumWidth = 1;
		}
		// Ensure that we don't scale by 0, which can sometimes happen
		if (dstHeight <= 0) {
			dstHeight = 1;
		}

		if (thumbHeight <= 0) {
			thumbHeight = 1;
		}
		// Example: a 1080x1920 destination from a 270x480 thumbnail gives scale 4 on both axes, so
		// the view starts at 0.25, exactly the thumbnail's size.
		float scaleX = (float) dstWidth / thumWidth;
		float scaleY = (float) dstHeight / thumbHeight;
		// The offset is the thumbnail's screen position minus the view's screen position. Because
		// the pivot is the top-left corner, this puts the view's origin on the thumbnail's origin.
		float translationX = bounds.getXLocation() - x;
		float translationY = bounds.getYLocation() - y;

		view.setPivotX(0f);
		view.setPivotY(0f);
		view.setTranslationX(translationX);
		view.setTranslationY(translationY);
		view.setScaleX(1 / scaleX);
		view.setScaleY(1 / scaleY);

		view.setVisibility(View.VISIBLE);
		// Animate to zero, the view's natural position
		ViewPropertyAnimator animator = view.animate();
		animator.setInterpolator(PathInterpolatorCompat.create(0.390f, 0.575f, 0.565f, 1.000f));
		animator.setDuration(250)
				.scaleX(1)
				.scaleY(1)
				.translationX(0)
				.translationY(0);
		if (listener != null) {
			// With a listener and an Activity context on API 19 or later, the window background
			// fades from transparent to opaque white as the animated fraction goes from 0 to 1.
			if (Build.VERSION.SDK_INT >= 19 && view.getContext() instanceof Activity) {
				animator.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						((Activity)view.getContext()).getWindow().getDecorView().setBackgroundColor(Color.argb((int)(255*animation.getAnimatedFraction()), 255, 255, 255));
					}
				});
			}
			animator.setListener(listener);
		} else {
			// view.animate() hands back the same animator for a view, so a listener or background
			// fade left over from an earlier call is cleared here.
			animator.setListener(null);
			if (Build.VERSION.SDK_INT >= 19) {
				animator.setUpdateListener(null);
			}
		}
		animator.start();
	}
}
