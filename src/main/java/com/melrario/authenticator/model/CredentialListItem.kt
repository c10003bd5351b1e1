package com.melrario.authenticator.model

/**
 * A row of the credentials list: a header or a credential. Rows are items unless they say
 * otherwise.
 */
abstract class CredentialListItem {
    var viewType: ListViewType = ListViewType.ITEM
}
