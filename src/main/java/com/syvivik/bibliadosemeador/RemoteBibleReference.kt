/*
 * Wire shape of one Bible reference, mapping snake_case JSON keys to Kotlin properties through
 * kotlinx.serialization.
 */
package com.syvivik.bibliadosemeador

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is non-null with no default, so decoding fails if any of the nine keys is
 * missing.
 */
@Serializable
data class RemoteBibleReference(
    @SerialName("raw_reference") val rawReference: String,
    @SerialName("book_id")       val bookId: Int,
    @SerialName("book_name")     val bookName: String,
    @SerialName("start_chapter") val startChapter: Int,
    @SerialName("start_verse")   val startVerse: Int,
    @SerialName("end_chapter")   val endChapter: Int,
    @SerialName("end_verse")     val endVerse: Int,
    @SerialName("start_pos")     val startPos: Int,
    @SerialName("end_pos")       val endPos: Int
)
