package base

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/** The app's fragments: the host activity's loading dialog, and the back key. */
open class BaseFragment : Fragment() {

    fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    fun registerCallback(callback: OnBackPressedCallback) {
        // Tied to this fragment's lifecycle, so the callback is only active while it is started
        // and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }
}
