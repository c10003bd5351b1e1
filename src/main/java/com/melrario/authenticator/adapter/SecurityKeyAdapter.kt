/*
 * Lists security keys through a ListAdapter, so rows are diffed with DiffCallback whenever a new
 * list is submitted and are read back through getItem and currentList. Each row shows the key name
 * and a skin image whose drawable also depends on isBleConnected, plus an upgrade prompt for BASIC
 * licenses. Clicks on the name or image go to onKeyClicked and clicks on the upgrade text go to
 * onUpgradeNowClicked, both resolved to the row's current item at click time.
 */
package com.melrario.authenticator.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melrario.authenticator.R
import com.melrario.authenticator.databinding.ItemSecurityKeyBinding
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.model.SecurityKeyDetails
import com.melrario.authenticator.presentation.activation.SecurityKeySkin

class SecurityKeyAdapter : ListAdapter<SecurityKeyDetails, SecurityKeyAdapter.Holder>
    (DiffCallback()) {

    /**
     * Every skin drawable depends on this flag, so changing it rebinds all rows rather than only
     * the changed ones.
     */
    var isBleConnected = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Both callbacks are optional; while one is null, the clicks routed to it do nothing.
     */
    var onKeyClicked: ((SecurityKeyDetails) -> Unit)? = null
    var onUpgradeNowClicked: ((SecurityKeyDetails) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemSecurityKeyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val securityKey = getItem(position)
        holder.bind(securityKey)
    }

    override fun getItemCount() = currentList.size

    /**
     * Rows count as the same item when their securityKey ids match; for those, only name, skin and
     * license type are compared, so a change to any other field does not trigger a rebind.
     */
    private class DiffCallback : DiffUtil.ItemCallback<SecurityKeyDetails>() {
        override fun areItemsTheSame(oldItem: SecurityKeyDetails, newItem: SecurityKeyDetails): Boolean {
            return oldItem.securityKey.id == newItem.securityKey.id
        }

        override fun areContentsTheSame(oldItem: SecurityKeyDetails, newItem: SecurityKeyDetails): Boolean {
            return oldItem.securityKeyConfig.name == newItem.securityKeyConfig.name &&
                    oldItem.securityKeyConfig.skin == newItem.securityKeyConfig.skin &&
                    oldItem.securityKeyLicense.type == newItem.securityKeyLicense.type
        }
    }

    /**
     * Inner so the holder can read isBleConnected, getItem and the click callbacks of the adapter
     * that created it.
     */
    inner class Holder(var binding: ItemSecurityKeyBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            setupViews()
        }

        private fun setupViews() {
            // Listeners are attached once per holder. bindingAdapterPosition picks the current
            // item at click time, so a reused holder reports its new row, also while an update is
            // still to be laid out. A row being removed, or a null callback, ignores the click.
            binding.txtKeyName.setOnClickListener { currentItem()?.let { onKeyClicked?.invoke(it) } }
            binding.imgKeySkin.setOnClickListener { currentItem()?.let { onKeyClicked?.invoke(it) } }
            binding.txtUpgradeNow.setOnClickListener { currentItem()?.let { onUpgradeNowClicked?.invoke(it) } }
        }

        /**
         * Returns null when the holder has no adapter position, for example after its row was
         * removed.
         */
        private fun currentItem(): SecurityKeyDetails? =
            bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }

        fun bind(securityKey: SecurityKeyDetails) {
            binding.txtKeyName.text = securityKey.securityKeyConfig.name
            binding.imgKeySkin.setImageResource(getKeySkin(securityKey.securityKeyConfig.skin))
            // Only a BASIC license shows the upgrade group; any other license type hides it.
            binding.grpUpgradeNow.visibility = if (securityKey.securityKeyLicense.type == SecurityKeyType.BASIC) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        private fun getKeySkin(skin: SecurityKeySkin): Int {
            // The when covers all four skins, each with a connected and a disconnected drawable;
            // for example SKIN_RED while isBleConnected is true gives ic_key_skin_red_connected.
            return when (skin) {
                SecurityKeySkin.SKIN_BLUE ->
                    if (isBleConnected) R.drawable.ic_key_skin_blue_connected else R.drawable.ic_key_skin_blue

                SecurityKeySkin.SKIN_RED ->
                    if (isBleConnected) R.drawable.ic_key_skin_red_connected else R.drawable.ic_key_skin_red

                SecurityKeySkin.SKIN_GREEN ->
                    if (isBleConnected) R.drawable.ic_key_skin_green_connected else R.drawable.ic_key_skin_green

                SecurityKeySkin.SKIN_GREY ->
                    if (isBleConnected) R.drawable.ic_key_skin_grey_connected else R.drawable.ic_key_skin_grey
            }
        }
    }
}
