package com.tordetia.player

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * One watched VEGA item: link is the item's page (what the watch history opens), title the item
 * played last on it, position and duration in milliseconds.
 */
data class WatchHistoryEntry(
    val link: String,
    val title: String,
    val image: String,
    val providerUrl: String,
    val scraperValue: String,
    val position: Long,
    val duration: Long,
    val timestamp: Long = System.currentTimeMillis()
)

/** The watch history, kept as JSON in SharedPreferences. */
object WatchHistoryRepository {
    private const val PREFS = "watch_history"
    private const val KEY = "entries"
    private val gson = Gson()

    private fun read(context: Context): List<WatchHistoryEntry> {
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null) ?: return emptyList()
        return gson.fromJson(json, object : TypeToken<List<WatchHistoryEntry>>() {}.type)
    }

    private fun write(context: Context, entries: List<WatchHistoryEntry>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, gson.toJson(entries)).apply()
    }

    /** Newest first. */
    fun getWatchHistory(context: Context): List<WatchHistoryEntry> = read(context).sortedByDescending { it.timestamp }

    fun getEntry(context: Context, link: String): WatchHistoryEntry? = read(context).find { it.link == link }

    /** Takes the place of the entry with the same link. */
    fun saveEntry(context: Context, entry: WatchHistoryEntry) = write(context, read(context).filter { it.link != entry.link } + entry)

    fun deleteEntry(context: Context, link: String) = write(context, read(context).filter { it.link != link })

    fun clearHistory(context: Context) = write(context, emptyList())
}
