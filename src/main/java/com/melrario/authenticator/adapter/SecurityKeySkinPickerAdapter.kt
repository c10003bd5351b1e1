/*
 * Lets the user pick one skin from a fixed list shown as radio rows. selectedSkin holds the color
 * value of the chosen skin and starts at -1, so no row is checked unless a skin's color is -1. A
 * click stores the new color, which redraws all rows so only the matching radio stays checked,
 * then reports the item to onSkinSelected.
 */
package com.melrario.authenticator.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrario.authenticator.databinding.ItemSecurityKeySkinPickerBinding
import com.melrario.authenticator.model.SecurityKeySkinResource

class SecurityKeySkinPickerAdapter(private val dataSet: List<SecurityKeySkinResource>) :
    RecyclerView.Adapter<SecurityKeySkinPickerAdapter.ViewHolder>() {

    var onSkinSelected: ((SecurityKeySkinResource) -> Unit)? = null
    /**
     * Setting this from outside also works as a preselection, since every bind compares each row's
     * color against it.
     */
    var selectedSkin = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class ViewHolder(val binding: ItemSecurityKeySkinPickerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            setupViews()
        }

        private fun setupViews() {
            binding.root.setOnClickListener {
                // layoutPosition is read at click time, so a recycled holder reports the skin it
                // currently shows.
                val data = dataSet[layoutPosition]
                selectedSkin = data.value.color
                onSkinSelected?.invoke(data)
            }
        }

        fun bindTo(skin: SecurityKeySkinResource) {
            binding.apply {
                imgSkin.setImageResource(skin.resource)
                rdbSkin.isChecked = selectedSkin == skin.value.color
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemSecurityKeySkinPickerBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bindTo(dataSet[position])
    }

    override fun getItemCount() = dataSet.size
}
