/*
 * Adapts a Runnable to Android's Animation.AnimationListener so that only the end of an animation
 * does work; the start and repeat callbacks do nothing.
 */
package app.cache;

import android.view.animation.Animation;

public final class RunnableAnimationListener implements Animation.AnimationListener {
	private final Runnable endAction;

	/**
	 * @param endAction 动画结束时 {@code onAnimationEnd} 的动作
	 */
	public RunnableAnimationListener(Runnable endAction) {
		this.endAction = endAction;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The runnable is stored unchecked, so it must be non-null and runs on each end callback.
		this.endAction.run();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
