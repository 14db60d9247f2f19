package com.tordetia.iptvminepro

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tordetia.iptvminepro.model.Provider
import com.tordetia.iptvminepro.model.ProviderType
import com.tordetia.iptvminepro.provider.ProviderRepository
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in its host, as README says: `-Dproviders="Title|URL|IPTV,Title|URL|VEGA"` adds providers
 * first; the screen it shows after loading is written to target/screenshot.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppRun {
    @Test fun run() {
        val repository = ProviderRepository(ApplicationProvider.getApplicationContext())
        System.getProperty("providers").orEmpty().split(',').filter { it.isNotBlank() }.forEach {
            val (title, url, type) = (it.split('|') + "IPTV").map(String::trim)
            repository.addProvider(Provider(title, url, ProviderType.valueOf(type.uppercase())))
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(50) { // loads run on other threads; the main looper takes their results
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png; providers: ${repository.providers.map { it.title }}")
    }
}
