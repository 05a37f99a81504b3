package progressbar;

/** Direction in which a circular progress arc grows; TO_RIGHT is clockwise. */
public enum ProgressDirection { TO_RIGHT, TO_LEFT }
