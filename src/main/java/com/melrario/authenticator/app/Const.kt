/*
 * Holds shared string constants. Because each one is a const val, its value is inlined at compile
 * time into every place that uses it, so sender and receiver share one spelling.
 */
package com.melrario.authenticator.app

object Const {
    const val API_KEY = "API_KEY"
    const val SKU = "SKU"
    const val PURCHASE_TOKEN = "PURCHASE_TOKEN"
    /**
     * Unlike the upper-case identifiers around it, this value has the form of a language tag.
     */
    const val LANGUAGE = "en-US"
    const val SKIN = "SKIN"
    const val SSO_DEEPLINK = "SSO_DEEPLINK"
    /**
     * The property name and its value differ, so code that uses the string literal directly must
     * match "EXTRA_USER". Renaming the property leaves the value unchanged, while changing the
     * value breaks anything stored or passed under the old one.
     */
    const val USER = "EXTRA_USER"
    const val SKIN_SELECTED = "SKIN_SELECTED"
    const val PASSKEY_NOTIF_DATA = "PASSKEY_NOTIF_DATA"
    const val PLAN_CHANGED = "PLAN_CHANGED"
    const val EXTRA_BUNDLE = "EXTRA_BUNDLE"
    const val EXTRA_SOURCE_ACTION = "EXTRA_SOURCE_ACTION"
    const val ACTIVITY_LOG_WORKER_NAME = "ACTIVITY_LOG_WORKER_NAME"
    /**
     * Same case as USER: the value carries an EXTRA_ prefix that the property name lacks.
     */
    const val ORIGIN = "EXTRA_ORIGIN"

    /**
     * Where two of these values are used as keys in the same bundle, they must stay distinct, or
     * one entry overwrites the other.
     */
    const val EXTRA_VERIFIED = "EXTRA_VERIFIED"
    const val EXTRA_CHANNEL_TITLE = "EXTRA_CHANNEL_TITLE"
    const val EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID"
    const val EXTRA_POLICY_CHECKED = "EXTRA_POLICY_CHECKED"
    const val EXTRA_CONFIRMED = "EXTRA_CONFIRMED"
    const val EXTRA_OBR_TYPE = "EXTRA_OBR_TYPE"
    const val EXTRA_SECURITY_KEY_ID = "EXTRA_SECURITY_KEY_ID"
    const val EXTRA_SECURITY_KEY_NAME = "EXTRA_SECURITY_KEY_NAME"
    const val EXTRA_SELECTED_SECURITY_KEY_ID = "EXTRA_SELECTED_SECURITY_KEY_ID"
    const val EXTRA_LOCATION = "EXTRA_LOCATION"
    const val EXTRA_LAT = "EXTRA_LAT"
    const val EXTRA_LNG = "EXTRA_LNG"
    const val EXTRA_IP = "EXTRA_IP"
    const val EXTRA_NOTIFICATION_CANCELLED = "EXTRA_NOTIFICATION_CANCELLED"
    const val EXTRA_CANCELLATION_TYPE = "EXTRA_CANCELLATION_TYPE"

    const val EXTRA_SELECTED_CREDENTIAL_ID = "EXTRA_SELECTED_CREDENTIAL_ID"
    const val EXTRA_SELECTED_CREDENTIAL_DISPLAY_NAME = "EXTRA_SELECTED_CREDENTIAL_DISPLAY_NAME"
    const val EXTRA_ELIGIBLE_CREDENTIALS = "EXTRA_ELIGIBLE_CREDENTIALS"
    const val EXTRA_CTAP_COMMAND = "EXTRA_CTAP_COMMAND"
    const val EXTRA_FOREGROUNDED = "EXTRA_FOREGROUNDED"
    const val EXTRA_MODE = "EXTRA_MODE"
    const val EXTRA_ACTIVITY_CANCELLED = "EXTRA_ACTIVITY_CANCELLED"
    const val EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID"
    const val EXTRA_MESSAGE_TITLE = "EXTRA_MESSAGE_TITLE"
    const val EXTRA_MESSAGE_BODY = "EXTRA_MESSAGE_BODY"
    const val EXTRA_POSITIVE_ACTION_LABEL = "EXTRA_POSITIVE_ACTION_LABEL"
    const val EXTRA_NEGATIVE_ACTION_LABEL = "EXTRA_NEGATIVE_ACTION_LABEL"
    const val EXTRA_LOCK_SCREEN = "EXTRA_LOCK_SCREEN"
    /**
     * These two hold the label words themselves, while EXTRA_NEGATIVE_ACTION_LABEL and
     * EXTRA_POSITIVE_ACTION_LABEL hold key names. All of them are String, so using one in place of
     * another still compiles.
     */
    const val NEGATIVE_ACTION_LABEL = "NO"
    const val POSITIVE_ACTION_LABEL = "YES"
    const val EXTRA_TAG_ID = "EXTRA_TAG_ID"
    const val EXTRA_POSITIVE_BUTTON_CLICKED = "EXTRA_POSITIVE_BUTTON_CLICKED"
    const val EXTRA_QR_CODE = "EXTRA_QR_CODE"
    const val EXTRA_TAPPED_LINK = "EXTRA_TAPPED_LINK"
    const val EXTRA_SELECTED_PLAN = "EXTRA_SELECTED_PLAN"
}
