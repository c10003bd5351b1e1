/*
 * Shows a paged list of activity records for a security key, narrowed to one credential when the
 * navigation arguments carry a credential id. Dependencies are injected on attach. The adapter is
 * then built and attached to the RecyclerView, and the view model's LiveData is observed before
 * the fetch is requested, so every PagingData it emits reaches the adapter. A load-state listener
 * swaps the list for a placeholder image once paging ends with no items.
 */
package com.melrario.authenticator.presentation.credentialActivities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrario.authenticator.R
import com.melrario.authenticator.adapter.CredentialActivityAdapter
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.LocaleHelper
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.databinding.FragmentCredentialActivitiesBinding
import com.melrario.authenticator.model.CredentialActivity
import javax.inject.Inject

class CredentialActivitiesFragment : Fragment() {

    private val args by navArgs<CredentialActivitiesFragmentArgs>()

    /**
     * Assigned in onCreateView; setupViews and the load-state listener read it, so they rely on
     * that having run first.
     */
    private var binding by autoCleared<FragmentCredentialActivitiesBinding>()

    private lateinit var pagingAdapter: CredentialActivityAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject lateinit var secureSharedPreferences: SecureSharedPreferences

    /**
     * The factory behind this lazy delegate is only set in onAttach, so the view model must not be
     * touched before attach.
     */
    private val viewModel by viewModels<CredentialActivitiesViewModel> { viewModelFactory }
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the factory and preferences are set before any
        // later lifecycle step uses them.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCredentialActivitiesBinding.inflate(inflater, container, false)

        // Without a credential, all activities of the security key are listed
        if (args.credentialId == null) {
            (activity as AppCompatActivity).supportActionBar?.title =
                getString(R.string.all_activities_on_key)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        // Order matters: observe reads the lateinit pagingAdapter, which setupViews creates, and
        // accessing it earlier would throw.
        observe()

        viewModel.getCredentialLogs(args.securityKeyId, args.credentialId)

    }


    private fun setupViews(){
        // Falls back to "fa" when no language is stored; the adapter receives this code.
        val lang = LocaleHelper.getLanguage(requireContext()) ?: "fa"
        pagingAdapter =
            CredentialActivityAdapter(object: DiffUtil.ItemCallback<CredentialActivity>(){
                // Both checks return false, so DiffUtil treats every row as new and rebinds all
                // rows on each update.
                override fun areItemsTheSame(oldItem: CredentialActivity, newItem: CredentialActivity): Boolean {
                    return false
                }

                override fun areContentsTheSame(oldItem: CredentialActivity, newItem: CredentialActivity): Boolean {
                    return false
                }
            },
                args.showRpAndUsername,
                lang
            )

        pagingAdapter.addLoadStateListener { loadState ->

            // Once all pages are loaded, show the placeholder if the list is empty
            if (loadState.append is LoadState.NotLoading && loadState.append.endOfPaginationReached) {

                // Runs only once appending has reached the end: with 0 items the list hides and
                // the placeholder shows; with 3 items it is the other way round.
                binding.recyclerViewActivities.visibility = if(pagingAdapter.itemCount !=0) View.VISIBLE else View.GONE
                binding.imgPlaceholder.visibility = if(pagingAdapter.itemCount !=0) View.GONE else View.VISIBLE
            }
        }

        binding.recyclerViewActivities.layoutManager = LinearLayoutManager(context)
        binding.recyclerViewActivities.adapter = pagingAdapter
    }

    private fun observe(){
        viewModel.credentialActivities.observe(viewLifecycleOwner) {
            // The fragment's lifecycle lets the adapter stop collecting this PagingData when that
            // lifecycle ends; each new emission replaces the previous data.
            pagingAdapter.submitData(lifecycle, it)
        }
    }
}
