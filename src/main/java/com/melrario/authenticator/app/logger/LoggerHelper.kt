/*
 * Queues debug log entries into a repository and exports them, along with device, security key and
 * paired PC details, as one CSV file. saveLog stamps each message with the current time, appends
 * any throwable's text and hands the entry to a channel from a launched coroutine. A single
 * consumer started in init drains that channel and inserts the entries one at a time.
 * createLogFile blocks its caller, clears the log directory and writes the sections in a fixed
 * order: app, security keys, paired PCs, then every stored log row.
 */
package com.melrario.authenticator.app.logger

import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.DeviceInfo
import com.melrario.authenticator.data.DebugLogRepository
import com.melrario.authenticator.data.PairedPcRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.model.DebugLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel

class LoggerHelper @Inject constructor(
    private val applicationScope: CoroutineScope,
    private val debugLogRepository: DebugLogRepository,
    private val pairedPcRepository: PairedPcRepository,
    private val securityKeyRepository: SecurityKeyRepository,
    private val secureSharedPreferences: SecureSharedPreferences
){

    /**
     * Created with no capacity argument, so it is a rendezvous channel, and each send suspends
     * until the consumer loop receives it.
     */
    private val logChannel: Channel<DebugLog> = Channel()

    init {
        // Single consumer that stores queued logs one after another
        applicationScope.launch {
            for (log in logChannel) {
                debugLogRepository.insert(log)
            }
        }
    }

    /**
     * Locale.US keeps digits and zone names independent of the device locale. The pattern gives
     * millisecond precision plus a zone abbreviation.
     */
    private val dateFormatter by lazy {
        SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS z",
            Locale.US
        )
    }

    /**
     * Month and day are zero padded, so 2024, 3, 7 yields "Log_<uuid>_(2024-03-07).csv".
     */
    private val PATTERN_FILE_NAME = "%s_%s_(%04d-%02d-%02d).csv"
    private val PATTERN_APP_HEADER = "%s,%s,%s,%s\n"
    /**
     * Info patterns end in a blank line to separate sections. The placeholder count must match the
     * list each generator passes: 4 here, 14 for security keys and 8 for paired PCs. A shorter
     * list makes String.format throw.
     */
    private val PATTERN_APP_INFO = "%s,%s,%s,%s\n\n"
    private val PATTERN_SECURITY_KEYS_HEADER = "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\n"
    private val PATTERN_SECURITY_KEYS_INFO = "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\n"
    private val PATTERN_PAIRED_PCS_HEADER = "%s,%s,%s,%s,%s,%s,%s,%s\n"
    private val PATTERN_PAIRED_PCS_INFO = "%s,%s,%s,%s,%s,%s,%s,%s\n\n"
    private val PATTERN_LOGS_HEADER = "\n%s,%s,%s\n"

    /**
     * The stack trace carries line breaks into the stored message. They are only flattened to
     * spaces when createLogFile writes the rows.
     */
    fun saveLog(tag: Int, message: String, throwable: Throwable?) {
        var message = message

        throwable?.let {
            message += " " + it.message + " " + it.stackTraceToString()
        }

        val log = DebugLog(
            date = dateFormatter.format(Date()),
            tag = tag,
            message = message
        )

        // Sending from a launched coroutine keeps the caller from suspending on the rendezvous
        // channel.
        applicationScope.launch {
            logChannel.send(log)
        }
    }

    /**
     * runBlocking lets the suspend generators and repository reads run while the calling thread
     * waits until the file is written.
     */
    fun createLogFile()  = runBlocking {
        // Every file in the log directory is removed first, so only the newest export remains.
        deleteLogFile()
        var out: FileOutputStream? = null
        try {
            val filePath =
                App.appContext.filesDir.absolutePath + File.separator + App.appContext.getString(R.string.log_dir)
            val fileDir = File(filePath)
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            val file = File(fileDir, generateFileName())
            out = FileOutputStream(file)
            out.write(generateAppHeader().toByteArray(Charsets.UTF_8))
            out.write(generateAppInfo().toByteArray(Charsets.UTF_8))
            out.write(generateSecurityKeysHeader().toByteArray(Charsets.UTF_8))
            out.write(generateSecurityKeysInfo().toByteArray(Charsets.UTF_8))
            out.write(generatePairedPcHeader().toByteArray(Charsets.UTF_8))
            out.write(generatePairedPcInfo().toByteArray(Charsets.UTF_8))
            out.write(generateLogsHeader().toByteArray(Charsets.UTF_8))
            // Logs are read after the header sections are written. Entries still waiting in the
            // channel, or not yet inserted by the consumer, are not in this list.
            val logEntryList: List<DebugLog> = debugLogRepository.getAllLogsAsync()
            for (entry in logEntryList) {
                // Commas in the message become "|" and line breaks become spaces so each row keeps
                // exactly three columns under the Date, TAG, MESSAGE header.
                out.write(
                    (entry.date + "," + getLogTag(entry.tag) + "," + entry.message.replace(
                        ",",
                        "|"
                    ).replace(Regex("\\r\\n|\\r|\\n"), " ")).toByteArray(
                        Charsets.UTF_8
                    )
                )
                out.write("\n".toByteArray(Charsets.UTF_8))
            }
        } catch (e: IOException) {
            // An IOException here stops the writing and leaves a partly written file. The stream
            // is still closed in finally.
            e.printStackTrace()
        } finally {
            try {
                out?.let {
                    it.flush()
                    it.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * listFiles returns null when the directory does not exist, so nothing is deleted. Any
     * exception is swallowed so the export still goes ahead.
     */
    private fun deleteLogFile() {
        try {
            val filePath = App.appContext.filesDir.absolutePath + File.separator + App.appContext.getString(R.string.log_dir)
            File(filePath).listFiles()?.forEach {
                it.delete()
            }
        } catch (e: Exception) {
        }
    }

    private fun generateFileName(): String {
        // Calendar.MONTH counts from 0, hence the +1. Each value calls Calendar.getInstance
        // separately, reading the clock three times.
        val list = listOf(
            "Log",
            DeviceInfo.generateUUID(),
            Calendar.getInstance().get(Calendar.YEAR),
            Calendar.getInstance().get(Calendar.MONTH) + 1,
            Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        )
        return String.format(PATTERN_FILE_NAME, *list.toTypedArray())
    }

    private fun generateAppHeader() = String.format(
        PATTERN_APP_HEADER,
        *listOf("Device ID", "File Generation Date", "Device Information", "App Version").toTypedArray()
    )

    /**
     * The generation date uses Date.toString, not dateFormatter, so its format differs from the
     * log rows below.
     */
    private fun generateAppInfo(): String {
        val list = listOf(
            DeviceInfo.generateUUID(),
            Date().toString(),
            DeviceInfo.deviceInformation,
            "${
                App.appContext.getString(R.string.app_name)
            } 1.71.7"
        )
        return String.format(PATTERN_APP_INFO, *list.toTypedArray())
    }

    private fun generateSecurityKeysHeader(): String {
        return String.format(
            PATTERN_SECURITY_KEYS_HEADER,
            *listOf(
                "ID", "Email", "Status", "Registration Date", "Key Name", "Verification Type",
                "Storage Location", "Is Proximity Needed", "Workspace Id", "Workspace Name",
                "Workspace Type", "License Type", "License Expiry Date", "Notify Id"
            ).toTypedArray()
        )
    }

    /**
     * One row is built per security key detail. The notify id comes from preferences, so every row
     * repeats the same value. With no keys the section is just "\n".
     */
    private suspend fun generateSecurityKeysInfo(): String {
        var result = ""
        val securityKeyList = securityKeyRepository.getAllDetailsAsync()
        securityKeyList.forEach {
            result += String.format(
                PATTERN_SECURITY_KEYS_INFO,
                *listOf(
                    it.securityKey.id,
                    it.securityKey.email,
                    it.securityKey.status,
                    it.securityKey.registrationDate,
                    it.securityKeyConfig.name,
                    it.securityKeyConfig.verificationType,
                    it.securityKeyConfig.storageLocation,
                    it.securityKeyConfig.isProximityNeeded,
                    it.securityKeyWorkspace.id,
                    it.securityKeyWorkspace.name,
                    it.securityKeyWorkspace.type,
                    it.securityKeyLicense.type,
                    it.securityKeyLicense.expiryDate,
                    secureSharedPreferences.getNotifyId()
                ).toTypedArray()
            )
        }
        // The extra newline, added after the rows, leaves a blank line before the paired PC
        // header.
        return "$result\n"
    }

    private fun generatePairedPcHeader(): String {
        return String.format(
            PATTERN_PAIRED_PCS_HEADER,
            *listOf(
                "Paired PC ID", "Paired PC Name", "Paired PC OS", "Paired PC IP", "Paired PC Location",
                "Paired PC App Version", "Paired PC Smartphone Name", "Paired PC Last Activity Time"
            ).toTypedArray()
        )
    }

    /**
     * Builds one row per paired PC. Each row ends in a blank line. With no PCs the section is a
     * single newline.
     */
    private suspend fun generatePairedPcInfo(): String {
        var result = ""
        val pairedPcList = pairedPcRepository.getAllPairedPcsAsync()
        if (pairedPcList.isNotEmpty()) {
            pairedPcList.forEach {
                result += String.format(
                    PATTERN_PAIRED_PCS_INFO,
                    *listOf(
                        it.id, it.pcName, "${it.os.name} ${it.os.version}", it.ip, it.location, it.clientAppVersion,
                        it.smartPhone.name, it.smartPhone.activityTime?.let {
                            // ZonedDateTime.parse accepts an ISO-8601 date-time with offset and
                            // throws on other text. A null activity time skips parsing, and %s
                            // prints it as "null".
                            ZonedDateTime.parse(it)
                                .withZoneSameInstant(ZoneId.systemDefault()).toString()
                        }).toTypedArray()
                )
            }
        } else {
            result = "\n"
        }
        return result
    }

    private fun generateLogsHeader(): String {
        // The leading newline adds a blank line before the log column header.
        return String.format(
            PATTERN_LOGS_HEADER,
            *listOf("Date", "TAG", "MESSAGE").toTypedArray()
        )
    }

    /**
     * Maps stored integer tags 0 to 6 to names. Any other value, including a negative one, is
     * exported as UNKNOWN.
     */
    private fun getLogTag(tag: Int): String {
        return when (tag) {
            0 -> "UI"
            1 -> "SERVER_CALL"
            2 -> "FIDO_COMMAND"
            3 -> "DATA"
            4 -> "CRASH"
            5 -> "UP_UV"
            6 -> "OTHER"
            else -> "UNKNOWN"
        }
    }
}
