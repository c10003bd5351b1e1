/*
 * Binding adapter that shows texts[index] in a TextSwitcher and picks the slide direction by
 * comparing the new index with the previous one, which it keeps in the view's tag; the first call
 * has no tag and slides from the right.
 */
package com.melrario.authenticator.extension

import android.view.animation.AnimationUtils
import android.widget.TextSwitcher

import androidx.databinding.BindingAdapter

import com.melrario.authenticator.R

@BindingAdapter("index", "texts")
fun TextSwitcher.text(index: Int, texts: Array<String>) {
    try {
        if (tag == null) {
            inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right)
            outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left)
        } else {
            // A lower index slides from the left: with tag 2 and index 1 the old text leaves
            // right. An equal or higher index slides from the right.
            if (tag as Int > index) {
                inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
                outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right)
            } else {
                inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right)
                outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left)
            }
        }
        // The tag is written before texts[index] is read, so an out-of-range index is still stored
        // as the previous index while the exception is only printed.
        tag = index
        setText(texts[index])
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
