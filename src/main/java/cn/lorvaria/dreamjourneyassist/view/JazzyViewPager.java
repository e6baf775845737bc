/*
 * Installs a page transformer that, on every scroll frame, rotates or scales each page according
 * to how far it sits from the centre.
 */
package cn.lorvaria.dreamjourneyassist.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose pages turn like a tablet (Tablet) or shrink as they slide out (ZoomIn).
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Tablet, ZoomIn
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(final TransitionEffect effect) {
		setPageTransformer(false, new ViewPager.PageTransformer() {

			@Override
			public void transformPage(View page, float position) {
				// position is -1 for the page just left of the screen, 0 on it, 1 just right of it
				float p = Math.max(-1f, Math.min(1f, position));
				// The pivot is reset to the page centre every frame, so rotation and scaling
				// happen about the middle.
				page.setPivotX(page.getWidth() / 2f);
				page.setPivotY(page.getHeight() / 2f);
				if (effect == TransitionEffect.Tablet) {
					// Since position is clamped to [-1, 1], pages further out keep the edge value;
					// e.g. a page halfway out to the right (p = 0.5) turns -15 degrees.
					page.setRotationY(-30f * p);
				} else {
					// E.g. p = 0.5 gives scale 0.75, and a page at or beyond one page away is
					// drawn at half size.
					float scale = 1f - 0.5f * Math.abs(p);
					page.setScaleX(scale);
					page.setScaleY(scale);
				}
			}
		});
	}
}
