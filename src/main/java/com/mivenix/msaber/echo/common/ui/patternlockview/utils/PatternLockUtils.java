package com.mivenix.msaber.echo.common.ui.patternlockview.utils;

import com.mivenix.msaber.echo.common.ui.patternlockview.PatternLockView;
import java.util.List;

/** Helpers for converting pattern-lock patterns to other forms. */
public final class PatternLockUtils {
  private PatternLockUtils() {}

  /** Returns the dot ids of the pattern concatenated in order, e.g. "014"; "" for null. */
  public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
    // A null pattern and an empty one both give "", so the result cannot tell the two apart.
    if (pattern == null) return "";
    StringBuilder sb = new StringBuilder();
    for (PatternLockView.Dot dot : pattern) sb.append(dot.getId());
    return sb.toString();
  }
}
