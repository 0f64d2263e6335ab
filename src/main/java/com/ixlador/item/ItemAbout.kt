/*
 * Immutable data class of ten non-null strings, so equality and copy cover every field.
 */
package com.ixlador.item

data class ItemAbout(
    val appName: String,
    val appLogo: String,
    val appDesc: String,
    val appVersion: String,
    val author: String,
    val contact: String,
    val email: String,
    val website: String,
    val privacy: String,
    val developedby: String
)
