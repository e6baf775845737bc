/*
 * Plays a 200 ms press animation that shrinks a view to 90% on both axes and back, and only then
 * hands the view to the callback.
 */
package cn.lorvaria.dreamjourneyassist.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * A short press animation; the click's action runs only when it has ended.
 */
public class ButtonClickAnimationUtil {

	public interface ClickAnimation {
		void onClick(View v);
	}

	public static void animateClickView(final View v, final ClickAnimation callback) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.9f, 1f),
				ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.9f, 1f));
		set.setDuration(200);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// onAnimationEnd also fires when the set is cancelled, so the click action runs in
				// that case too; callback must not be null.
				callback.onClick(v);
			}
		});
		set.start();
	}
}
