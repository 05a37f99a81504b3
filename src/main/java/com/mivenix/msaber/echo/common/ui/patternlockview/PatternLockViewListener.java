package com.mivenix.msaber.echo.common.ui.patternlockview;

/** Callbacks for the stages of drawing a pattern on a {@link PatternLockView}. */
public interface PatternLockViewListener {
  void onStarted();

  /**
   * Called as each dot joins; the list holds the dots drawn so far, in order.
   */
  void onProgress(java.util.List<PatternLockView.Dot> progressPattern);

  void onComplete(java.util.List<PatternLockView.Dot> pattern);

  void onCleared();
}
