/*
 * Runs a NanoHTTPD server on the given port, 8765 by default. It answers any request other than
 * POST with an HTML form, and turns a posted form into a stored Provider. After each provider is
 * added, onProviderAdded is posted to the main looper so callers can refresh the UI from it.
 */
package com.tordetia.iptvminepro.provider

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tordetia.iptvminepro.model.Provider
import com.tordetia.iptvminepro.model.ProviderType
import fi.iki.elonen.NanoHTTPD

/**
 * Serves a small form on the local network so that another device can send a provider to this one.
 */
class ProviderPairingServer(
    context: Context,
    port: Int = DEFAULT_PORT,
    private val onProviderAdded: () -> Unit
) : NanoHTTPD(port) {
    private val repository = ProviderRepository(context.applicationContext)
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun serve(session: IHTTPSession): Response {
        // GET and every other method except POST get the form.
        if (session.method != Method.POST) return newFixedLengthResponse(Response.Status.OK, MIME_HTML, FORM)
        // parseBody must run before parms is read, or the posted form fields are missing.
        session.parseBody(HashMap())
        val params = session.parms
        val title = params["title"]?.trim().orEmpty()
        val url = params["url"]?.trim().orEmpty()
        // Matched after trimming and uppercasing, so "vega" counts as VEGA. Any other value leaves
        // type null.
        val type = ProviderType.entries.find { it.name == params["type"]?.trim()?.uppercase() }
        if (title.isEmpty() || url.isEmpty() || type == null) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "Title, URL and type (IPTV or VEGA) are required")
        }
        // Runs on the server's request thread; only the callback moves to the main thread.
        repository.addProvider(Provider(title, url, type))
        mainHandler.post(onProviderAdded)
        return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "Provider added: $title")
    }

    companion object {
        const val DEFAULT_PORT = 8765
        private const val FORM = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">" +
            "<title>Add a provider</title></head><body><h2>Add a provider</h2><form method=\"post\">" +
            "<p><input name=\"title\" placeholder=\"Title\"></p><p><input name=\"url\" placeholder=\"Playlist URL\"></p>" +
            "<p><select name=\"type\"><option>IPTV</option><option>VEGA</option></select></p>" +
            "<p><button type=\"submit\">Send to TV</button></p></form></body></html>"
    }
}
