/*
 * Represents an update check's outcome: a newer release with its download details, no newer
 * release, or an error message.
 */
package com.syvivik.bibliadosemeador.update

/**
 * Because it is sealed, a `when` over these subclasses can be exhaustive without an else branch.
 */
sealed class UpdateResult {
    data class Available(
        val currentVersion: String,
        val newVersion: String,
        val changelog: String,
        val downloadUrl: String,
        val assetId: Long,
        val fileSize: Long,
        val releaseName: String
    ) : UpdateResult()

    data object NoUpdate : UpdateResult()

    data class Error(val message: String) : UpdateResult()
}
