/*
 * Shows a single-choice list of workspace radio buttons, one for each ExistSecurityKey. The chosen
 * row is held in selectedItemPosition, and a click rebinds every row, so each button checks itself
 * against that one value.
 */
package com.melrario.authenticator.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.melrario.authenticator.R
import com.melrario.authenticator.model.ExistSecurityKey

class ChooseSecurityKeyAdapter(
    private var data: ArrayList<ExistSecurityKey>,
    ) : RecyclerView.Adapter<ChooseSecurityKeyAdapter.ViewHolder>() {

        /**
         * -1 means nothing is selected. Observers of this LiveData get the adapter position of the
         * clicked row.
         */
        var selectedItemPosition = MutableLiveData(-1)

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val radioButton: RadioButton = view.findViewById<RadioButton>(R.id.workSpaceRadioButton)!!
        init {
            radioButton.setOnClickListener {
                // Stores the clicked position, then rebinds all rows, so the row selected before
                // loses its check.
                selectedItemPosition.value = bindingAdapterPosition
                notifyItemRangeChanged(0, data.size)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_choose_security_key_layout, viewGroup, false)

        return ViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ChooseSecurityKeyAdapter.ViewHolder, position: Int) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element

        holder.radioButton.text = data[position].workspace.name

        // The check state is set in a posted runnable. It compares position against
        // selectedItemPosition as it is when the runnable runs.
        holder.radioButton.post{
            holder.radioButton.isChecked = position == selectedItemPosition.value
        }
    }

    override fun getItemCount() = data.size
}
