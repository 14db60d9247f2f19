/*
 * Keeps providers as one JSON string in private SharedPreferences. Each read of providers parses
 * it anew, and each change reads the list, edits a copy and writes the whole list back. Entries
 * are matched by url, so update and remove act on every entry with that url.
 */
package com.tordetia.iptvminepro.provider

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordetia.iptvminepro.model.Provider

/** The user's providers, kept as one JSON list in SharedPreferences. */
class ProviderRepository(context: Context) {
    private val prefs = context.getSharedPreferences("providers", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * A missing key, or JSON that Gson reads as null, yields an empty list.
     */
    val providers: List<Provider>
        get() = prefs.getString(KEY, null)
            ?.let { gson.fromJson<List<Provider>>(it, object : TypeToken<List<Provider>>() {}.type) }
            ?: emptyList()

    fun addProvider(provider: Provider) = save(providers + provider)

    /** Replaces the stored provider that has the same url. */
    fun updateProvider(provider: Provider) = save(providers.map { if (it.url == provider.url) provider else it })

    fun removeProvider(url: String) = save(providers.filter { it.url != url })

    private fun save(list: List<Provider>) = prefs.edit().putString(KEY, gson.toJson(list)).apply()

    private companion object {
        const val KEY = "providers_json"
    }
}
