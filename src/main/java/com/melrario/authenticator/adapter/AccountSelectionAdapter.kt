/*
 * Lists accounts grouped by security key. Each group row shows the key's name above a nested list
 * of its accounts. A click on any nested account is passed to onSelect.
 */
package com.melrario.authenticator.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrario.authenticator.R
import com.melrario.authenticator.databinding.ItemAccountSelectionBinding
import com.melrario.authenticator.fido.model.fido2.Fido2Account
import com.melrario.authenticator.model.GroupedAccounts

class AccountSelectionAdapter(
    private val data: List<GroupedAccounts>,
    private val onSelect: (Fido2Account) -> Unit
) : RecyclerView.Adapter<AccountSelectionAdapter.ViewHolder>() {
    
    inner class ViewHolder(val binding: ItemAccountSelectionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(groupedAccounts: GroupedAccounts) {
            binding.textViewSecurityKeyName.text =
                itemView.context
                    .getString(
                        R.string.security_key_name_place_holder,
                        groupedAccounts.securityKey.securityKeyConfig.name
                    )

            // A new nested adapter is created on every bind. It gets the key's email for tinting,
            // and false, so that its titles show the user label instead of the relying party.
            val accountAdapter = AccountAdapter(groupedAccounts.securityKey.securityKey.email, false)

            binding.recyclerViewAccounts.adapter = accountAdapter
            binding.recyclerViewAccounts.layoutManager = LinearLayoutManager(itemView.context)

            // The list is submitted before the listener is set. This is harmless, because
            // AccountAdapter reads onAccountClicked only when a row is clicked.
            accountAdapter.submitList(groupedAccounts.accounts)
            accountAdapter.onAccountClicked = {
                onSelect.invoke(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAccountSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount() = data.size
}
