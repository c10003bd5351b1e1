/*
 * Shows a success screen once a security key has been set up, choosing its hint text from the
 * activation type passed in the navigation arguments. Both the back gesture and the "do later"
 * button close the hosting activity and start MainActivity in a fresh task. Injection in onAttach
 * has to finish before anything reads mainViewModel, which is shared across the
 * navigation_activation graph and supplies customTab after the view exists.
 */
package com.melrario.authenticator.presentation.activation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.databinding.FragmentCongratulationsBinding
import com.melrario.authenticator.helper.customtabs.CustomTabActivityHelper
import com.melrario.authenticator.presentation.main.MainActivity
import com.melrario.authenticator.presentation.main.MainViewModel
import javax.inject.Inject

class CongratulationsFragment : Fragment() {
    private var binding: FragmentCongratulationsBinding by autoCleared()
    /**
     * Copied from args in onCreateView, so it must not be read before the view is created.
     */
    private lateinit var securityKeyActivationType: SecurityKeyActivationType
    private var planName: String? = null
    private var customTab: CustomTabActivityHelper? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The factory lambda reads viewModelFactory only when mainViewModel is first used, so it
     * relies on onAttach having already run the injector; every fragment in the
     * navigation_activation graph gets the same instance.
     */
    private val mainViewModel: MainViewModel by navGraphViewModels(R.id.navigation_activation) { viewModelFactory }

    private val args: CongratulationsFragmentArgs by navArgs()

    override fun onAttach(context: Context) {
        // Runs before super.onAttach so the lateinit viewModelFactory is set before any lifecycle
        // code can reach mainViewModel; reading it earlier throws
        // UninitializedPropertyAccessException.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCongratulationsBinding.inflate(inflater, container, false)
        securityKeyActivationType = args.securityKeyActivationType
        planName = args.planName
        // Only REGISTER_PERSONAL puts planName into the message; every other activation type gets
        // the plain "activated" text, which takes no argument.
        if (securityKeyActivationType == SecurityKeyActivationType.REGISTER_PERSONAL)
            binding.txtHint1.text = getString(R.string.security_key_successfully_created, planName)
        else
            binding.txtHint1.text = getString(R.string.security_key_successfully_activated)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this ties the callback to the fragment's lifecycle. Back therefore never returns
        // to earlier activation screens and always leaves through MainActivity.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireActivity().finish()
            val intent = Intent(requireContext(), MainActivity::class.java)
            // NEW_TASK together with CLEAR_TASK clears the existing task before MainActivity
            // starts, so nothing from the activation flow stays on the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observe()
    }

    private fun setupViews() {
        // Does the same as the back callback in onCreate; change both together if the exit path
        // changes.
        binding.btnDoLater.setOnClickListener {
            requireActivity().finish()
            val intent = Intent(requireContext(), MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }

    }

    private fun observe() {
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed, even if the
        // fragment itself lives on.
        mainViewModel.customTab.observe(viewLifecycleOwner) {
            customTab = it
        }
    }

}
