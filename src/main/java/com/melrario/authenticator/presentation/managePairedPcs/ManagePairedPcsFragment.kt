/*
 * Shows the PCs paired with this device, combining ManagePairedPcsViewModel (stored list, token
 * and token environment) with the activity-scoped MainViewModel that syncs the list. When the view
 * is created, observers are attached, the list is built and a sync is requested, but only if a
 * token exists for the current server environment. Tapping a row opens a bottom sheet, and a
 * logout reported by that sheet requests another sync. A loading dialog tracks the sync state.
 */
package com.melrario.authenticator.presentation.managePairedPcs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrario.authenticator.R
import com.melrario.authenticator.adapter.ManagePairedPcsAdapter
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.LocaleHelper
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.databinding.FragmentManagePairedPcsBinding
import com.melrario.authenticator.model.PairedPc
import com.melrario.authenticator.presentation.main.MainViewModel
import com.melrario.authenticator.presentation.pairedPc.PairedPcBottomSheetFragment
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import javax.inject.Inject

class ManagePairedPcsFragment : Fragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private var binding: FragmentManagePairedPcsBinding by autoCleared()

    private lateinit var adapter: ManagePairedPcsAdapter
    internal val viewModel: ManagePairedPcsViewModel by viewModels { viewModelFactory }
    internal val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Shared with the adapter by reference, so setData mutates this same instance instead of
     * replacing it.
     */
    private val pairedPcs = ArrayList<PairedPc>()
    /**
     * Built lazily on first use and then reused for every show and dismiss of a sync.
     */
    private val refreshPage: Dialog by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.message_syncing_paired_pcs),
            false
        )
    }

    override fun onAttach(context: Context) {
        // Injection has to happen before the viewModel delegate is first read, because that
        // delegate needs viewModelFactory.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentManagePairedPcsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupViews()
        // With a null or empty token, nothing is synced or deleted.
        val token = viewModel.pairedPcToken
        if (!token.isNullOrEmpty()) {
            // Paired PCs stored for another server environment are discarded
            if (mainViewModel.getCurrentServerEnvironment() == viewModel.pairedPcTokenEnvironment) {
                mainViewModel.updatePairedPcList(token)
            } else {
                viewModel.deleteAllPairedPCs()
            }
        }
    }

    fun setupViews() {
        // Falls back to "fa" when LocaleHelper returns no language.
        val lang = LocaleHelper.getLanguage(requireContext()) ?: "fa"
        adapter = ManagePairedPcsAdapter(lang, pairedPcs) { pairedPc ->
            val bottomSheet = PairedPcBottomSheetFragment(pairedPc)
            bottomSheet.show(parentFragmentManager, null)
        }
        // A sheet's logout, also from a sheet the system recreated, comes back as its result.
        parentFragmentManager.setFragmentResultListener(
            PairedPcBottomSheetFragment.LOGOUT_RESULT, viewLifecycleOwner
        ) { _, _ ->
            val token = viewModel.pairedPcToken
            // The token is read again on each result, so a token cleared in the meantime skips the
            // sync.
            if (!token.isNullOrEmpty()) {
                mainViewModel.updatePairedPcList(token)
            }
        }
        binding.recyclerViewPairedPcs.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewPairedPcs.adapter = adapter

    }

    /**
     * Replaces the whole list and redraws every row. An empty list hides the RecyclerView and
     * shows the placeholder text instead.
     */
    private fun setData(data: List<PairedPc>) {
        pairedPcs.clear()
        pairedPcs.addAll(data)
        adapter.notifyDataSetChanged()
        if (data.isNotEmpty()) {
            binding.recyclerViewPairedPcs.visibility = View.VISIBLE
            binding.txtPlaceholder.visibility = View.GONE
        } else {
            binding.recyclerViewPairedPcs.visibility = View.GONE
            binding.txtPlaceholder.visibility = View.VISIBLE
        }
    }

    fun setupObservers() {
        // Registered with viewLifecycleOwner, so updates stop once the view is destroyed and never
        // reach a cleared binding.
        viewModel.pairedPcs.observe(viewLifecycleOwner, ::setData)
        // Loading shows the dialog, while Success and Error both dismiss it. Any other Resource
        // type leaves the dialog as it is.
        mainViewModel.syncPairedPCs.observe(viewLifecycleOwner) { response ->
            if (response is Resource.Loading) {
                refreshPage.show()
            } else if (response is Resource.Success) {
                refreshPage.dismiss()
            } else if (response is Resource.Error) {
                refreshPage.dismiss()
            }
        }
    }
}
