/*
 * Chooses a Material 3 color scheme from a theme mode, a dark flag and a dynamic-color switch,
 * then wraps the content in MaterialTheme and provides the spacing, shape and animation locals.
 * The three reading modes take priority over everything else. Dynamic color comes next and applies
 * only on Android 12 and later. The plain light or dark palettes come last.
 */
package com.syvivik.bibliadosemeador.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.syvivik.bibliadosemeador.ThemeMode

private val LightColorScheme = lightColorScheme(
    primary = RoyalBlue,
    onPrimary = Color.White,
    secondary = Slate500,
    onSecondary = Color.White,
    tertiary = StatusDone,
    onTertiary = Color.White,
    background = Slate50,
    onBackground = Slate900,
    surface = Color.White,
    onSurface = Slate900,
    onSurfaceVariant = Slate500,
    outlineVariant = Slate100
)

/**
 * Uses the same accent colors as the light scheme; only the background, surface, text and outline
 * roles are darkened.
 */
private val DarkColorScheme = darkColorScheme(
    primary = RoyalBlue,
    onPrimary = Color.White,
    secondary = Slate500,
    onSecondary = Color.White,
    tertiary = StatusDone,
    onTertiary = Color.White,
    background = Slate950,
    onBackground = Slate100,
    surface = Slate900,
    onSurface = Slate100,
    onSurfaceVariant = Slate500,
    outlineVariant = Slate800
)

/**
 * The reading-mode palettes are built with lightColorScheme, so any role not set here keeps
 * Material's light default even when the system is in dark mode.
 */
private val ParchmentColorScheme = lightColorScheme(
    primary = ParchmentPrimary,
    onPrimary = Color.White,
    secondary = ParchmentSecondary,
    onSecondary = Color.White,
    tertiary = StatusDone,
    onTertiary = Color.White,
    background = ParchmentBackground,
    onBackground = ParchmentText,
    surface = ParchmentSurface,
    onSurface = ParchmentText,
    onSurfaceVariant = ParchmentPrimary,
    outlineVariant = ParchmentOutline
)

private val SepiaColorScheme = lightColorScheme(
    primary = SepiaPrimary,
    onPrimary = Color.White,
    secondary = SepiaPrimary,
    onSecondary = Color.White,
    tertiary = StatusDone,
    onTertiary = Color.White,
    background = SepiaBackground,
    onBackground = SepiaText,
    surface = SepiaSurface,
    onSurface = SepiaText,
    onSurfaceVariant = SepiaPrimary,
    outlineVariant = SepiaOutline
)

private val CodexColorScheme = lightColorScheme(
    primary = CodexPrimary,
    onPrimary = Color.White,
    secondary = CodexPrimary,
    onSecondary = Color.White,
    tertiary = StatusDone,
    onTertiary = Color.White,
    background = CodexBackground,
    onBackground = CodexText,
    surface = CodexSurface,
    onSurface = CodexText,
    onSurfaceVariant = CodexPrimary,
    outlineVariant = CodexOutline
)

@Composable
fun SemeadorTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    mode: ThemeMode? = ThemeMode.SYSTEM,
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // Order matters here: a null or SYSTEM mode falls through the three reading-mode branches. For
    // example, SEPIA with darkTheme true still gets the light Sepia palette.
    val colorScheme = when {
        mode == ThemeMode.PARCHMENT -> ParchmentColorScheme
        mode == ThemeMode.SEPIA -> SepiaColorScheme
        mode == ThemeMode.CODEX -> CodexColorScheme
        // The dynamic schemes need API 31 (S). On older devices, or when dynamicColor is false
        // (the default), the code falls back to the static dark or light palette.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    // Spacing and shapes are provided with default-constructed values inside MaterialTheme's
    // content, so every composable in content can read them through MaterialTheme.spacing and
    // semeadorShapes; outside this wrapper the locals' factories give the same defaults.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = {
            androidx.compose.runtime.CompositionLocalProvider(
                LocalSpacing provides com.syvivik.bibliadosemeador.ui.theme.SemeadorSpacing(),
                LocalShapes provides com.syvivik.bibliadosemeador.ui.theme.SemeadorShapes(),
                LocalAnimations provides com.syvivik.bibliadosemeador.ui.theme.SemeadorAnimations(),
                content = { content() }
            )
        }
    )
}
