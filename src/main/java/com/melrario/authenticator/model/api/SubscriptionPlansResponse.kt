package com.melrario.authenticator.model.api

import com.melrario.authenticator.model.SubscriptionPlan

/**
 * The plans a personal key may be created with or upgraded to.
 */
data class SubscriptionPlansResponse(
    val plans: List<SubscriptionPlan>
)
