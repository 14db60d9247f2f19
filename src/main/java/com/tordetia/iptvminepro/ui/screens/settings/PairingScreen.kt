/*
 * Runs a ProviderPairingServer on the given port while this screen is shown, and lists the
 * device's IPv4 addresses so a user on another device on the network can open one of them.
 * Whenever the server calls back, the view model reloads its providers and refetches the M3U
 * playlist with loading shown.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.tordetia.iptvminepro.provider.ChannelsProvider
import com.tordetia.iptvminepro.provider.ProviderPairingServer
import java.net.Inet4Address
import java.net.NetworkInterface

@Composable
fun PairingScreen(viewModel: ChannelsProvider, port: Int = ProviderPairingServer.DEFAULT_PORT) {
    val context = LocalContext.current
    val server = remember {
        ProviderPairingServer(context, port) {
            viewModel.refreshProviders()
            viewModel.fetchM3UFile(showLoading = true)
        }
    }
    // Starts the server when the effect enters, and stops it through StopPairingServerOnDispose
    // when the screen leaves composition.
    DisposableEffect(server) {
        server.start()
        StopPairingServerOnDispose(server)
    }
    // The device's own addresses on the local network, never a fixed one
    val addresses = remember {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .filterIsInstance<Inet4Address>()
            .map { "http://${it.hostAddress}:$port" }
    }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Pair with TV", style = MaterialTheme.typography.titleMedium)
        Text("On a phone or computer on the same network, open:")
        if (addresses.isEmpty()) Text("No network connection: connect this device to Wi-Fi.")
        addresses.forEach { Text(it, style = MaterialTheme.typography.titleLarge) }
        Text("Fill in the provider's title, URL and type and send it: it appears in your providers.")
    }
}
