/*
 * Holds one contact's ID, name and phone number, with both SOS flags false by default.
 */
package com.evmero.protocol.model.datas

data class Contact(
    var contactID: Int,
    var name: String,
    var phoneNumber: String,
    var isSettingSOS: Boolean = false,
    var isSupportSOS: Boolean = false,
)
