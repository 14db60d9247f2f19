/*
 * Presents two ways to donate: a UPI card whose id can be copied to the clipboard or opened as a
 * UPI payment link, and a card that opens a web page. Both the payment link and the page go
 * through open, which fires an ACTION_VIEW intent and falls back to a toast when no installed app
 * handles it.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tordetia.iptvminepro.R

// Placeholders: the maker sets the real UPI id and Buy Me a Coffee page here.
const val DONATE_UPI_ID = "maker-upi-id@bank"
/**
 * Web page opened by the second card's button.
 */
const val DONATE_BMC_URL = "https://www.buymeacoffee.com/maker-page"

@Composable
fun DonateScreen() {
    val context = LocalContext.current
    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        Text(stringResource(R.string.donate_header_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.donate_header_desc), modifier = Modifier.padding(vertical = 8.dp))
        Card(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.donate_upi_title), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.donate_upi_desc))
                // The cards sit in a scrolling column, so the second card stays reachable on small
                // screens.
                Text(DONATE_UPI_ID, style = MaterialTheme.typography.bodyLarge)
                Row {
                    // Copies the bare id as plain text labelled "UPI" and confirms with a toast.
                    OutlinedButton(onClick = {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("UPI", DONATE_UPI_ID))
                        Toast.makeText(context, R.string.donate_upi_copied, Toast.LENGTH_SHORT).show()
                    }) { Text(stringResource(R.string.btn_copy_upi)) }
                    // Builds a UPI pay link in which pa carries the payee id and cu fixes the
                    // currency to INR; no amount parameter is added.
                    Button(
                        onClick = { open(context, "upi://pay?pa=$DONATE_UPI_ID&cu=INR") },
                        modifier = Modifier.padding(start = 8.dp)
                    ) { Text(stringResource(R.string.btn_pay_upi)) }
                }
            }
        }
        Card(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.donate_bmc_title), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.donate_bmc_desc))
                Button(onClick = { open(context, DONATE_BMC_URL) }) { Text(stringResource(R.string.btn_open_bmc)) }
            }
        }
    }
}

/**
 * Starts any activity that can view the URI. A link with no handler makes startActivity throw, and
 * the catch turns that into a short toast; Uri.parse does not validate the string beforehand.
 */
private fun open(context: Context, uri: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    } catch (e: Exception) {
        Toast.makeText(context, "No app can open this", Toast.LENGTH_SHORT).show()
    }
}
