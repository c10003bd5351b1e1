/*
 * Formats timestamps for display: a relative label found by comparing event and current time in
 * Gregorian calendars, or a full date in Persian or English form depending on app language. The
 * relative path checks year, then week of year, then weekday distance, then elapsed seconds, and
 * returns at the first rule that matches. Names and phrases come from the application's string
 * resources.
 */
package com.melrario.authenticator.helper

import android.content.Context
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.LocaleHelper
import saman.zamani.persiandate.PersianDate
import saman.zamani.persiandate.PersianDateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.abs

object TimestampConverter {
    /**
     * Resolved on first use, so the application context must exist by then.
     */
    private val YESTERDAY by lazy { App.app.applicationContext.getString(R.string.yesterday) }
    private val LAST_MINUTE by lazy { App.app.applicationContext.getString(R.string.last_minute) }
    private val JUST_NOW by lazy { App.app.applicationContext.getString(R.string.just_now) }

    /**
     * @param timestamp the timestamp desirably need to be converted
     * @param currentTime is a timestamp that we convert our desired timestamp to that
     * */
    @JvmStatic
    fun convertToMeaningfulPhrase(
        timestamp: Long,
        currentTime: Long
    ): String {
        val calendarTTC = GregorianCalendar().apply {
            time = Date(timestamp)
        }

        val calendarCT = GregorianCalendar().apply {
            time = Date(currentTime)
        }

        val diffOfYear =
            calendarCT[Calendar.YEAR] - calendarTTC[Calendar.YEAR]
        // Any earlier calendar year gives month name, day and year, even when only a day has
        // passed across the year change.
        if ((diffOfYear) > 0) {
            return String.format(
                "%s %d, %d",
                getNameOfMonth(calendarTTC[Calendar.MONTH]),
                calendarTTC[Calendar.DAY_OF_MONTH],
                calendarTTC[Calendar.YEAR]
            )
        }

        val diffOfWeek =
            calendarCT[Calendar.WEEK_OF_YEAR] - calendarTTC[Calendar.WEEK_OF_YEAR]
        // A later week number in the same year gives month name and day only.
        if ((diffOfWeek) > 0) {
            return String.format(
                "%s %d",
                getNameOfMonth(calendarTTC[Calendar.MONTH]),
                calendarTTC[Calendar.DAY_OF_MONTH]
            )
        }

        // Calendar days are counted from the first day of the week. For example, current Thursday
        // and event Tuesday (3→2) give 2, so the weekday name is shown.
        val diffOfDay: Int = getDiffOfDaysOfWeek(
            calendarCT[Calendar.DAY_OF_WEEK],
            calendarTTC[Calendar.DAY_OF_WEEK]
        )
        // Two or more weekdays apart gives the weekday name; exactly one gives the yesterday
        // phrase.
        if ((diffOfDay) > 1) {
            return getNameOfDay(calendarTTC[Calendar.DAY_OF_WEEK])
        } else if (diffOfDay == 1) {
            return YESTERDAY
        }

        val passedSeconds = (currentTime - timestamp) / 1000
        // Integer seconds pick the label: 7300 gives 2 hours, 120 to 3599 the event's HH:mm time,
        // 61 to 119 the last-minute phrase, and 60 or less, a future timestamp included, just now.
        return if (passedSeconds >= 3600) {
            String.format(
                App.appContext.getString(R.string.hours_ago), (passedSeconds / 3600)
            )
        } else if (passedSeconds >= 120) {
            SimpleDateFormat("HH:mm", Locale.ENGLISH).format(calendarTTC.time)
        } else if (passedSeconds > 60) {
            LAST_MINUTE
        } else JUST_NOW
    }

    @JvmStatic
    fun convertToFullDateTime(
        timestamp: Long,
        context: Context = App.app.applicationContext
    ): String {
        // Persian calendar with Farsi digits for "fa"; otherwise an English short month, day, year
        // and 24-hour time.
        return if (LocaleHelper.getLanguage(context) == "fa") {
            PersianDateFormat.format(
                PersianDate(timestamp),
                "Y-m-d H:i",
                PersianDateFormat.PersianDateNumberCharacter.FARSI
            )
        } else SimpleDateFormat(
            "MMM dd, yyyy HH:mm",
            Locale.ENGLISH
        ).format(Date(timestamp))
    }

    /**
     * Shifts both days so the locale's first weekday is 0; with Monday first, Sunday (1) becomes
     * 6. The absolute difference ignores direction.
     */
    private fun getDiffOfDaysOfWeek(currentDayOfWeek: Int, daysFromTheEvent: Int): Int {
        val firstDay = GregorianCalendar().firstDayOfWeek
        val cd = (currentDayOfWeek - firstDay + 7) % 7
        val dfte = (daysFromTheEvent - firstDay + 7) % 7
        return abs(cd - dfte)
    }

    private fun getNameOfMonth(numberOfMonthInYear: Int): String {
        val listOfNameOfMonth = App.app.applicationContext.resources.getStringArray(R.array.months)
        // Calendar.MONTH is zero-based, so the array must list January first.
        return listOfNameOfMonth[numberOfMonthInYear]
    }

    private fun getNameOfDay(numberOfDayInWeek: Int): String {
        val listOfNameOfDays =
            App.app.applicationContext.resources.getStringArray(R.array.week_days)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the array must start with Sunday.
        return listOfNameOfDays[numberOfDayInWeek - 1]
    }
}
