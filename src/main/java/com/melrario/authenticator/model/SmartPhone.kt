/*
 * Holds a phone's optional name and activity time, both kept as strings.
 */
package com.melrario.authenticator.model

data class SmartPhone(val name: String?, val activityTime: String?)
