/*
 * Supplies a RecyclerView with one page per entry of the tutorial_slides string array, inflating
 * the tutorial_slide layout for each page and putting the entry's text into it.
 */
package slides

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.view.login.terms.tutorial.TutorialMainActivity

/** The tutorial's slides: one text each, from the array tutorial_slides. */
class TutorialPagerAdapter(activity: TutorialMainActivity) : RecyclerView.Adapter<TutorialPagerAdapter.Slide>() {
    /**
     * The array is read once, when the adapter is created, so the count and the texts stay fixed
     * afterwards.
     */
    private val slides = activity.resources.getStringArray(R.array.tutorial_slides)

    class Slide(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Slide(LayoutInflater.from(parent.context).inflate(R.layout.tutorial_slide, parent, false))

    /**
     * The cast works only if the layout's root view is a TextView; position indexes the array
     * directly.
     */
    override fun onBindViewHolder(holder: Slide, position: Int) {
        (holder.itemView as TextView).text = slides[position]
    }

    override fun getItemCount() = slides.size
}
