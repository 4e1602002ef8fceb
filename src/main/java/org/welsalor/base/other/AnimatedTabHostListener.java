/*
 * Wraps another tab-change listener so each tab switch is first passed on, then optionally
 * animated by sliding the old and new content views and their separator views sideways. Direction
 * comes from comparing the new tab index with the one remembered from the previous change, and
 * after each change the current views, index and last-tab flag are saved for the next one. Both
 * animation flags start true, so nothing slides until disableAnim(false) and, for content,
 * disableContentAnim(false) are called. Separators animate only for tab styles 3 and 5.
 */
package org.welsalor.base.other;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;

import org.welsalor.base.R;

/**
 * An advanced {@link TabHost.OnTabChangeListener} for {@link TabHost} that adds a
 * animated change of tabs.
 */
public class AnimatedTabHostListener implements TabHost.OnTabChangeListener {
	private TabHost tabHost;
	/**
	 * Tab style number, checked by hasSep.
	 */
	private final int type;
	private TabHost.OnTabChangeListener wrapper;

	private View previousView;
	private View currentView;

	private View previousSepView;
	private View currentSepView;
	/**
	 * Whether the tab selected at the last change was the final one; used to detect the wrap from
	 * last to first.
	 */
	private boolean isLast;
	private int currentTab;
	/**
	 * Master switch; when true no view gets an animation, whatever disableContentAnim says.
	 */
	private boolean disableAnim = true;
	/**
	 * Governs only the content views; separators still follow disableAnim and the style.
	 */
	private boolean disableContentAnim = true;

	private static final int ANIMATION_TIME = 500;

	/**
	 * Constructor of the TabChangeListener.
	 * 
	 * @param tabHost
	 *            the TabHost
	 * @param wrapper
	 *            the {@link TabHost.OnTabChangeListener}
	 */
	public AnimatedTabHostListener(TabHost tabHost,
			TabHost.OnTabChangeListener wrapper, int type) {
		this.tabHost = tabHost;
		// The views showing when the listener is built become the first previous views, so the
		// first change can animate them out.
		previousView = this.tabHost.getCurrentView();
		previousSepView = this.tabHost.getCurrentTabView().findViewById(
				R.id.seperator);
		this.wrapper = wrapper;
		this.type = type;
		currentTab = this.tabHost.getCurrentTab();
		isLast = (this.tabHost.getCurrentTab() == tabHost.getTabWidget().getTabCount() - 1);
	}

	public void disableAnim(boolean disable) {
		disableAnim = disable;
	}

	public void disableContentAnim(boolean disable) {
		disableContentAnim = disable;
	}

	// only tab styles 5 and 3 show a separator
	private boolean hasSep() {
		return (type == 5 || type == 3);
	}

	
	@Override
	public void onTabChanged(String tabId) {
		// The wrapped listener runs before the new views are read; it must not be null.
		wrapper.onTabChanged(tabId);

		currentView = tabHost.getCurrentView();
		currentSepView = tabHost.getCurrentTabView()
				.findViewById(R.id.seperator);
		if (!disableAnim) {
			// Forward move: content leaves to the left and enters from the right, while the
			// separator moves the opposite way.
			if (tabHost.getCurrentTab() > currentTab) {
				if (!disableContentAnim) {
					previousView.setAnimation(outToLeftAnimation());
				}
				if (hasSep()) {
					previousSepView.setAnimation(outToRightAnimation());
				}

				if (!disableContentAnim) {
					currentView.setAnimation(inFromRightAnimation());
				}
				if (hasSep()) {
					currentSepView.setAnimation(inFromLeftAnimation());
				}
			} else {
				// Backward move or same index: content slides the other way round.
				if (!disableContentAnim) {
					previousView.setAnimation(outToRightAnimation());
				}
				if (hasSep()) {
					// Wrap case: with 4 tabs, going from index 3 (last) to 0 lands here since 0 is
					// not above 3, yet the separator uses the forward pair outToRight and
					// inFromLeft.
					previousSepView
							.setAnimation((isLast && tabHost.getCurrentTab() == 0) ? outToRightAnimation()
									: outToLeftAnimation());
				}

				if (!disableContentAnim) {
					currentView.setAnimation(inFromLeftAnimation());
				}
				if (hasSep()) {
					currentSepView.setAnimation((isLast && tabHost
							.getCurrentTab() == 0) ? inFromLeftAnimation()
							: inFromRightAnimation());
				}
			}
		}
		// Saved even when animations are off, so direction is judged correctly once they are
		// turned on.
		previousView = currentView;
		previousSepView = currentSepView;
		currentTab = tabHost.getCurrentTab();
		isLast = (tabHost.getCurrentTab() == tabHost.getTabWidget()
				.getTabCount() - 1);
	}

	private Animation inFromRightAnimation() {
		// RELATIVE_TO_PARENT 1.0 is one full parent width, so this starts one width to the right
		// and ends in place.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		return setProperties(inFromRight);
	}

	private Animation outToRightAnimation() {
		Animation outToRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				+1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		return setProperties(outToRight);
	}

	private Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		return setProperties(inFromLeft);
	}

	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);

		return setProperties(outtoLeft);
	}

	/**
	 * Applies the 500 ms duration and the shared quintic ease-out to every slide.
	 */
	private Animation setProperties(Animation anim) {
		anim.setDuration(ANIMATION_TIME);

		anim.setInterpolator(sInterpolator);
		return anim;
	}

	// quintic ease-out: o(t) = (t - 1)^5 + 1
	private static final Interpolator sInterpolator = new Interpolator() {
		// Example: t = 0.5 gives (-0.5)^5 + 1 = 0.96875, so most of the travel is done by
		// mid-time.
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	/**
	 * Alternative ease curve, normalized so input 1 maps to 1; the slides above use sInterpolator
	 * instead.
	 */
	static class ViscousFluidInterpolator implements Interpolator {
		/** Controls the viscous fluid effect (how much of it). */
		private static final float VISCOUS_FLUID_SCALE = 8.0f;

		private static final float VISCOUS_FLUID_NORMALIZE;
		private static final float VISCOUS_FLUID_OFFSET;

		static {

			// must be set to 1.0 (used in viscousFluid())
			VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
			// account for very small floating-point error
			VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE
					* viscousFluid(1.0f);
		}

		/**
		 * Scales input by 8; below 1 it follows x - (1 - e^-x), and above that it rises from 1/e
		 * toward 1 as 1 - e^(1-x) blended over the remaining range.
		 */
		private static float viscousFluid(float x) {
			x *= VISCOUS_FLUID_SCALE;
			if (x < 1.0f) {
				x -= (1.0f - (float) Math.exp(-x));
			} else {
				float start = 0.36787944117f; // 1/e == exp(-1)
				x = 1.0f - (float) Math.exp(1.0f - x);
				x = start + x * (1.0f - start);
			}
			return x;
		}

		public float getInterpolation(float input) {
			final float interpolated = VISCOUS_FLUID_NORMALIZE
					* viscousFluid(input);
			// Zero input stays exactly 0, since the offset is added only to positive values; input
			// 0 gives viscousFluid 0 - (1 - 1) = 0.
			if (interpolated > 0) {
				return interpolated + VISCOUS_FLUID_OFFSET;
			}
			return interpolated;
		}
	}

}
