/*
 * Shows each paired PC as a row with its name, OS name, OS logo and last activity time, and passes
 * the tapped PairedPc to onClick. onBindViewHolder reads everything from the list given at
 * construction. The language code picks how the activity time is printed: "fa" gets a
 * Persian-calendar timestamp in Farsi digits, and any other code gets the remote time converted to
 * local time and placed in the last_active string.
 */
package com.melrario.authenticator.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.databinding.ItemPairedPcBinding
import com.melrario.authenticator.fido.sync_operation.converter.RemoteTimeStampConverter
import com.melrario.authenticator.helper.TimestampConverter
import com.melrario.authenticator.model.PairedPc
import java.time.ZoneId
import java.time.ZonedDateTime
import saman.zamani.persiandate.PersianDate
import saman.zamani.persiandate.PersianDateFormat

class ManagePairedPcsAdapter(
    private val language: String,
    private var data: ArrayList<PairedPc>,
    val onClick: (PairedPc) -> Unit
) : RecyclerView.Adapter<ManagePairedPcsAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemPairedPcBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.item_paired_pc,
                parent, false
            )
        )

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.textViewPcName.text = data[position].pcName
        holder.binding.textViewOsName.text = data[position].os.name
        // Both branches dereference smartPhone.activityTime with !!, so a row whose activity time
        // is null throws NullPointerException during binding.
        val convertTime = if (language == "fa") {

            // parse needs ISO-8601 text that carries an offset or zone and throws
            // DateTimeParseException otherwise; the instant is then moved to the device's zone
            // before formatting.
            val zonedDateTime = ZonedDateTime.parse(data[position].smartPhone.activityTime!!)
                .withZoneSameInstant(ZoneId.systemDefault())
            println("Language application called, ")
            print(language)
            zonedDateTime.toInstant().toEpochMilli()
                .let {
                    // The epoch millis become a PersianDate, printed as year-month-day hour:minute
                    // with Farsi digits and no last_active label around it.
                    PersianDateFormat.format(
                        PersianDate(it),
                        "Y-m-d H:i",
                        PersianDateFormat.PersianDateNumberCharacter.FARSI
                    )
                }


        } else {
            App.appContext.getString(
                R.string.last_active,
                TimestampConverter.convertToFullDateTime(
                    RemoteTimeStampConverter.convertToLocalTime(
                        data[position].smartPhone.activityTime!!
                    )
                )
            )

        }
        holder.binding.txtLastActiveTime.text = convertTime
        // Any OS name containing "Windows" in any letter case, such as "windows 10", gets the
        // Windows logo; every other name gets the Mac logo.
        if (data[position].os.name.contains("Windows", ignoreCase = true))
            holder.binding.osLogo.setImageResource(R.drawable.ic_windows_logo)
        else holder.binding.osLogo.setImageResource(R.drawable.ic_mac_logo)
        // Only the last row hides its divider, so no line is drawn under the final entry.
        if (position == data.size - 1) holder.binding.divider.visibility = View.GONE
        else holder.binding.divider.visibility = View.VISIBLE
        holder.binding.root.setOnClickListener {
            onClick.invoke(data[position])
        }
    }
}
