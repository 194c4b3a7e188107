/*
 * Names the two selection stages, book and chapter, as enum values.
 */
package com.syvivik.bibliadosemeador

enum class SelectionStep { BOOK, CHAPTER }
