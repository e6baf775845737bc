/*
 * Loads an animation resource with the given context and starts it on the view at once, replacing
 * any animation the view was running.
 */
package cn.lorvaria.dreamjourneyassist.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AnimationUtil {

	/**
	 * Starts the animation resource animRes on view.
	 */
	public static void loadanim(View view, Context context, int animRes) {
		view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
	}
}
