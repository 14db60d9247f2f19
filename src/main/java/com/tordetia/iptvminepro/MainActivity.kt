/*
 * The entry activity registers the VEGA runner as the player's stream resolver. It does this
 * before composing the themed app content, so the resolver is set before any screen is shown.
 */
package com.tordetia.iptvminepro

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordetia.iptvminepro.provider.VegaProviderRunner
import com.tordetia.player.StreamResolverHolder

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The player resolves next episodes through the app's VEGA runner.
        StreamResolverHolder.resolver = VegaProviderRunner()
        setContent(content = ComposableSingletons_MainActivityKt.themedAppContent)
    }
}
