/*
 * Watches a view's layout and, only when one of its four edges moved, posts an ActionRunnable of
 * kind 0 with the carousel as target onto that view's message queue.
 */
package app.ui.tasks;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutListener implements View.OnLayoutChangeListener {
  public final CarouselLayoutManager carousel;

  public CarouselLayoutListener(CarouselLayoutManager carousel) {
    this.carousel = carousel;
  }

  @Override
  public void onLayoutChange(
      View child,
      int left,
      int top,
      int right,
      int bottom,
      int oldLeft,
      int oldTop,
      int oldRight,
      int oldBottom) {
    // Equal old and new bounds post nothing, so repeated layout passes at an unchanged size queue
    // no extra work.
    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
      // Refresh the carousel once its bounds have actually changed.
      child.post(new ActionRunnable(0, carousel));
    }
  }
}
