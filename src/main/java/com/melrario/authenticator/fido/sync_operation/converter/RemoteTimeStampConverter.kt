/*
 * Turns a remote millisecond timestamp, read as GMT, into epoch milliseconds, going through a
 * second formatter set to the device's current time zone.
 */
package com.melrario.authenticator.fido.sync_operation.converter

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object RemoteTimeStampConverter {


    @JvmStatic
    fun convertToLocalTime(remoteTime: String): Long {
        // we first read from cloud with GMT time-zone then convert it to user local time-zone
        val sdfGmt =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
        // Pinning the zone makes the text count as GMT, whatever zone the device uses.
        sdfGmt.timeZone = TimeZone.getTimeZone("GMT")
        val sdf =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
        val currentTimeZone = Calendar.getInstance().timeZone
        sdf.timeZone = currentTimeZone

        var gmtDate: Date? = null
        var date: Date? = null
        try {
            gmtDate = sdfGmt.parse(remoteTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        try {
            date = sdf.parse(sdf.format(gmtDate))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // If either parse fails, the trace is printed but the call still ends in an exception
        // rather than returning a value.
        return date!!.time
    }
}
