/*
 * Walks a view tree depth first and flips each leaf view in from edge-on, staggering their starts
 * by 50 ms in visiting order.
 */
package cn.lorvaria.dreamjourneyassist.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Brings a screen's views in one after another.
 */
public class SwitchAnimationUtil {

	public enum AnimationType {
		FLIP_HORIZON
	}

	/**
	 * Shared across calls, so a second startAnimation on the same instance continues the stagger
	 * where the first ended instead of starting again at 0.
	 */
	private long delay = 0;

	/** Every view that holds no other views flips in about the vertical axis, each a little later. */
	public void startAnimation(View root, AnimationType type) {
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				startAnimation(group.getChildAt(i), type);
			}
		} else {
			// Set before the animator starts, so the view stays edge-on and unseen during its
			// start delay.
			root.setRotationY(90f);
			ObjectAnimator animator = ObjectAnimator.ofFloat(root, "rotationY", 90f, 0f);
			animator.setDuration(300);
			animator.setStartDelay(delay);
			delay += 50;
			animator.start();
		}
	}
}
