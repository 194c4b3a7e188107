package com.syvivik.bibliadosemeador

import kotlinx.serialization.json.Json

private const val TAG = "SyncRepository"
/**
 * The literal 'Z' is only accurate because this formatter is pinned to UTC; the output is always
 * UTC.
 */
private val isoFormatter = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
private val isoParser = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", java.util.Locale.US)

/**
 * Second precision only: 0 formats to 1970-01-01T00:00:00Z, and 1999 formats the same as 1000, so
 * up to 999 ms is lost on a round trip.
 */
fun Long.toIso8601(): String = isoFormatter.format(java.util.Date(this))
/**
 * Never throws. Blank or unrecognised input silently becomes the current time, so the record looks
 * freshly timestamped.
 */
fun String.fromIso8601ToMillis(): Long {
    return try {
        val formats = listOf(
            java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", java.util.Locale.US),
            java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") },
            java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSXXX", java.util.Locale.US)
        )
        // First format that parses wins; a failing format falls through to the next one
        formats.firstNotNullOfOrNull { format ->
            try {
                format.parse(this)?.time
            } catch (e: Exception) {
                null
            }
        } ?: System.currentTimeMillis()
    } catch (e: Exception) {
        System.currentTimeMillis()
    }
}

/**
 * The caller's userId is sent, not the userId stored on the note.
 */
fun Note.toRemote(userId: String): RemoteSermon {
    val preachedAtIso = this.preachedAt?.toIso8601()
    // A blank or malformed extraTabs is sent as null instead of failing the whole conversion.
    val parsedExtraTabs = try {
        val rawStr = this.extraTabs?.takeIf { it.isNotBlank() }
        rawStr?.let { Json.parseToJsonElement(it) }
    } catch (e: Exception) {
        null
    }
    return RemoteSermon(
        id = this.id,
        userId = userId,
        title = this.title,
        content = this.content,
        baseText = this.baseText,
        idCategory = this.idCategory,
        idSeries = this.idSeries,
        preachedAt = preachedAtIso,
        notes = this.notes,
        extraTabs = parsedExtraTabs,
        syncedReferences = this.syncedReferences,
        isOfflineEnabled = this.isOfflineEnabled,
        createdAt = this.createdAt.toIso8601(),
        updatedAt = this.updatedAt.toIso8601()
    )
}

fun RemoteSermon.toLocal(): Note {
    val localPreachedAt = this.preachedAt?.fromIso8601ToMillis()
    // A missing remote value is stored locally as the text [], so the local field is never null;
    // toString re-serialises the JSON element.
    val extraTabsStr = this.extraTabs?.toString() ?: "[]"
    // Missing remote timestamps default to the moment of conversion.
    val created = this.createdAt?.fromIso8601ToMillis() ?: System.currentTimeMillis()
    val updated = this.updatedAt?.fromIso8601ToMillis() ?: System.currentTimeMillis()
    // Anything built from a server record is marked as already synced and not deleted.
    return Note(
        id = this.id,
        userId = this.userId,
        title = this.title,
        content = this.content,
        baseText = this.baseText,
        idCategory = this.idCategory,
        idSeries = this.idSeries,
        preachedAt = localPreachedAt,
        notes = this.notes,
        extraTabs = extraTabsStr,
        syncedReferences = this.syncedReferences,
        isOfflineEnabled = this.isOfflineEnabled,
        createdAt = created,
        updatedAt = updated,
        isSynced = true,
        isDeleted = false
    )
}

fun Category.toRemote(userId: String): RemoteCategory {
    return RemoteCategory(
        id = this.id,
        userId = userId,
        name = this.name,
        description = this.description,
        createdAt = this.createdAt.toIso8601(),
        updatedAt = this.updatedAt.toIso8601()
    )
}

fun RemoteCategory.toLocal(): Category {
    return Category(
        id = this.id,
        userId = this.userId,
        name = this.name,
        description = this.description,
        createdAt = this.createdAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        updatedAt = this.updatedAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        isSynced = true
    )
}

fun Series.toRemote(userId: String): RemoteSeries {
    return RemoteSeries(
        id = this.id,
        userId = userId,
        name = this.name,
        description = this.description,
        createdAt = this.createdAt.toIso8601(),
        updatedAt = this.updatedAt.toIso8601()
    )
}

fun RemoteSeries.toLocal(): Series {
    return Series(
        id = this.id,
        userId = this.userId,
        name = this.name,
        description = this.description,
        createdAt = this.createdAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        updatedAt = this.updatedAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        isSynced = true
    )
}

fun PreachingSchedule.toRemote(userId: String): RemotePreachingSchedule {
    return RemotePreachingSchedule(
        id = this.id,
        userId = userId,
        sermonId = this.sermonId,
        scheduledDate = this.scheduledDate.toIso8601(),
        serviceType = this.serviceType,
        status = this.status,
        location = this.location,
        notes = this.notes,
        createdAt = this.createdAt.toIso8601(),
        updatedAt = this.updatedAt.toIso8601()
    )
}

/**
 * scheduledDate is required remotely, but an unparseable value still becomes the current time.
 */
fun RemotePreachingSchedule.toLocal(): PreachingSchedule {
    return PreachingSchedule(
        id = this.id,
        userId = this.userId,
        sermonId = this.sermonId,
        scheduledDate = this.scheduledDate.fromIso8601ToMillis(),
        serviceType = this.serviceType,
        status = this.status,
        location = this.location,
        notes = this.notes,
        createdAt = this.createdAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        updatedAt = this.updatedAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        isSynced = true,
        isDeleted = false
    )
}

fun ReadingPlan.toRemote(userId: String): RemoteReadingPlan {
    return RemoteReadingPlan(
        id = this.id,
        userId = userId,
        name = this.name,
        startDate = this.startDate.toIso8601(),
        targetDays = this.targetDays,
        status = this.status,
        createdAt = this.createdAt.toIso8601(),
        updatedAt = this.updatedAt.toIso8601()
    )
}

/**
 * An unparseable startDate becomes the current time, which shifts the plan's start.
 */
fun RemoteReadingPlan.toLocal(): ReadingPlan {
    return ReadingPlan(
        id = this.id,
        name = this.name,
        startDate = this.startDate.fromIso8601ToMillis(),
        targetDays = this.targetDays,
        status = this.status,
        userId = this.userId,
        createdAt = this.createdAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        updatedAt = this.updatedAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        isSynced = true,
        isDeleted = false
    )
}

/**
 * No id is sent; the remote row carries only the user, book, chapter and timestamps.
 */
fun ReadChapter.toRemote(userId: String): RemoteReadChapter {
    return RemoteReadChapter(
        userId = userId,
        bookId = this.bookId,
        chapter = this.chapter,
        readAt = this.readAt.toIso8601(),
        updatedAt = this.updatedAt.toIso8601()
    )
}

/**
 * An unparseable readAt becomes the current time.
 */
fun RemoteReadChapter.toLocal(): ReadChapter {
    return ReadChapter(
        bookId = this.bookId,
        chapter = this.chapter,
        readAt = this.readAt.fromIso8601ToMillis(),
        userId = this.userId,
        updatedAt = this.updatedAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        isSynced = true,
        isDeleted = false
    )
}
