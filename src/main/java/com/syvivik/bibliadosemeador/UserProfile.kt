/*
 * Immutable value pairing a user's name with an email address.
 */
package com.syvivik.bibliadosemeador

data class UserProfile(
    val name: String,
    val email: String
)
