package com.melrario.authenticator.extension

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Call form of [NavController.navigateSafe].
 */
fun navigateSafe(navController: NavController, directions: NavDirections) =
    navController.navigateSafe(directions)
