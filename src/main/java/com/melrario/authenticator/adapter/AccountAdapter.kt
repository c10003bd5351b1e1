/*
 * Shows FIDO2 accounts as cards in a RecyclerView list. The list is diffed by credential id. Each
 * Holder registers its click listener once, when it is created, and fills in the card on every
 * bind. A card's tint depends on keyEmailAddress, its title on showRpAsTitle, and its badge on
 * whether the credential is the relying party's default. The relying party's icon is loaded by
 * Glide from a URL built from the rpId, with a generated avatar as the placeholder.
 */
package com.melrario.authenticator.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melrario.authenticator.R
import com.melrario.authenticator.app.LocaleHelper
import com.melrario.authenticator.databinding.ItemCredentialBinding
import com.melrario.authenticator.fido.model.fido2.Fido2Account
import com.melrario.authenticator.helper.TimestampConverter
import com.melrario.authenticator.viewUtils.avatarCreator.AvatarCreatorImpl

/**
 * keyEmailAddress is compared with each credential's userName to pick the card colour, and
 * showRpAsTitle chooses between the relying-party label and the user label for the title.
 */
class AccountAdapter(var keyEmailAddress :String, private val showRpAsTitle: Boolean = true) : ListAdapter<Fido2Account, AccountAdapter.Holder>(DiffCallback()) {

    private val avatarCreator: AvatarCreatorImpl = AvatarCreatorImpl()

    /**
     * Set by the owner of the adapter, and read at click time, so it can be assigned after the
     * list is submitted.
     */
    var onAccountClicked: ((Fido2Account) -> Unit)? = null

    /**
     * Rows count as the same item when their credential ids match, and are redrawn only when the
     * whole Fido2Account is no longer equal.
     */
    private class DiffCallback : DiffUtil.ItemCallback<Fido2Account>() {
        override fun areItemsTheSame(oldItem: Fido2Account, newItem: Fido2Account): Boolean {
            return oldItem.fido2Credential.id == newItem.fido2Credential.id
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Fido2Account, newItem: Fido2Account): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding =
            ItemCredentialBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun getItemCount(): Int = currentList.size

    inner class Holder(var binding: ItemCredentialBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            setupViews()
        }

        private fun setupViews() {
            binding.root.setOnClickListener {
                // bindingAdapterPosition is read at click time, so the click reports this row's
                // item in the current list, also while an update is still to be laid out. A row
                // being removed has no position and reports nothing.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onAccountClicked?.invoke(getItem(position))
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(account: Fido2Account) {

            // An unknown language falls back to "en", and only "fa" switches the card to
            // right-to-left layout.
            val language = LocaleHelper.getLanguage(binding.root.context) ?: "en";

            if (language == "fa")
                binding.root.layoutDirection = View.LAYOUT_DIRECTION_RTL

            // Both parts must hold. For example, rpId "login.SampleCo.example" lowercases to a
            // match, but the card is tinted only if userName equals keyEmailAddress exactly, with
            // case counted.
            val isProbablyUserCredential =
                account.fido2Credential.rpId.lowercase().contains("sampleco") and (account.fido2Credential.userName == keyEmailAddress)

            binding.root.setCardBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    if (isProbablyUserCredential) R.color.lightGrey else R.color.white
                )
            )

            // The default badge appears only when the relying party's defaultCredentialId equals
            // this credential's id.
            binding.imgIsDefault.visibility = if (account.fido2Rp.defaultCredentialId == account.fido2Credential.id) View.VISIBLE else View.GONE
            binding.txtRpName.text = if (showRpAsTitle) account.fido2Rp.label else account.fido2User.label
            binding.txtUserName.text = account.fido2User.name
            binding.txtLastActiveTime.text = binding.root.context.getString(
                R.string.last_used,
                TimestampConverter.convertToFullDateTime(account.fido2Credential.lastUsed, binding.root.context)
            )

            // Hides the divider on the last row, using the position and item count at bind time.
            binding.divider.visibility =
                if (layoutPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE
            // The rpId is lowercased for the file name, so rpId "Example.COM" requests
            // ".../rp-icon/example.com.png".
            val url = "https://sampleco.example/rp-icon/${account.fido2Credential.rpId.lowercase()}.png"
            Glide.with(binding.imgAvatar)
                .load(url)
                .override(512, 512)
                .placeholder(avatarCreator.createAvatar(account.fido2Rp.label))
                .dontAnimate()
                .into(binding.imgAvatar)
        }
    }
}
