/*
 * Inflates the second onboarding page from its data-binding layout and hands the root view to the
 * hosting pager.
 */
package com.melrario.authenticator.presentation.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.databinding.FragmentSecondIntroBinding

class SecondIntroFragment : Fragment() {

    private var binding: FragmentSecondIntroBinding by autoCleared()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSecondIntroBinding.inflate(inflater, container, false)
        // Binding follows the view's lifecycle, so LiveData updates stop reaching it once the view
        // is destroyed, even while the fragment itself lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

}
