/*
 * Turns a finger drag over a 3×3 grid into an ordered list of dots and reports it to listeners. A
 * touch-down clears the old pattern and calls onStarted. Each move that adds a dot calls
 * onProgress, and lifting the finger calls onComplete if any dot was reached. pattern keeps the
 * order, and used marks the same dots by row and column; both are cleared together. onDraw joins
 * the dots, follows the finger while drawing and colors the dots by viewMode.
 */
package com.mivenix.msaber.echo.common.ui.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.mivenix.msaber.echo.common.ui.patternlockview.utils.PatternLockUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A 3×3 pattern lock: the user drags across dots to draw a pattern. */
public class PatternLockView extends View {
  private static final int SIZE = 3;
  private static final int COLOR_NORMAL = Color.parseColor("#9E9E9E");
  private static final int COLOR_CORRECT = Color.parseColor("#2E6BE6");
  private static final int COLOR_WRONG = Color.parseColor("#E53935");

  /** One dot of the grid; instances are cached, so equal dots are the same object. */
  public static final class Dot {
    /**
     * All nine dots are built once here, so Dot.of returns shared instances and dots can be
     * compared with ==.
     */
    private static final Dot[][] CACHE = new Dot[SIZE][SIZE];

    static {
      for (int r = 0; r < SIZE; r++) for (int c = 0; c < SIZE; c++) CACHE[r][c] = new Dot(r, c);
    }

    public final int row, column;

    private Dot(int row, int column) {
      this.row = row;
      this.column = column;
    }

    public static Dot of(int row, int column) {
      if (row < 0 || row >= SIZE || column < 0 || column >= SIZE)
        throw new IllegalArgumentException("row and column must be in 0.." + (SIZE - 1));
      return CACHE[row][column];
    }

    /**
     * Ids run 0 to 8 row by row, e.g. row 2, column 1 gives 7.
     */
    public int getId() {
      return row * SIZE + column;
    }

    @Override
    public String toString() {
      return "(row=" + row + ",column=" + column + ")";
    }
  }

  private final ArrayList<Dot> pattern = new ArrayList<>();
  private final boolean[][] used = new boolean[SIZE][SIZE];
  /**
   * Iterating a copy-on-write list walks a snapshot, so a listener may add listeners during a
   * callback without a ConcurrentModificationException.
   */
  private final List<PatternLockViewListener> listeners = new CopyOnWriteArrayList<>();
  private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int viewMode;
  private boolean inputEnabled = true;
  private boolean drawing;
  private float touchX, touchY;

  public PatternLockView(Context context) {
    this(context, null);
  }

  public PatternLockView(Context context, AttributeSet attrs) {
    super(context, attrs);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeCap(Paint.Cap.ROUND);
    linePaint.setStrokeJoin(Paint.Join.ROUND);
    linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
  }

  public void addPatternLockListener(PatternLockViewListener listener) {
    listeners.add(listener);
  }

  public void clearPattern() {
    resetPattern();
    viewMode = 0;
    invalidate();
    for (PatternLockViewListener l : listeners) l.onCleared();
  }

  /** 0 = correct, 1 = auto-draw (drawn like correct), 2 = wrong. */
  public void setViewMode(int mode) {
    viewMode = mode;
    invalidate();
  }

  public void setInputEnabled(boolean enabled) {
    inputEnabled = enabled;
  }

  public List<Dot> getPattern() {
    return Collections.unmodifiableList(pattern);
  }

  /**
   * Hashes the dot-id string from patternToString, e.g. "0124", so equal patterns give equal
   * hashes.
   */
  public static String patternToHash(PatternLockView view, List<Dot> pattern) {
    return util.TLVUtils.getSHA256(PatternLockUtils.patternToString(view, pattern));
  }

  private void resetPattern() {
    pattern.clear();
    for (boolean[] row : used) java.util.Arrays.fill(row, false);
    drawing = false;
  }

  private float cellWidth() {
    return getWidth() / (float) SIZE;
  }

  private float cellHeight() {
    return getHeight() / (float) SIZE;
  }

  private float centerX(int column) {
    return (column + 0.5f) * cellWidth();
  }

  private float centerY(int row) {
    return (row + 0.5f) * cellHeight();
  }

  /** Returns the dot within 40% of a cell's size of (x, y), or null. */
  private Dot hitDot(float x, float y) {
    // The cast truncates toward zero, so an x between minus one cell and zero would give column 0;
    // the sign checks below return null for those points.
    int column = (int) (x / cellWidth()), row = (int) (y / cellHeight());
    if (x < 0 || y < 0 || row >= SIZE || column >= SIZE) return null;
    // E.g. in a 300px view, cells are 100px and the radius is 40px. The point (130, 160) lies
    // about 22px from the center (150, 150) of dot (1, 1), so it hits.
    float radius = 0.4f * Math.min(cellWidth(), cellHeight());
    float dx = x - centerX(column), dy = y - centerY(row);
    return dx * dx + dy * dy <= radius * radius ? Dot.of(row, column) : null;
  }

  /** Adds the dot hit at (x, y), plus a skipped middle dot; returns whether anything was added. */
  private boolean addHit(float x, float y) {
    Dot dot = hitDot(x, y);
    if (dot == null || used[dot.row][dot.column]) return false;
    if (!pattern.isEmpty()) {
      Dot last = pattern.get(pattern.size() - 1);
      // When both sums are even, the two dots lie two apart on a row, column or diagonal with a
      // dot between them. So (0,0) to (2,2) adds (1,1) first, while (0,0) to (1,2) adds nothing.
      if ((last.row + dot.row) % 2 == 0 && (last.column + dot.column) % 2 == 0) {
        Dot middle = Dot.of((last.row + dot.row) / 2, (last.column + dot.column) / 2);
        if (!used[middle.row][middle.column]) add(middle);
      }
    }
    add(dot);
    return true;
  }

  private void add(Dot dot) {
    used[dot.row][dot.column] = true;
    pattern.add(dot);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!inputEnabled || !isEnabled()) return false;
    touchX = event.getX();
    touchY = event.getY();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // A new touch always starts a new pattern, and viewMode 0 drops any wrong-pattern color.
        resetPattern();
        viewMode = 0;
        drawing = true;
        for (PatternLockViewListener l : listeners) l.onStarted();
        if (addHit(touchX, touchY)) notifyProgress();
        break;
      case MotionEvent.ACTION_MOVE:
        if (!drawing) return false;
        boolean added = false;
        // Samples batched since the last move are checked first, so a quick swipe still picks up
        // dots it passed between two events.
        for (int i = 0; i < event.getHistorySize(); i++)
          added |= addHit(event.getHistoricalX(i), event.getHistoricalY(i));
        added |= addHit(touchX, touchY);
        if (added) notifyProgress();
        break;
      case MotionEvent.ACTION_UP:
        if (!drawing) return false;
        drawing = false;
        // Listeners get the view's own list, which the next touch-down clears, so a listener that
        // needs the list later must copy it.
        if (!pattern.isEmpty()) for (PatternLockViewListener l : listeners) l.onComplete(pattern);
        break;
      case MotionEvent.ACTION_CANCEL:
        // A cancelled gesture ends without onComplete, and its dots stay until the next touch-down
        // or clearPattern.
        drawing = false;
        break;
      default:
        return false;
    }
    invalidate();
    return true;
  }

  private void notifyProgress() {
    for (PatternLockViewListener l : listeners) l.onProgress(pattern);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measures a square. resolveSize gives the exact size for an exact spec, and the 240dp
    // fallback otherwise, capped by any limit; the smaller side wins.
    int fallback = (int) (240 * getResources().getDisplayMetrics().density);
    int side = Math.min(resolveSize(fallback, widthMeasureSpec), resolveSize(fallback, heightMeasureSpec));
    setMeasuredDimension(side, side);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int color = viewMode == 2 ? COLOR_WRONG : COLOR_CORRECT;
    float cell = Math.min(cellWidth(), cellHeight());
    linePaint.setColor(color);
    for (int i = 1; i < pattern.size(); i++) {
      Dot a = pattern.get(i - 1), b = pattern.get(i);
      canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
    }
    // While the finger is down, a line runs from the last dot to the finger's latest position.
    if (drawing && !pattern.isEmpty()) {
      Dot last = pattern.get(pattern.size() - 1);
      canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
    }
    for (int r = 0; r < SIZE; r++) {
      for (int c = 0; c < SIZE; c++) {
        // Dots are drawn after the lines, so they sit on top; used dots are larger, 12% of a cell
        // against 8%.
        dotPaint.setColor(used[r][c] ? color : COLOR_NORMAL);
        canvas.drawCircle(centerX(c), centerY(r), cell * (used[r][c] ? 0.12f : 0.08f), dotPaint);
      }
    }
  }
}
