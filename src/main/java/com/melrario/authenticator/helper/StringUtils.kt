/*
 * Text helpers for the UI: case-insensitive search, number words, email checking, and spans that
 * make part of a text clickable, bold or underlined. The span helpers wrap the text in a
 * SpannableString and either set it back on the TextView or return it, taking fonts and colours
 * from the App context.
 */
package com.melrario.authenticator.helper

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import java.util.regex.Pattern

object StringUtils {
    @JvmStatic
    fun containsIgnoreCase(str: String, subString: String): Boolean {
        return str.contains(subString, ignoreCase = true)
    }

    /**
     * Maps 0 to "zero", 1 to "a", 2 and 3 to words, and any other value to its digits, so 7 gives
     * "7".
     */
    fun digitToString(digit: Int): String {
        return when (digit) {
            0 -> "zero"
            1 -> "a"
            2 -> "two"
            3 -> "three"
            else -> digit.toString()
        }
    }

    fun setTextClickable(
        textView: TextView,
        clickableText: String,
        colorId: Int,
        onClickListener: View.OnClickListener
    ) {
        val spanStr = SpannableString(textView.text)
        // Only the first case-insensitive match is styled; if clickableText is absent, start is -1
        // and setSpan throws.
        val start = spanStr.toString().indexOf(clickableText, 0, ignoreCase = true)
        spanStr.setSpan(object : ClickableSpan() {
            // On each draw the span loads the vazir font and forces an underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.typeface = ResourcesCompat.getFont(App.appContext, R.font.vazir)
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                onClickListener.onClick(widget)
            }
        }, start, start + clickableText.length - 1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The colour span covers the same range, whose end is start plus the text length.
        spanStr.setSpan(
            ForegroundColorSpan(
                ResourcesCompat.getColor(
                    App.appContext.resources,
                    colorId,
                    App.appContext.theme
                )
            ), start, start + clickableText.length - 1 + 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        textView.text = spanStr
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun isEmailValid(email: String): Boolean {
        return Pattern.compile(
            "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",
            Pattern.CASE_INSENSITIVE
        ).matcher(
            email
        ).matches()
    }

    /**
     * Uses the case-sensitive first match; boldPart must occur in fullText or setSpan throws on
     * index -1.
     */
    fun makeTextBold(fullText: String, boldPart: String): SpannableString {
        val tvInput = fullText
        val spannableString = SpannableString(tvInput)
        val boldStyle = TypefaceSpan("sans-serif-black")
        spannableString.setSpan(
            boldStyle,
            tvInput.indexOf(boldPart),
            tvInput.indexOf(boldPart) + boldPart.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun makeTextUnderline(text: String): SpannableString {
        val spannableString = SpannableString(text)
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return spannableString
    }
}
