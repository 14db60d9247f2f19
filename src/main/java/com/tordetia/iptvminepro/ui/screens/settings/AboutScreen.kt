package com.tordetia.iptvminepro.ui.screens.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tordetia.iptvminepro.R

@Composable
fun AboutScreen() {
    val context = LocalContext.current
    // Reads versionName of this app's own package with no flags, and orEmpty turns a null
    // versionName into an empty string so the version line still renders.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Image(
            painterResource(R.mipmap.ic_launcher),
            contentDescription = stringResource(R.string.about_app_logo_desc),
            modifier = Modifier.size(96.dp)
        )
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineSmall)
        // about_version is a format string that takes the version as its argument.
        Text(stringResource(R.string.about_version, version))
        Text(stringResource(R.string.about_tagline))
        Text(stringResource(R.string.about_copyright), style = MaterialTheme.typography.bodySmall)
    }
}
