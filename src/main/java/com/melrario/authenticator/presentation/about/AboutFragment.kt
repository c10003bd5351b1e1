package com.melrario.authenticator.presentation.about

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.databinding.FragmentAboutBinding
import com.melrario.authenticator.helper.customtabs.CustomTabActivityHelper
import com.melrario.authenticator.presentation.main.MainViewModel

class AboutFragment : Fragment() {

    /**
     * Assigned in onCreateView; read it only while the view exists.
     */
    private var binding: FragmentAboutBinding by autoCleared()
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Stays null until the view model's customTab emits; clicks before that build the intent
     * without a session.
     */
    private var customTab: CustomTabActivityHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observe()
    }

    private fun setupViews() {
        binding.privacypolicyTextView.setOnClickListener {
            // A null session still works: the builder then creates an intent not tied to any
            // prepared session.
            val currentSession = customTab?.getSession()
            val customTabsIntent = CustomTabsIntent.Builder(currentSession).build()
            CustomTabActivityHelper.openCustomTab(
                requireActivity(),
                customTabsIntent,
                Uri.parse("https://vendor.example/privacy-policy")
            )
        }

        binding.eulaTextView.setOnClickListener {
            val currentSession = customTab?.getSession()
            val customTabsIntent = CustomTabsIntent.Builder(currentSession).build()
            CustomTabActivityHelper.openCustomTab(
                requireActivity(),
                customTabsIntent,
                Uri.parse("https://vendor.example/end-user-license-agreement")
            )
        }

        binding.versionTextView.text = """
            ${getString(R.string.version)} 1.71.7
            ${App.app.getString(R.string.about_copyright)}
            """.trimIndent()
    }

    private fun observe() {
        // Bound to the view lifecycle, so updates stop once the view is destroyed even while the
        // fragment lives on.
        mainViewModel.customTab.observe(viewLifecycleOwner) {
            customTab = it
        }
    }
}
