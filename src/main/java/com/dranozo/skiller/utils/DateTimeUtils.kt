/*
 * Converts between Calendar, Date, epoch timestamps and display or server date strings, each
 * method building its own SimpleDateFormat. Several methods share one rule for timestamps: a value
 * from 1,000,000,000 to 1,999,999,999 is taken as seconds and multiplied by 1000, and any other
 * value is used as milliseconds.
 */
package com.dranozo.skiller.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateTimeUtils {

    /**
     * Time of day and zone are quoted literals, so formatting always writes midnight with a Z
     * suffix whatever the calendar's hour.
     */
    private var SERVER_DATE_FORMAT: String = "yyyy-MM-dd'T'00:00:00.000'Z'"

    /**
     *
     * Method will return a date object with proper server format for calendar instance day, month and year
     */
    fun convertCalendarToServerDate(calendar: Calendar): Date {
        val maintenanceDateFormatter = SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US)
        maintenanceDateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        // Formatting and parsing both in UTC gives a Date at UTC midnight of the calendar's UTC
        // day.
        return maintenanceDateFormatter.parse(maintenanceDateFormatter.format(calendar.time))
    }

    /**
     *
     * Method will return a date string with proper server format for calendar instance day, month and year
     */
    fun convertCalendarToServerDateString(calendar: Calendar): String {
        // No zone is set, so the day comes from the device's default time zone, unlike the UTC
        // conversion above.
        val maintenanceDateFormatter = SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US)
        return maintenanceDateFormatter.format(calendar.time)
    }

    /**
     *
     * Method will parse last message date to a displayable format
     */
    fun parseLastMessageDateFromQB(timesInMilliseconds: Long): String {
        val sdf = SimpleDateFormat("MMM dd", Locale.ENGLISH)
        // Values given in seconds are converted to milliseconds
        val result =
            if (((timesInMilliseconds / 1000000000).toInt() == 1)) Date(timesInMilliseconds * 1000L) else Date(
                timesInMilliseconds)
        return sdf.format(result)
    }

    fun parseNextSubscriptionDate(dateString: String?): Date? = dateString?.let {
        try {
            // Has no milliseconds part and uses the default zone; any parse failure gives null, as
            // does a null input.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'", Locale.US)
            return@let simpleDateFormat.parse(dateString)
        } catch (ex: Exception) {
            null
        }
    }

    fun parseNextSubscriptionDateAsString(dateString: String?) : String? {
        return try {
            // Returns null when the input is null or does not match the pattern.
            val date = parseNextSubscriptionDate(dateString) ?: return null
            SimpleDateFormat("MM/dd", Locale.ENGLISH).format(date)
        } catch (ex: Exception) {
            null
        }
    }

    fun getChatMessageTimeStamp(dateSent: Long): String {
        // Month names follow the device locale.
        val formatter =  SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault())

        // Values given in seconds are converted to milliseconds
        val result =  if (((dateSent / 1000000000).toInt() == 1)) {formatter.format(Date(dateSent * 1000))}
        else {formatter.format(Date(dateSent))}
        return result
    }

    fun createCurrentDataTimeString(): String {
        val date = Date()
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
    }

    fun isMessageRequestExpired(dateSent: Long): Boolean {
        val sentTimeInMs = if (((dateSent / 1000000000).toInt() == 1)) dateSent * 1000L else dateSent
        val sentTimeDate = Date(sentTimeInMs)
        val calendar = Calendar.getInstance()
        calendar.time = sentTimeDate
        // A request counts as expired once the current time passes seven days after it was sent.
        calendar.add(Calendar.DAY_OF_MONTH, 7)
        return Date().after(calendar.time)
    }

    fun parseMessageRequestExpiredDateBaseOnSentDate(dateSent: Long): String {
        val sentTimeInMs = if (((dateSent / 1000000000).toInt() == 1)) dateSent * 1000L else dateSent
        val calendar = Calendar.getInstance()
        calendar.time = Date(sentTimeInMs)
        calendar.add(Calendar.DAY_OF_MONTH, 7)

        val simpleDateFormat = SimpleDateFormat("dd MMM", Locale.ENGLISH)
        return simpleDateFormat.format(calendar.time)
    }
}
