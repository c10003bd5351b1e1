/*
 * Shows a fixed list of security keys to choose from, each row with key name, workspace, email and
 * skin, and hands the chosen SecurityKey to onSelect. The list is given at construction and the
 * adapter never modifies it, so rows are simply bound from it by position.
 */
package com.melrario.authenticator.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrario.authenticator.R
import com.melrario.authenticator.databinding.ItemSecurityKeySelectionBinding
import com.melrario.authenticator.model.SecurityKey
import com.melrario.authenticator.model.SecurityKeyDetails
import com.melrario.authenticator.presentation.activation.SecurityKeySkin

class SecurityKeySelectionAdapter(
    private val securityKeys: List<SecurityKeyDetails>,
    private val onSelect: ((SecurityKey) -> Unit),
) : RecyclerView.Adapter<SecurityKeySelectionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            ItemSecurityKeySelectionBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun getItemCount() = securityKeys.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(securityKeys[position])
    }

    inner class ViewHolder(val binding: ItemSecurityKeySelectionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(securityKey: SecurityKeyDetails) {
            binding.apply {
                textViewSecurityKeyName.text = securityKey.securityKeyConfig.name
                // A workspace without a name falls back to showing its workspaceId.
                textViewWorkspaceName.text = securityKey.securityKeyWorkspace.run {
                    name ?: workspaceId
                }
                textViewEmail.text = securityKey.securityKey.email
                imageViewSkin.setImageResource(getKeySkin(securityKey.securityKeyConfig.skin))
                // The callback receives the inner SecurityKey, not the whole SecurityKeyDetails
                // shown in the row.
                root.setOnClickListener {
                    onSelect(securityKey.securityKey)
                }
            }
        }

        /**
         * Unlike SecurityKeyAdapter, there is no connected variant here; each of the four skins
         * maps to its plain drawable.
         */
        private fun getKeySkin(skin: SecurityKeySkin): Int {
            return when (skin) {
                SecurityKeySkin.SKIN_BLUE -> R.drawable.ic_key_skin_blue
                SecurityKeySkin.SKIN_RED -> R.drawable.ic_key_skin_red
                SecurityKeySkin.SKIN_GREEN -> R.drawable.ic_key_skin_green
                SecurityKeySkin.SKIN_GREY -> R.drawable.ic_key_skin_grey
            }
        }
    }
}
