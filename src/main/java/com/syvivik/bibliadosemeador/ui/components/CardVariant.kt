/*
 * Selects which of SemeadorCard's three branches draws the card.
 */
package com.syvivik.bibliadosemeador.ui.components

enum class CardVariant { ELEVATED, OUTLINED, SURFACE }
