/*
 * Shows a chosen security key's skin image, name and subtitle as the activity's action bar custom
 * view, for any subclass that returns a key id from shouldShowSecurityKeyInfoInToolbar.
 * Dependencies are injected in onAttach, and the view model is then built from the injected
 * factory. onViewCreated starts collecting that key's details flow, which runs only while the view
 * lifecycle is at least STARTED. onStart attaches the toolbar view again and onStop removes it, so
 * the custom view is set only while this fragment is started.
 */
package com.melrario.authenticator.presentation.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.databinding.ToolbarWithSkInfoBinding
import com.melrario.authenticator.presentation.activation.SecurityKeySkin
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

open class BaseFragment : Fragment() {

    /**
     * Set by App.injector in onAttach; the viewModels delegate calls this factory only on first
     * access of viewModel, which has to come after injection.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: BaseFragmentViewModel by viewModels { viewModelFactory }
    /**
     * Inflated once with no parent and reused, so the same views keep their last values across
     * onStop and onStart.
     */
    internal val toolbarView: ToolbarWithSkInfoBinding by lazy {
        ToolbarWithSkInfoBinding.inflate(layoutInflater, null, false)
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so the factory is ready before any later
        // lifecycle step can reach viewModel.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    protected fun setupToolbar() {
        // The default null id skips collection entirely.
        shouldShowSecurityKeyInfoInToolbar()?.let { securityKeyId ->
            lifecycleScope.launch {
                // flowWithLifecycle stops the upstream below STARTED and collects it again after a
                // restart, while distinctUntilChanged drops the repeated equal details that such a
                // restart may emit.
                viewModel
                    .getSecurityKey(securityKeyId)
                    .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                    .distinctUntilChanged()
                    .collect { securityKey ->
                        if (securityKey != null) {
                            // Reached only for non-null details; a null emission leaves the
                            // toolbar as it was.
                            toolbarView.imgSecurityKeySkin.setImageResource(getKeySkin(securityKey.securityKeyConfig.skin.color))
                            toolbarView.txtSecurityKeyName.text = securityKey.securityKeyConfig.name
                            toolbarView.txtSubtitle.text = getFragmentSubtitle()

                            (requireActivity() as AppCompatActivity).supportActionBar?.setCustomView(
                                toolbarView.root,
                                ActionBar.LayoutParams(
                                    ActionBar.LayoutParams.MATCH_PARENT,
                                    ActionBar.LayoutParams.MATCH_PARENT
                                )
                            )
                        }
                    }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Sets the custom view again on each start because onStop clears it; the bound views still
        // hold the last collected key.
        shouldShowSecurityKeyInfoInToolbar()?.let {
            (requireActivity() as AppCompatActivity).supportActionBar?.setCustomView(
                toolbarView.root,
                ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    /**
     * Removes the custom view for every subclass, even those that never set one.
     */
    override fun onStop() {
        super.onStop()
        (requireActivity() as AppCompatActivity).supportActionBar?.setCustomView(null)
    }

    // Unknown skin ids fall back to the grey skin
    internal fun getKeySkin(skinId: Int): Int {
        // ofValue gives null for an id with no matching skin, which the last branch handles.
        val skin: SecurityKeySkin? = SecurityKeySkin.ofValue(skinId)
        return when (skin) {
            SecurityKeySkin.SKIN_BLUE -> R.drawable.ic_key_skin_blue
            SecurityKeySkin.SKIN_RED -> R.drawable.ic_key_skin_red
            SecurityKeySkin.SKIN_GREEN -> R.drawable.ic_key_skin_green
            SecurityKeySkin.SKIN_GREY, null -> R.drawable.ic_key_skin_grey
        }
    }

    /**
     * The subtitle is read each time new key details arrive.
     */
    open fun getFragmentSubtitle(): String {
        return ""
    }

    /**
     * The default null turns off all of this class's toolbar setup and reattachment.
     */
    open fun shouldShowSecurityKeyInfoInToolbar(): String? {
        return null
    }
}
