/*
 * Gives a per-item function that returns null for every menu entry.
 */
package com.syvivik.bibliadosemeador.ui

inline fun BibleActionMenuItemsNoKey(): (BibleActionMenuItem) -> Nothing? = { null }
