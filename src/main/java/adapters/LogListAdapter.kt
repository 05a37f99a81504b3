/*
 * Binds one row layout to two kinds of list: settings rows that open the language or version
 * screen, and log rows that show an entry and open its detail screen. The kind is fixed for each
 * adapter. For kind 0 every item must be an AppSetItem, and for any other kind every item must be
 * a LogItem, or the cast in onBindViewHolder fails.
 */
package adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.appset.AppSetIndex
import app.binding.ItemBinding
import app.log.AppSetItem
import app.log.LogItem
import app.log.LogViewHolder
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.view.main.sidemenu.appsetting.AppSetLangActivity
import com.mivenix.msaber.echo.view.main.sidemenu.appsetting.AppSetVersionActivity
import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogDetailActivity

/**
 * The rows of a list, chosen by kind: 0 the settings (a title that opens its screen), 1 the log
 * entries (date, login or logout, site, result; a tap opens the entry).
 */
class LogListAdapter(private val items: ArrayList<*>, private val kind: Int) : RecyclerView.Adapter<LogViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LogViewHolder(ItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        val row = holder.binding
        val context = row.rootView.context
        if (kind == 0) {
            val item = items[position] as AppSetItem
            row.dateText.text = item.title
            row.rootView.setOnClickListener {
                // Only kAppLang opens the language screen; every other index opens the version
                // screen.
                val screen = if (item.index == AppSetIndex.kAppLang) AppSetLangActivity::class.java else AppSetVersionActivity::class.java
                context.startActivity(Intent(context, screen))
            }
            return
        }
        val item = items[position] as LogItem
        // Falls back to insertDate when the entry has no date.
        row.dateText.text = item.date ?: item.insertDate
        // Type 1 shows the login label; any other type shows the logout label.
        row.typeText.text = context.getString(if (item.type == 1) R.string.log_type_login else R.string.log_type_logout)
        row.contentText.text = item.content
        row.resultText.text = item.result
        row.rootView.setOnClickListener {
            context.startActivity(Intent(context, LogDetailActivity::class.java).putExtra("logIdx", item.idx))
        }
    }
}
