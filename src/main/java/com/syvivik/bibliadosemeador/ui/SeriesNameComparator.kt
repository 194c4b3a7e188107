/*
 * Orders elements by their Series name; any element that is not a Series fails the cast.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.Series

class SeriesNameComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o1 as Series).name,
        (o2 as Series).name
    )
}
