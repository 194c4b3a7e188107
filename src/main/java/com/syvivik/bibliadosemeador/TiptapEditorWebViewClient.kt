/*
 * Catches link navigation in the editor WebView and passes links under the app's own http prefix
 * to the reference-click callback instead of loading them. All other navigation falls back to
 * WebViewClient's default handling.
 */
package com.syvivik.bibliadosemeador

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.State
import java.net.URLDecoder

class TiptapEditorWebViewClient(
    private val currentOnBibleReferenceClicked: State<(String) -> Unit>
) : WebViewClient() {
    
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val uri = request?.url?.toString() ?: return super.shouldOverrideUrlLoading(view, request)
        // Bible reference links are handled by the app instead of being loaded
        if (uri.startsWith("http://bibliadosemeador/")) {
            // The rest of the URL is decoded as UTF-8, e.g. "Jo%203%3A16" becomes "Jo 3:16".
            val decoded = URLDecoder.decode(uri.removePrefix("http://bibliadosemeador/"), "UTF-8")
            currentOnBibleReferenceClicked.value.invoke(decoded)
            // Returning true cancels the navigation, so the WebView never requests this URL.
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
