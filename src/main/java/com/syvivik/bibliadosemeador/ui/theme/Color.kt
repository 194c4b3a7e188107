/*
 * Declares fixed, fully opaque 0xAARRGGBB colors: a slate neutral scale, a royal blue primary,
 * three status colors, Material template purples and pinks, and three paper-style palettes.
 */
package com.syvivik.bibliadosemeador.ui.theme

import androidx.compose.ui.graphics.Color

// Base colors
val Slate50 = Color(0xFFF8FAFC)
val Slate100 = Color(0xFFF1F5F9)
val Slate200 = Color(0xFFE2E8F0)
val Slate500 = Color(0xFF64748B)
val Slate800 = Color(0xFF1E293B)
val Slate900 = Color(0xFF0F172A)
val Slate950 = Color(0xFF020617)

// Primary palette
val RoyalBlue = Color(0xFF1152D4)

// Status colors
val StatusDone = Color(0xFF10B981)    // Green
val StatusDraft = Color(0xFFF59E0B)   // Amber
val StatusPlanned = Color(0xFF3B82F6) // Blue

// Original theme colors
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = RoyalBlue  // Uses RoyalBlue
/**
 * Aliases Slate500, so editing the slate scale also changes this theme slot.
 */
val PurpleGrey40 = Slate500
val Pink40 = Color(0xFF7D5260)

// Paper theme colors
val ParchmentBackground = Color(0xFFD4B886)
/**
 * Each paper palette (Parchment, Sepia, Codex) defines background, surface, primary, text and
 * outline, and only Parchment also defines a secondary.
 */
val ParchmentSurface = Color(0xFFC7A877)
val ParchmentPrimary = Color(0xFF5B3A29)
val ParchmentSecondary = Color(0xFF5C8E58)
val ParchmentText = Color(0xFF2A1610)
val ParchmentOutline = Color(0xFFA58855)

val SepiaBackground = Color(0xFFF4ECD8)
val SepiaSurface = Color(0xFFEBE2C9)
val SepiaPrimary = Color(0xFFD4A843)
val SepiaText = Color(0xFF433422)
val SepiaOutline = Color(0xFFDCCFAD)

val CodexBackground = Color(0xFFDCE8F2)
val CodexSurface = Color(0xFFCADAE9)
val CodexPrimary = Color(0xFF5C7A9C)
val CodexText = Color(0xFF1A2535)
val CodexOutline = Color(0xFFB5C9D9)
