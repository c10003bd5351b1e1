/*
 * Inflates this fragment's layout through its generated binding class and returns the root view,
 * with the binding held by the autoCleared delegate.
 */
package com.melrario.authenticator.presentation.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.databinding.FragmentThirdIntroBinding

class ThirdIntroFragment : Fragment() {
    private var binding by autoCleared<FragmentThirdIntroBinding>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentThirdIntroBinding.inflate(inflater, container, false).apply {
            // Binds to the view's lifecycle rather than the fragment's, because the view can be
            // destroyed and recreated while the fragment lives on.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }
}
