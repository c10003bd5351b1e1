/*
 * A list header row with a display name. The init block sets viewType to HEADER so it can be told
 * apart from Credential rows, and two headers are equal when their names match.
 */
package com.melrario.authenticator.model

import java.util.Comparator
import java.util.Locale

class CredentialHeader() : CredentialListItem() {
    init {
        viewType = ListViewType.HEADER
    }

    var headerDisplayName: String? = null

    constructor(headerDisplayName: String?) : this() {
        this.headerDisplayName = headerDisplayName
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is CredentialHeader) return false
        if (other === this) return true
        return this.headerDisplayName == other.headerDisplayName
    }

    override fun toString(): String {
        return "Credential{" +
                "headerDisplayName='" + headerDisplayName + '\'' +
                '}'
    }

    companion object {
        /**
         * Sorts by name, upper-cased with Locale.ROOT so case doesn't matter, in reverse order
         * because o2 is compared to o1: "beta" comes before "Alpha". A null name throws.
         */
        @JvmField
        var credentialRpIdComparator =
            Comparator<CredentialHeader> { o1, o2 -> o2.headerDisplayName!!.uppercase(Locale.ROOT).compareTo(o1.headerDisplayName!!.uppercase(Locale.ROOT)) }
    }
}
