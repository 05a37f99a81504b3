package progressbar;

/** Direction in which a progress bar's gradient runs from its start colour to its end colour. */
public enum ColorDirection { LEFT_TO_RIGHT, RIGHT_TO_LEFT, TOP_TO_BOTTOM, BOTTOM_TO_TOP }
