package scroll

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView

/** The scroll listener of a screen's list; the lists load in one page, so it only follows. */
class ScrollListener(val activity: Activity) : RecyclerView.OnScrollListener()
