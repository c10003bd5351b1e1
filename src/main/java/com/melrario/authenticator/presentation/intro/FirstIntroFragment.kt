/*
 * Shows the first onboarding page by inflating its data-binding layout and returning the root view
 * to the pager that hosts it.
 */
package com.melrario.authenticator.presentation.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.databinding.FragmentFirstIntroBinding

class FirstIntroFragment : Fragment() {

    private var binding: FragmentFirstIntroBinding by autoCleared()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFirstIntroBinding.inflate(inflater, container, false)
        // Ties binding updates to the view's lifecycle rather than the fragment's, so LiveData
        // observation stops once the view is torn down.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

}
