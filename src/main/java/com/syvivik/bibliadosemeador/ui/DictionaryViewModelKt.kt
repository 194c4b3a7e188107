/*
 * Sets the JVM class name for these top-level declarations and keeps a file-private page size of
 * 40.
 */
@file:JvmName("DictionaryViewModelKt")

package com.syvivik.bibliadosemeador.ui

private const val PAGE_SIZE = 40
