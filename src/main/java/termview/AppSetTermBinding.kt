package termview

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The terms screen: the header back button and the terms text. */
class AppSetTermBinding(val root: ConstraintLayout, val button: Button, val content: TextView)
