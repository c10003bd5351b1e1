/*
 * Three wrappers around ComponentActivity.registerForActivityResult, each giving one AndroidX
 * contract and passing its result unchanged to the callback; callers later launch the returned
 * launcher with a permission name, an array of names or an Intent.
 */
package com.melrario.authenticator.extension

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/**
 * These register a launcher, so they must run before the activity is STARTED (as property
 * initialisers do).
 */
fun ComponentActivity.permissionResult(callback: (Boolean) -> Unit): ActivityResultLauncher<String> =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { callback(it) }

/**
 * The map is keyed by each requested permission name, with whether it was granted.
 */
fun ComponentActivity.permissionsResult(
    callback: (Map<String, Boolean>) -> Unit
): ActivityResultLauncher<Array<String>> =
    registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { callback(it) }

/**
 * The callback gets the started activity's result code and data Intent.
 */
fun ComponentActivity.activityResult(
    callback: (ActivityResult) -> Unit
): ActivityResultLauncher<android.content.Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { callback(it) }
