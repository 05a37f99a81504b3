/*
 * Draws a progress ring: a gray circle with an arc over it. The arc's length is progress divided
 * by progressMax, and its color runs as a linear gradient from colorStart to colorEnd. Each setter
 * stores its value and calls invalidate, and onDraw works everything out again from the current
 * size, so the setters may be called in any order. A value set before layout is marked pending,
 * and runPendingUpdate clears that mark and redraws.
 */
package com.mivenix.msaber.echo.common.ui.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import progressbar.ColorDirection;
import progressbar.ProgressDirection;

/** A circular progress bar: a background ring with a gradient progress arc drawn over it. */
public class CircularProgressBar extends View {
  private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF oval = new RectF();
  private float progress;
  private float progressMax = 100f;
  private int colorStart = Color.parseColor("#5885E8");
  private int colorEnd = Color.parseColor("#29CEDD");
  private ColorDirection colorDirection = ColorDirection.LEFT_TO_RIGHT;
  private ProgressDirection progressDirection = ProgressDirection.TO_RIGHT;
  private float startAngle;
  private boolean pendingUpdate;

  public CircularProgressBar(Context context) {
    this(context, null);
  }

  public CircularProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Stroke widths are given in dp, so at density 2 the ring is 8px wide and the arc 12px.
    float dp = getResources().getDisplayMetrics().density;
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setStrokeWidth(4 * dp);
    ringPaint.setColor(Color.parseColor("#E0E0E0"));
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeWidth(6 * dp);
  }

  public void setProgress(float progress) {
    this.progress = progress;
    if (getWidth() == 0 || getHeight() == 0) pendingUpdate = true;
    invalidate();
  }

  public float getProgress() {
    return progress;
  }

  public void setProgressMax(float max) {
    progressMax = max;
    invalidate();
  }

  public void setBackgroundProgressBarColor(int color) {
    ringPaint.setColor(color);
    invalidate();
  }

  public void setProgressBarColorStart(int color) {
    colorStart = color;
    invalidate();
  }

  public void setProgressBarColorEnd(int color) {
    colorEnd = color;
    invalidate();
  }

  public void setProgressBarColorDirection(ColorDirection direction) {
    colorDirection = direction;
    invalidate();
  }

  public void setRoundBorder(boolean round) {
    arcPaint.setStrokeCap(round ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    invalidate();
  }

  public void setStartAngle(float degrees) {
    startAngle = degrees;
    invalidate();
  }

  public void setProgressDirection(ProgressDirection direction) {
    progressDirection = direction;
    invalidate();
  }

  /** Applies a progress value that was set before the view had a size. */
  public static void runPendingUpdate(CircularProgressBar bar) {
    bar.pendingUpdate = false;
    bar.invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // A stroke is centered on the oval's edge, so insetting by half the wider stroke keeps both
    // strokes inside the view; with the 6dp arc the inset is 3dp.
    float inset = Math.max(ringPaint.getStrokeWidth(), arcPaint.getStrokeWidth()) / 2f;
    oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
        getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
    // Nothing is drawn when padding and inset leave no room.
    if (oval.width() <= 0 || oval.height() <= 0) return;
    canvas.drawOval(oval, ringPaint);

    float x0 = oval.left, y0 = oval.top, x1 = oval.left, y1 = oval.top;
    // Both ends start at the top-left corner, and each case moves one end to the opposite edge,
    // e.g. LEFT_TO_RIGHT spans the oval's full width.
    switch (colorDirection) {
      case LEFT_TO_RIGHT: x1 = oval.right; break;
      case RIGHT_TO_LEFT: x0 = oval.right; break;
      case TOP_TO_BOTTOM: y1 = oval.bottom; break;
      case BOTTOM_TO_TOP: y0 = oval.bottom; break;
    }
    // The shader is rebuilt on each draw, so it follows size and color changes; CLAMP holds the
    // end colors beyond the gradient's ends.
    arcPaint.setShader(new LinearGradient(x0, y0, x1, y1, colorStart, colorEnd, Shader.TileMode.CLAMP));

    // E.g. progress 30 of 100 gives a 108-degree sweep, or -108 for TO_LEFT. Values past
    // progressMax draw a full circle, and a progressMax of 0 draws no arc.
    float fraction = progressMax > 0 ? Math.max(0f, Math.min(1f, progress / progressMax)) : 0f;
    float sweep = 360f * fraction * (progressDirection == ProgressDirection.TO_LEFT ? -1 : 1);
    // Canvas angles start at three o'clock, so subtracting 90 puts startAngle 0 at twelve o'clock.
    if (sweep != 0f) canvas.drawArc(oval, startAngle - 90f, sweep, false, arcPaint);
  }
}
