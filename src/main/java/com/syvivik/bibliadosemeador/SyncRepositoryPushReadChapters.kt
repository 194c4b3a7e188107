/*
 * Suspending extension that forwards to pushReadChapters with a required user id.
 */
package com.syvivik.bibliadosemeador

suspend fun SyncRepository.pushReadChaptersTask(userId: String) {
    pushReadChapters(userId)
}
