/*
 * Tunes a RecyclerView smooth scroll in one of two modes fixed at construction. Mode 0 takes its
 * scroll direction from a carousel layout manager and reports zero offsets for making a view
 * visible. Mode 1 aims at a snap helper's snap distance with faster, capped timings. Any other
 * mode behaves as a plain LinearSmoothScroller.
 */
package app.ui.tasks;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import scroll.SnapHelperBase;

public final class CarouselSmoothScroller extends LinearSmoothScroller {
  /**
   * The owner's type depends on mode: a CarouselLayoutManager for 0 and a SnapHelperBase for 1.
   */
  public final int mode;
  public final Object owner;

  public CarouselSmoothScroller(Object owner, Context context, int mode) {
    super(context);
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public int calculateDxToMakeVisible(View view, int preference) {
    switch (mode){
      case 0:{
        ((CarouselLayoutManager)owner).getClass();
        return 0;
      }
      default:
        return super.calculateDxToMakeVisible(view, preference);
    }
  }

  @Override
  public int calculateDyToMakeVisible(View view, int preference) {
    switch (mode){
      case 0:{
        ((CarouselLayoutManager)owner).getClass();
        return 0;
      }
      default:
        return super.calculateDyToMakeVisible(view, preference);
    }
  }

  @Override
  public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
    switch (mode){
      case 1:
        // Example: at densityDpi 320, each pixel takes 100/320 = 0.3125 ms.
        return 100.0F / (float)displayMetrics.densityDpi;
        default:
          return super.calculateSpeedPerPixel(displayMetrics);
    }
  }

  @Override
  public int calculateTimeForScrolling(int dx) {
    switch (mode){
      case 1:
        // Capped at 100 ms, so any distance's linear time stays within that bound.
        return Math.min(100, super.calculateTimeForScrolling(dx));
      default:
        return super.calculateTimeForScrolling(dx);
    }
  }

  @Override
  public PointF computeScrollVectorForPosition(int targetPos) {
    switch (mode){
      case 0:{
        return ((CarouselLayoutManager)owner).computeScrollVectorForPosition(targetPos);
      }
      default:
        return super.computeScrollVectorForPosition(targetPos);
    }
  }

  @Override
  public void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
    switch (mode){
      case 1:{
        SnapHelperBase dis = (SnapHelperBase) owner;
        int[] out = dis.calculateDistanceToFinalSnap(dis.recyclerView.getLayoutManager(), view);
        int dx = out[0];
        int dy = out[1];
        // Example at 320 dpi with dx 200 and dy 0: 200 px give 63 ms, which is under the cap, and
        // dividing by 0.3356 gives ceil(187.7) = 188 ms for the decelerating scroll.
        int time = (int) Math.ceil((double) this.calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356);

        // A zero distance gives time 0 and leaves the action unchanged.
        if (time > 0) {
          DecelerateInterpolator decelerateInterpolate = this.mDecelerateInterpolator;
          action.update(dx, dy, time, decelerateInterpolate);
        }
        return;
      }
      default:
        super.onTargetFound(view, state, action);
    }
  }
}
