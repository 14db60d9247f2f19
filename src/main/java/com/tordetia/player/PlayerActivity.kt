package com.tordetia.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.tordetia.player.databinding.ActivityPlayerBinding
import java.util.HashMap

class PlayerActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPlayerBinding
    private var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val headers = intent.getSerializableExtra(EXTRA_HEADERS) as? HashMap<String, String>
        val http = DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers ?: emptyMap())
        val exo = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(RtmpAwareDataSourceFactory(http, http)))
            .build()
        player = exo
        binding.playerView.player = exo
        exo.setMediaItem(MediaItem.fromUri(intent.getStringExtra(EXTRA_URL).orEmpty()))
        exo.prepare()
        exo.playWhenReady = true
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "streamUrl"
        const val EXTRA_HEADERS = "headers"
        const val EXTRA_IS_VEGA = "isVega"
        const val EXTRA_VEGA_KEY = "vegaKey"
        const val EXTRA_IMAGE = "image"
        const val EXTRA_PROVIDER_URL = "vegaProviderUrl"
        const val EXTRA_SCRAPER_VALUE = "vegaScraperValue"
        const val EXTRA_PLAYLIST = "vegaPlaylist"
        const val EXTRA_PLAYLIST_INDEX = "vegaPlaylistIndex"
        const val EXTRA_STREAMS = "availableStreams"

        fun start(
            context: Context,
            title: String,
            streamUrl: String,
            headers: Map<String, String>? = null,
            isVega: Boolean = false,
            vegaKey: String? = null,
            image: String? = null,
            vegaProviderUrl: String? = null,
            vegaScraperValue: String? = null,
            vegaPlaylist: ArrayList<EpisodeItem>? = null,
            vegaPlaylistIndex: Int = 0,
            availableStreams: ArrayList<StreamOption>? = null
        ) {
            context.startActivity(
                Intent(context, PlayerActivity::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_URL, streamUrl)
                    .putExtra(EXTRA_HEADERS, headers?.let { HashMap(it) })
                    .putExtra(EXTRA_IS_VEGA, isVega)
                    .putExtra(EXTRA_VEGA_KEY, vegaKey)
                    .putExtra(EXTRA_IMAGE, image)
                    .putExtra(EXTRA_PROVIDER_URL, vegaProviderUrl)
                    .putExtra(EXTRA_SCRAPER_VALUE, vegaScraperValue)
                    .putExtra(EXTRA_PLAYLIST, vegaPlaylist)
                    .putExtra(EXTRA_PLAYLIST_INDEX, vegaPlaylistIndex)
                    .putExtra(EXTRA_STREAMS, availableStreams)
            )
        }
    }
}
