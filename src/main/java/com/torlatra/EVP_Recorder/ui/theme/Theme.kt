/*
 * Wraps composable content in a MaterialTheme built from its defaults, with no custom colors,
 * typography or shapes.
 */
package com.torlatra.EVP_Recorder.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun TorlaTraEVPRecorderTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
