/*
 * Runs the registration identity step. It checks that the name, ID and phone fields are filled in,
 * sends them for server validation, and then lets the user check a certification code at most
 * three times. The right button submits the fields through getUserValidation with a
 * ValidationCallback. The left button and the Done key on the code field both lead to
 * verifyCertCode, which counts an attempt and calls checkCertNumV4. startCountdown and
 * resetCountdown switch the same buttons and the code field between a request state and a
 * code-entry state, and they share timer, elapsedSeconds and attemptCount.
 */
package com.mivenix.msaber.echo.view.login.registry

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import callback.ValidationCallback
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.RetrofitClientManager
import com.mivenix.msaber.echo.databinding.FragmentRegistryUserInfoBinding
import handler.ChoiceListener
import callbacks.IndexedCallback
import listeners.ClickListener
import state.MainState
import app.task.FragmentTimerTask
import base.BaseFragment
import ui.CertCodeWatcher
import delegate.autoCleared
import com.google.android.material.snackbar.Snackbar
import java.util.Timer

class RegistryUserInfoFragment : BaseFragment(), View.OnClickListener,
    TextView.OnEditorActionListener {

    /**
     * Assigned in onCreateView, which runs before onViewCreated, so the listeners set there can
     * use it.
     */
    var binding: FragmentRegistryUserInfoBinding by autoCleared()

    /**
     * Created only in startCountdown; a cancelled Timer cannot be scheduled again, so each start
     * builds a new one.
     */
    lateinit var timer: Timer
    @JvmField
    val timeoutSeconds = 5 * 60
    @JvmField
    var elapsedSeconds = 0
    val maxAttempts = 3
    /**
     * Compared with maxAttempts in verifyCertCode. The counter text is written as "/3" by hand, so
     * a change to maxAttempts must also update that text.
     */
    var attemptCount = 0

    /**
     * Next moves focus from the name field to the ID field and then to the code field; Done on the
     * code field runs verifyCertCode through onEditorAction.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.txName.setOnEditorActionListener(this) // 设置编辑器点击事件监听器
        binding.txName.imeOptions = EditorInfo.IME_ACTION_NEXT // 设置编辑器显示为next
        binding.txUserId.setOnEditorActionListener(this) // 设置编辑器点击事件监听器
        binding.txUserId.imeOptions = EditorInfo.IME_ACTION_NEXT // 设置编辑器显示为next
        binding.txCertCode.setOnEditorActionListener(this) // 设置编辑器点击事件监听器
        binding.txCertCode.imeOptions = EditorInfo.IME_ACTION_DONE // 设置编辑器显示为Done
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            binding = FragmentRegistryUserInfoBinding.inflate(inflater, container, false)
            // Initial state: only the request button is enabled. The code field, the check button
            // and Next stay off until later steps turn them on.
            binding.buttonRegisterRight.isEnabled = true
            binding.buttonRegisterLeft.isEnabled = false
            binding.txCertCode.isEnabled = false

            binding.txCertCode.addTextChangedListener(CertCodeWatcher(this))

            binding.buttonRegisterRight.setOnClickListener(this)
            binding.buttonRegisterLeft.setOnClickListener(this)
            binding.buttonNext.setOnClickListener(ClickListener(11, this))
            binding.buttonRegisterLeft.isEnabled = false
            binding.buttonNext.isEnabled = false

            return binding.root
    }
    fun verifyCertCode(){
        // An empty code sends nothing and does not use up an attempt.
        if (binding.txCertCode.text.length > 0){
            // Once three checks have been used, the next press disables the check button and the
            // code field and returns without a request.
            if (attemptCount >= maxAttempts){
                binding.buttonRegisterLeft.isEnabled = false
                binding.txCertCode.isEnabled = false
                return
            }
            // The attempt is counted before the request is sent, so a failed call still uses it
            // up. After the first check the counter reads "1/3".
            attemptCount++
            binding.txCertCount.text = "$attemptCount/3"
            hideKeyboard(binding.txName)
            hideKeyboard(binding.txUserId)
            hideKeyboard(binding.txPhone)
            hideKeyboard(binding.txCertCode)
            showLoading()
            val code = binding.txCertCode.text.toString()
            // The code is checked against MainState.userId, not the ID field's text. The reply
            // goes to IndexedCallback with index 7.
            RetrofitClientManager.checkCertNumV4(MainState.userId.toString(), code, IndexedCallback(7, this))
        }

    }
    fun showChoiceDialog(){
        // Resetting first cancels any running timer and sets the counter back to 0/3 before a new
        // method is chosen.
        resetCountdown()
        val builder = AlertDialog.Builder(requireContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
        // Offers email or SMS, with email (index 0) preselected; the choice is passed to
        // ChoiceListener with index 3.
        builder.setSingleChoiceItems(arrayOf(getString(R.string.cert_code_by_email),getString(R.string.cert_code_by_sms)),0, ChoiceListener(3,this))
        builder.setTitle(getString(R.string.tips_new_method))
        builder.show()
    }
    fun hideKeyboard(editText: EditText) {
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }
    fun startCountdown() {
        binding.buttonRegisterRight.isEnabled = false
        binding.txCertCode.isEnabled = true
        // A new Timer is created on each call; resetCountdown is the only place in this file that
        // cancels it.
        timer = Timer()
        // Ticks once per second, starting immediately
        timer.schedule(FragmentTimerTask(this,9), 0, 1000)
    }

    fun resetCountdown() {
        // The first code request comes before any countdown has started.
        if (::timer.isInitialized) timer.cancel()
        attemptCount = 0
        elapsedSeconds = 0
        // Restores the request state set in onCreateView and empties the code field.
        binding.buttonRegisterRight.isEnabled = true
        binding.buttonRegisterLeft.isEnabled = false
        binding.txCertCode.isEnabled = false
        binding.txCertCode.setText("")
        binding.txCertCount.text = "0/3"
    }
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.button_register_right){
            // Checks name, then ID, then phone. The first empty one hides its keyboard, shows a
            // hint and returns. Because of trim, text that is only spaces counts as empty.
            if (binding.txName.text.trim().isEmpty()) {
                hideKeyboard(binding.txName)
                Snackbar.make(binding.root, getString(R.string.tips_input_name), Snackbar.LENGTH_SHORT).show()
                return
            } else if (binding.txUserId.text.trim().isEmpty()) {
                hideKeyboard(binding.txUserId)
                Snackbar.make(binding.root, getString(R.string.tips_input_id_num), Snackbar.LENGTH_SHORT).show()
                return
            } else if (binding.txPhone.text.trim().isEmpty()) {
                hideKeyboard(binding.txPhone)
                Snackbar.make(binding.root, getString(R.string.tips_input_phone), Snackbar.LENGTH_SHORT).show()
                return
            }
            val idCardNum = binding.txUserId.text.toString().trim()
            val userName = binding.txName.text.toString().trim()
            val phoneNum = binding.txPhone.text.toString().trim()

            showLoading()
            // The loading indicator is shown before the asynchronous call. "KSA" is passed as a
            // fixed argument, and the callback also receives the trimmed ID number.
            RetrofitClientManager.getUserValidation(idCardNum,userName,phoneNum,"KSA", ValidationCallback(this, 13, idCardNum))
        }
        else if (v != null&&v.id == R.id.button_register_left){
            verifyCertCode()
        }
    }

    /**
     * Every path returns false, so the editor action is never marked as consumed.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when(actionId){
            EditorInfo.IME_ACTION_NEXT -> {
                when (v?.id) {
                    binding.txName.id -> binding.txUserId.requestFocus()
                    binding.txUserId.id -> binding.txCertCode.requestFocus()
                    else -> return false
                }
            }
            EditorInfo.IME_ACTION_DONE -> {
                if (v != null && v.id == binding.txCertCode.id) {
                    // Done on the code field runs the same check as the left button, including the
                    // three-attempt limit.
                    verifyCertCode()
                }
            }
        }
        return false
    }
}
