/*
 * Hosts a rich-text editor page in a WebView inside Compose and wires it to the app. The factory
 * builds and configures the WebView and creates a TiptapEditorBridge, which it publishes through
 * bridgeState. It then registers a TiptapEditorJsBridge under the name "Android" and loads a
 * bundled HTML asset. The update lambda pushes theme colours, editability and font settings
 * through that bridge whenever those inputs change.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun TiptapEditor(
    modifier: Modifier = Modifier,
    initialContent: String = "",
    editable: Boolean = true,
    isDarkTheme: Boolean = isSystemInDarkTheme(),
    fontSize: Float = 16f,
    lineHeight: Float = 1.5f,
    onContentChange: (String) -> Unit = {},
    onEditorReady: () -> Unit = {},
    onBibleReferenceClicked: (String) -> Unit = {},
    bridgeState: MutableState<TiptapEditorBridge?> = remember { mutableStateOf(null) }
) {
    // Theme colours are read as packed ARGB ints so the view lambdas can capture them and
    // colorToHex can later turn them into hex strings.
    val bgColor = MaterialTheme.colorScheme.background.toArgb()
    val textColor = MaterialTheme.colorScheme.onBackground.toArgb()
    val primaryColor = MaterialTheme.colorScheme.primary.toArgb()
    val surfaceVariant = MaterialTheme.colorScheme.surfaceVariant.toArgb()
    val borderColor = MaterialTheme.colorScheme.outline.toArgb()

    // Callbacks, initial content and editability are wrapped in State holders. The long-lived
    // WebView and JS bridge then call the latest lambda or read the latest value, not the one
    // captured when the view was created.
    val currentOnContentChange = rememberUpdatedState(onContentChange)
    val currentOnEditorReady = rememberUpdatedState(onEditorReady)
    val currentOnBibleReferenceClicked = rememberUpdatedState(onBibleReferenceClicked)
    val currentInitialContent = rememberUpdatedState(initialContent)
    val currentEditable = rememberUpdatedState(editable)
    rememberUpdatedState(isDarkTheme)

    // To limit unnecessary recompositions/updates, keep similar property mapping
    val factory = remember(
        bridgeState, currentOnContentChange, isDarkTheme, bgColor, textColor, primaryColor, surfaceVariant,
        borderColor, currentInitialContent, currentEditable, fontSize, lineHeight, currentOnEditorReady,
        currentOnBibleReferenceClicked
    ) {
        { ctx: Context ->
            val manager = BibleManager(ctx)
            val webView = WebView(ctx).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.allowFileAccess = true
                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                // A transparent background lets the Compose background show behind the page.
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
                
                // Keep the parent from intercepting touches while scrolling inside the editor
                setOnTouchListener { v, event ->
                    when (event.action) {
                        // Claiming the gesture on DOWN and MOVE stops a scrolling parent from
                        // taking drags meant for the editor, and releasing it on UP and CANCEL
                        // hands control back to the parent.
                        android.view.MotionEvent.ACTION_DOWN,
                        android.view.MotionEvent.ACTION_MOVE -> {
                            v.parent.requestDisallowInterceptTouchEvent(true)
                        }
                        android.view.MotionEvent.ACTION_UP,
                        android.view.MotionEvent.ACTION_CANCEL -> {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    // Returning false leaves the event unconsumed, so the WebView still scrolls,
                    // selects and handles input normally.
                    false
                }
            }

            val bridge = TiptapEditorBridge(webView)
            // Publishing the bridge here lets the update lambda and any caller holding bridgeState
            // drive the editor. Before this runs, their null-safe calls do nothing.
            bridgeState.value = bridge
            // The JS bridge gets fixed theme and font values but State holders for callbacks,
            // initial content and editability, so only the State-backed values follow later
            // recompositions.
            webView.addJavascriptInterface(
                TiptapEditorJsBridge(
                    bridge = bridge,
                    currentOnContentChange = currentOnContentChange,
                    isDarkTheme = isDarkTheme,
                    bgColor = bgColor,
                    textColor = textColor,
                    primaryColor = primaryColor,
                    surfaceVariant = surfaceVariant,
                    borderColor = borderColor,
                    fontSize = fontSize,
                    lineHeight = lineHeight,
                    currentInitialContent = currentInitialContent,
                    currentEditable = currentEditable,
                    currentOnEditorReady = currentOnEditorReady,
                    currentOnBibleReferenceClicked = currentOnBibleReferenceClicked,
                    bibleManager = manager,
                    context = ctx
                ),
                "Android"
            )

            webView.webViewClient = TiptapEditorWebViewClient(
                currentOnBibleReferenceClicked = currentOnBibleReferenceClicked
            )
            // The page is loaded only after the interface is registered, so its scripts can reach
            // the Android object from the first load.
            webView.loadUrl("file:///android_asset/tiptap-editor.html")
            webView
        }
    }

    // This lambda re-applies theme, editability and font settings to an already-loaded editor
    // whenever one of its keys changes. It reads editable directly rather than the State copy.
    val update: (WebView) -> Unit = remember(bridgeState, isDarkTheme, bgColor, textColor, primaryColor, surfaceVariant, borderColor, editable, fontSize, lineHeight) {
        { view: WebView ->
            bridgeState.value?.setTheme(
                isDarkTheme,
                colorToHex(bgColor),
                colorToHex(textColor),
                colorToHex(primaryColor),
                colorToHex(surfaceVariant),
                colorToHex(borderColor)
            )
            bridgeState.value?.setEditable(editable)
            bridgeState.value?.setFontSettings(fontSize, lineHeight)
        }
    }

    AndroidView(
        factory = factory,
        modifier = modifier,
        update = update
    )
}

/**
 * Drops the alpha byte and formats the RGB channels as lowercase hex, e.g. 0xFF3366CC gives
 * r=0x33, g=0x66, b=0xCC and "#3366cc".
 */
internal fun colorToHex(colorInt: Int): String {
    val r = (colorInt shr 16) and 0xFF
    val g = (colorInt shr 8) and 0xFF
    val b = colorInt and 0xFF
    return String.format("#%02x%02x%02x", r, g, b)
}
