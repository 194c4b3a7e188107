package com.syvivik.bibliadosemeador

// --- THEME MODE ---

enum class ThemeMode { SYSTEM, LIGHT, DARK, PARCHMENT, SEPIA, CODEX }
