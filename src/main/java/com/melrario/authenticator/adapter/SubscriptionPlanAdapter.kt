/*
 * Shows subscription plans as single-choice rows and greys out and disables every row whose
 * position is at or below lastDisabledItemIndex. The chosen position is stored in the adapter, not
 * in the rows. Tapping a row sets it, which rebinds every row so that only the row at that
 * position shows its radio button checked, and then fires the optional callback.
 */
package com.melrario.authenticator.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.databinding.ItemSubscriptionPlanBinding
import com.melrario.authenticator.model.SubscriptionPlan

class SubscriptionPlanAdapter(
    private val dataSet: List<SubscriptionPlan>,
    private val lastDisabledItemIndex: Int,
    private val onItemSelected: (() -> Unit)? = null
) : RecyclerView.Adapter<SubscriptionPlanAdapter.ViewHolder>() {

    /**
     * Starts at 0 without running the setter, so the callback does not fire at construction; every
     * later assignment, even of the same value, rebinds all rows and calls the callback.
     */
    var selectedItemPosition = 0
        set(value) {
            field = value
            notifyDataSetChanged()
            onItemSelected?.invoke()
        }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSubscriptionPlanBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(dataSet[position])
    }

    override fun getItemCount() = dataSet.size

    inner class ViewHolder(private val binding: ItemSubscriptionPlanBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            setupViews()
        }

        private fun setupViews() {
            // The listener is attached once per holder and reads bindingAdapterPosition at tap
            // time, so a recycled holder reports its current position; a disabled root does not
            // pass taps to it.
            binding.root.setOnClickListener { selectedItemPosition = bindingAdapterPosition }
        }

        fun bind(plan: SubscriptionPlan) {
            binding.rdbPlan.text = plan.title

            // Making checked this RadioButton instead when the view is ready.
            binding.rdbPlan.post {
                // Deferred with post and compared against layoutPosition at run time, so the check
                // reflects the selection as it stands once the view is ready.
                binding.rdbPlan.isChecked = layoutPosition == selectedItemPosition
            }

            binding.txtDescription.text = plan.description

            // With lastDisabledItemIndex = 1, rows 0 and 1 get the grey disabled look and rows 2
            // and up are enabled; a value of -1 enables every row.
            if (layoutPosition <= lastDisabledItemIndex) {
                binding.root.isEnabled = false
                binding.root.setBackgroundResource(R.drawable.border_corner_accent)
                binding.rdbPlan.isEnabled = false
                binding.rdbPlan.setTextColor(
                    ContextCompat.getColor(
                        App.appContext,
                        R.color.grey1
                    )
                )
                binding.txtDescription.setTextColor(
                    ContextCompat.getColor(
                        App.appContext,
                        R.color.grey1
                    )
                )
            } else {
                // Both branches set every property because holders are recycled, so a row would
                // otherwise keep the look of the plan it showed before; colours resolve through
                // App.appContext, which needs App.onCreate to have run.
                binding.root.isEnabled = true
                binding.root.setBackgroundResource(R.drawable.border_corner_accent_selected)
                binding.rdbPlan.isEnabled = true
                binding.rdbPlan.setTextColor(
                    ContextCompat.getColor(
                        App.appContext,
                        R.color.colorSecondary
                    )
                )
                binding.txtDescription.setTextColor(
                    ContextCompat.getColor(
                        App.appContext,
                        R.color.selector_text_title
                    )
                )
            }
        }
    }
}
