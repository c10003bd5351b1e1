/*
 * Binds paged credential activity entries to rows that show a title, a username and a timestamp.
 * The title's string resource is chosen from the activity's action code and filled with the
 * relying party's name. The timestamp is converted to the device's time zone and formatted with
 * either the Persian calendar or an English pattern, depending on language. Row identity and
 * changes come from the DiffUtil callback the caller passes in.
 */
package com.melrario.authenticator.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melrario.authenticator.R
import com.melrario.authenticator.databinding.ItemCredentialActivityBinding
import com.melrario.authenticator.extension.fromHtml
import com.melrario.authenticator.model.CredentialActivity
import saman.zamani.persiandate.PersianDate
import saman.zamani.persiandate.PersianDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class CredentialActivityAdapter(
    diffCallback: DiffUtil.ItemCallback<CredentialActivity>,
    private val showUsername: Boolean,
    private val language : String) :
    PagingDataAdapter<CredentialActivity, CredentialActivityAdapter.ViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCredentialActivityBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        item!!
        holder.bindTo(item)
    }

    inner class ViewHolder(private val binding: ItemCredentialActivityBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @RequiresApi(Build.VERSION_CODES.O)
        fun bindTo(activity: CredentialActivity) {
            // createdAt must be an ISO zoned date-time string. A malformed value throws
            // DateTimeParseException. The same instant is then shown in the device's default zone.
            val converted = ZonedDateTime.parse(activity.createdAt).withZoneSameInstant(ZoneId.systemDefault());

            System.out.println("Language application called, ")
            System.out.print(language)
            val actualText =
                if (language == "fa") {
                    PersianDateFormat.format(
                        PersianDate(converted.toInstant().toEpochMilli()),
                        "Y-m-d H:i",
                        PersianDateFormat.PersianDateNumberCharacter.FARSI
                    )
                } else {
                    converted.format(DateTimeFormatter.ofPattern("MMM dd, yyyy HH:mm", Locale.ENGLISH))
                }

            // Action 1 is a registration, 2 a sign-in and 4 a deletion. Other action values set no
            // title here.
            when (activity.action) {
                2 -> {
                    binding.txtTitle.text = fromHtml(binding.root.context.getString(
                        R.string.sign_in_activity_title,
                        activity.rpInfo.name))
                }
                1 -> {
                    binding.txtTitle.text =
                        fromHtml(binding.root.context.getString(
                            R.string.registration_activity_title,
                            activity.rpInfo.name
                        ))
                }
                4 -> {
                    binding.txtTitle.text =
                        fromHtml(binding.root.context.getString(
                            R.string.deletion_activity_title,
                            activity.rpInfo.name
                        ))
                }
            }

            binding.txtUsername.text = activity.userInfo.displayName

            // The username is shown only when the adapter was built with showUsername true.
            binding.txtUsername.visibility = if (!showUsername) View.GONE else View.VISIBLE
            binding.txtDate.text = actualText
        }
    }
}
