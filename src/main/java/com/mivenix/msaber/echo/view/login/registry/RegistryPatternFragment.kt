package com.mivenix.msaber.echo.view.login.registry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.RegistryBaseFragment
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.ui.patternlockview.PatternLockView
import com.mivenix.msaber.echo.common.ui.patternlockview.PatternLockViewListener
import com.mivenix.msaber.echo.databinding.FragmentRegistryPatternBinding
import delegate.autoCleared
import pattern.PatternLockHelper
import sync.SyncState

/**
 * First step of pattern registration: a drawn pattern that passes PatternLockHelper.checkRules is
 * hashed into SyncState.patternEntry for the confirm screen to compare against.
 */
class RegistryPatternFragment : RegistryBaseFragment() {

    var binding: FragmentRegistryPatternBinding by autoCleared()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentRegistryPatternBinding.inflate(inflater,container, false)

        // Disable the button until a valid pattern is drawn
        binding.button.isEnabled = false

        // Apply button click
        binding.button.setOnClickListener {
            containerId = R.id.fragmentPatternCaonframinfragmentPattern
            replaceRoot(binding.root)
        }

        // Apply pattern logic
        PatternLockHelper.setup(requireContext(), binding.patterLockView)

        // Register listeners
        binding.patterLockView.addPatternLockListener(object : PatternLockViewListener {

            override fun onStarted() {
                // Reset
                binding.button.isEnabled = false
            }

            override fun onProgress(progressPattern: MutableList<PatternLockView.Dot>?) {
                // Reset
                binding.button.isEnabled = false
            }

            override fun onComplete(pattern: MutableList<PatternLockView.Dot>?) {
                // Check pattern rules
                val rulesFailed = PatternLockHelper.checkRules(requireContext(), pattern)

                // An empty list of failed rules means the pattern is accepted.
                if (rulesFailed.isEmpty()) {
                    // Overwritten on every accepted pattern, so the last accepted drawing is the
                    // one the confirm step must match.
                    SyncState.patternEntry = PatternLockView.patternToHash(binding.patterLockView,pattern)
                    // The view is cleared after hashing: the pattern list is the view's own, which
                    // clearing empties.
                    binding.patterLockView.clearPattern()
                    binding.button.isEnabled = true
                } else {
                    binding.button.isEnabled = false
                    binding.patterLockView.clearPattern()
                }
            }

            override fun onCleared() {
                // Reset
                binding.button.isEnabled = false
            }

        })

        return binding.root
    }

}
