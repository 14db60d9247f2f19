package com.tordetia.player

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.rtmp.RtmpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.TrackSelectionDialogBuilder
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.tordetia.player.databinding.ActivityPlayerBinding
import com.tordetia.player.databinding.CustomControllerBinding
import com.tordetia.player.databinding.DialogQualitySelectorBinding
import java.util.HashMap
import kotlin.math.abs

class PlayerActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPlayerBinding
    private lateinit var controls: CustomControllerBinding
    private var player: ExoPlayer? = null
    private val http = DefaultHttpDataSource.Factory()
    private var title = ""
    private lateinit var current: StreamOption
    private var streams: ArrayList<StreamOption>? = null
    private val failed = HashSet<String>()
    private var playlist: ArrayList<EpisodeItem>? = null
    private var index = 0
    private var volume = 0f
    private lateinit var router: MediaRouter
    private val selector = MediaRouteSelector.Builder()
        .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build()
    private val routerCallback = object : MediaRouter.Callback() {
        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) = showCast()
        override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) = showCast()
        override fun onRouteVolumeChanged(router: MediaRouter, route: MediaRouter.RouteInfo) = showCast()
    }

    // The watch history keeps VEGA items under their page, the vegaKey before its '#'.
    private val historyLink by lazy {
        intent.getStringExtra(EXTRA_VEGA_KEY)?.substringBefore('#')?.takeIf { intent.getBooleanExtra(EXTRA_IS_VEGA, false) }
    }
    private val providerUrl by lazy { intent.getStringExtra(EXTRA_PROVIDER_URL).orEmpty() }
    private val scraperValue by lazy { intent.getStringExtra(EXTRA_SCRAPER_VALUE).orEmpty() }

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            binding.progressBar.isVisible = state == Player.STATE_BUFFERING
            binding.nextEpisodeOverlay.isVisible = state == Player.STATE_ENDED && hasNext()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            controls.playPauseBtn.setImageResource(if (playWhenReady) R.drawable.pause_icon else R.drawable.play_icon)
            if (!playWhenReady) saveHistory()
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            controls.exoLiveText.isVisible = player?.isCurrentMediaItemLive == true
        }

        override fun onPlayerError(error: PlaybackException) {
            binding.progressBar.isVisible = false
            binding.errorTextView.text = getString(R.string.error_playback, error.message)
            binding.errorTextView.isVisible = true
            failed += current.url
            if (streams?.any { it.url !in failed } == true) showStreams()
        }
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun <T> extra(name: String) = intent.getSerializableExtra(name) as T?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        streams = extra(EXTRA_STREAMS)
        playlist = extra(EXTRA_PLAYLIST)
        index = intent.getIntExtra(EXTRA_PLAYLIST_INDEX, 0)
        val exo = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(RtmpAwareDataSourceFactory(DefaultDataSource.Factory(this, http), RtmpDataSource.Factory())))
            .setSeekBackIncrementMs(10_000)
            .setSeekForwardIncrementMs(10_000)
            .build()
        player = exo
        binding.playerView.player = exo
        router = MediaRouter.getInstance(this)
        setupControls(exo)
        setupDrags()
        exo.addListener(listener)
        router.addCallback(selector, routerCallback)
        showCast()
        play(StreamOption(intent.getStringExtra(EXTRA_URL).orEmpty(), extra<HashMap<String, String>>(EXTRA_HEADERS)), resumePosition())
    }

    private fun setupControls(exo: ExoPlayer) {
        val controller = binding.playerView.findViewById<ViewGroup>(androidx.media3.ui.R.id.exo_controller)!!
        controls = CustomControllerBinding.bind(controller.getChildAt(0))
        controls.videoTitle.text = title
        controls.watermarkText.setText(R.string.app_name)
        controls.backBtn.setOnClickListener { finish() }
        controls.playPauseBtn.setOnClickListener { if (exo.playWhenReady) exo.pause() else exo.play() }
        controls.prevBtn.setOnClickListener { exo.seekBack() }
        controls.nextBtn.setOnClickListener { exo.seekForward() }
        controls.repeatBtn.setOnClickListener {
            exo.repeatMode = (exo.repeatMode + 1) % 3
            controls.repeatBtn.setImageResource(REPEAT_ICONS[exo.repeatMode])
        }
        controls.subtitleBtn.setOnClickListener {
            TrackSelectionDialogBuilder(this, getString(R.string.subtitles), exo, C.TRACK_TYPE_TEXT).build().show()
        }
        controls.audioTrackBtn.setOnClickListener {
            TrackSelectionDialogBuilder(this, getString(R.string.audio_track), exo, C.TRACK_TYPE_AUDIO).build().show()
        }
        controls.fullScreenBtn.setOnClickListener {
            val zoom = binding.playerView.resizeMode != AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            binding.playerView.resizeMode = if (zoom) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT
            controls.fullScreenBtn.setImageResource(if (zoom) R.drawable.fullscreen_exit_icon else R.drawable.fullscreen_icon)
        }
        @Suppress("DEPRECATION")
        controls.pipBtn.setOnClickListener { enterPictureInPictureMode() }
        controls.castBtn.routeSelector = selector
        controls.castVolumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) router.selectedRoute.requestSetVolume(progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        controls.exoProgress.addListener(controls.youtubePreview)
        controls.nextEpisodeBtn.isVisible = hasNext()
        controls.nextEpisodeBtn.setOnClickListener { playNext() }
        binding.nextEpisodeOverlay.setOnClickListener { playNext() }
    }

    // Vertical drags: the left half sets the window's brightness, the right half the music volume.
    private fun setupDrags() {
        val view = binding.playerView
        val audio = getSystemService(AUDIO_SERVICE) as AudioManager
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val detector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
                if (e1 == null || abs(dy) <= abs(dx)) return false
                val delta = dy / view.height
                if (e1.x < view.width / 2) {
                    val attrs = window.attributes
                    attrs.screenBrightness = ((if (attrs.screenBrightness < 0) 0.5f else attrs.screenBrightness) + delta).coerceIn(0.01f, 1f)
                    window.attributes = attrs
                    showLevel(binding.brightnessControlPanel, binding.brightnessProgressbar, binding.brightnessText, (attrs.screenBrightness * 100).toInt())
                } else {
                    volume = (volume + delta * max).coerceIn(0f, max.toFloat())
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume.toInt(), 0)
                    showLevel(binding.volumeControlPanel, binding.volumeProgressbar, binding.volumeText, (volume * 100 / max).toInt())
                }
                return true
            }
        })
        view.setOnTouchListener { _, e ->
            if (e.actionMasked == MotionEvent.ACTION_DOWN) volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
            detector.onTouchEvent(e)
            if (e.actionMasked == MotionEvent.ACTION_UP) view.postDelayed({
                binding.brightnessControlPanel.isVisible = false
                binding.volumeControlPanel.isVisible = false
            }, 1000)
            false
        }
    }

    private fun showLevel(panel: View, bar: ProgressBar, text: TextView, percent: Int) {
        panel.isVisible = true
        bar.progress = percent
        text.text = "$percent%"
    }

    // A remote playback route, once selected, shows its name and volume.
    private fun showCast() {
        val route = router.selectedRoute
        val remote = !route.isDefault && route.matchesSelector(selector)
        controls.castStatusContainer.isVisible = remote
        controls.castVolumeContainer.isVisible = remote
        controls.castStatusText.text = route.name
        controls.castVolumeSeekBar.max = route.volumeMax
        controls.castVolumeSeekBar.progress = route.volume
    }

    private fun play(option: StreamOption, position: Long) {
        current = option
        binding.errorTextView.isVisible = false
        http.setDefaultRequestProperties(option.headers ?: emptyMap())
        player?.run {
            stop() // prepare() acts only on an idle player; the last stream's failure may not have reached this thread yet
            setMediaItem(MediaItem.fromUri(option.url), position)
            prepare()
            play()
        }
    }

    private fun showStreams() {
        val options = streams ?: return
        val dialogBinding = DialogQualitySelectorBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setTitle(R.string.select_quality).setView(dialogBinding.root).show()
        options.forEachIndexed { i, option ->
            dialogBinding.qualityRadioGroup.addView(RadioButton(this).apply {
                text = getString(R.string.server, i + 1)
                isChecked = option.url == current.url
                setOnClickListener {
                    dialog.dismiss()
                    play(option, player?.currentPosition ?: 0)
                }
            })
        }
    }

    private fun hasNext() = playlist?.let { index < it.size - 1 } == true

    private fun playNext() {
        val item = playlist?.getOrNull(index + 1) ?: return
        val resolver = StreamResolverHolder.resolver ?: return
        saveHistory()
        resolver.resolve(providerUrl, scraperValue, item.link, item.type) { options, message ->
            if (options.isEmpty()) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            } else {
                index++
                title = item.title
                controls.videoTitle.text = title
                controls.nextEpisodeBtn.isVisible = hasNext()
                streams = ArrayList(options)
                failed.clear()
                play(options[0], resumePosition())
            }
        }
    }

    private fun resumePosition() =
        historyLink?.let { WatchHistoryRepository.getEntry(this, it) }?.takeIf { it.title == title }?.position ?: 0L

    private fun saveHistory() {
        val link = historyLink ?: return
        val p = player ?: return
        WatchHistoryRepository.saveEntry(this, WatchHistoryEntry(
            link, title, intent.getStringExtra(EXTRA_IMAGE).orEmpty(), providerUrl, scraperValue,
            p.currentPosition, p.duration.coerceAtLeast(0)
        ))
    }

    override fun onStop() {
        super.onStop()
        saveHistory()
        player?.pause()
    }

    override fun onDestroy() {
        router.removeCallback(routerCallback)
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        private val REPEAT_ICONS = intArrayOf(R.drawable.repeat_off_icon, R.drawable.repeat_one_icon, R.drawable.repeat_all_icon)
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
