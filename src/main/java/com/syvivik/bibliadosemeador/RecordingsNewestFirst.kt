/*
 * Sorts files newest first by swapping the lastModified arguments to compareValues.
 */
package com.syvivik.bibliadosemeador

import java.io.File
import java.util.Comparator

class RecordingsNewestFirst : Comparator<File> {
    override fun compare(o1: File, o2: File): Int = compareValues(o2.lastModified(), o1.lastModified())
}
