/*
 * Records microphone audio as 16-bit mono PCM at 44.1 kHz, saves each take as a WAV file in app
 * storage, plays takes back and shares them, with the whole UI drawn by a local HTML page in a
 * WebView. The page calls WebAppInterface methods through the AndroidInterface bridge, and Kotlin
 * answers by evaluating page functions such as updateAudioData, setLoadedFile, showFileList and
 * handleStop. Recording and playback each run in an IO coroutine and share isRecording,
 * selectedFile, recordingBuffer, playbackJob and audioTrack with the bridge calls. audioRecord is
 * created only once RECORD_AUDIO is granted, so REC does nothing before that.
 */
package com.torlatra.EVP_Recorder

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.torlatra.EVP_Recorder.ui.theme.TorlaTraEVPRecorderTheme
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class Screen1 : ComponentActivity() {

    lateinit var webView: WebView
    /**
     * Set true by onRecord and false by onStop and onDestroy; the recording loop polls it, and
     * onPlay refuses to start while it is true.
     */
    var isRecording = false
    private var recordingJob: Job? = null
    /**
     * Marks the current take: playFile compares its own job against this field to decide whether
     * it still owns audioTrack.
     */
    private var playbackJob: Job? = null
    private var audioTrack: AudioTrack? = null

    /**
     * The take that PLAY and share act on; set by saveRecording and onLoadFile, cleared when that
     * file is deleted.
     */
    private var selectedFile: File? = null

    private val audioSource = MediaRecorder.AudioSource.MIC
    private val sampleRate = 44100
    private val channelConfig = AudioFormat.CHANNEL_IN_MONO
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT

    var audioRecord: AudioRecord? = null
    /**
     * Also the chunk size each read in the recording loop requests.
     */
    val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)

    /**
     * Lazy because filesDir needs the activity's context; mkdirs creates the folder on first
     * access.
     */
    private val recordingsDir: File by lazy {
        File(filesDir, "EVP_Recordings").apply { mkdirs() }
    }

    // Raw PCM data of the current recording
    val recordingBuffer = ByteArrayOutputStream()

    /**
     * Registered as a field because result launchers must be registered before the activity
     * starts; on denial nothing happens and audioRecord stays null.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) initAudioRecord()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. Initialize WebView object
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Remote WebView debugging is turned on only for debuggable builds.
            if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }

        setContent {
            TorlaTraEVPRecorderTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    // 2. Pass the EXISTING webView object to the Composable
                    EVPRecorderWebView(webView)
                }
            }
        }

        checkAndRequestPermission()
    }

    @SuppressLint("MissingPermission")
    private fun checkAndRequestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            initAudioRecord()
        } else {
            requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    @SuppressLint("MissingPermission")
    private fun initAudioRecord() {
        try {
            audioRecord = AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize)
        } catch (e: SecurityException) {
            Log.e("MainActivity", "Failed to initialize AudioRecord", e)
        }
    }

    /**
     * Used by onRecord, onStop, onDestroy and the finally block of playFile; after it the
     * visualizer is flattened with 128 zero samples.
     */
    private fun stopPlayback() {
        playbackJob?.cancel()
        audioTrack?.apply {
            if (playState == AudioTrack.PLAYSTATE_PLAYING) stop()
            release()
        }
        audioTrack = null
        runOnUiThread {
            webView.evaluateJavascript("window.updateAudioData(new Int16Array(128).fill(0));", null)
        }
    }

    /**
     * The file name carries the save time to the second, e.g. EVP_REC_ followed by date and time
     * in yyyyMMdd_HHmmss form.
     */
    private fun saveRecording(audioData: ByteArray) {
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val file = File(recordingsDir, "EVP_REC_$timestamp.wav")
        try {
            FileOutputStream(file).use { fos ->
                writeWavHeader(fos, audioData.size)
                fos.write(audioData)
            }
            // The new take becomes the selected file, and the page shows its name.
            selectedFile = file
            runOnUiThread { webView.evaluateJavascript("setLoadedFile('${file.name}');", null) }
        } catch (e: IOException) { Log.e("FileSave", "Error saving recording", e) }
    }

    /**
     * Runs on an IO thread inside playbackJob and streams the file in chunks of minBufferSize
     * bytes to the track while also feeding the visualizer.
     */
    fun playFile(file: File) {
        if (!file.exists()) return
        // The job and track of this take; a newer PLAY stores its own, so this one stops and
        // releases only its own track.
        val job = playbackJob
        val minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, audioFormat)
        val track = AudioTrack.Builder()
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
            .setAudioFormat(AudioFormat.Builder().setEncoding(audioFormat).setSampleRate(sampleRate).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
            .setBufferSizeInBytes(minBufferSize)
            .build()
        audioTrack = track
        val buffer = ByteArray(minBufferSize)
        try {
            FileInputStream(file).use { fis ->
                // Skip the 44-byte WAV header
                fis.skip(44)
                track.play()
                var read: Int
                while (fis.read(buffer).also { read = it } != -1) {
                    // playFile only plays inside the playbackJob stored at its start; called with no
                    // active job, it stops after the first read.
                    if (job?.isActive != true) break
                    track.write(buffer, 0, read)
                    // At most 256 bytes, that is 128 little-endian 16-bit samples, which the page
                    // rebuilds as an Int16Array.
                    val encodedData = Base64.encodeToString(buffer.sliceArray(0 until minOf(256, read)), Base64.NO_WRAP)
                    runOnUiThread { webView.evaluateJavascript("window.updateAudioData(new Int16Array(Uint8Array.from(atob('$encodedData'), c => c.charCodeAt(0)).buffer));", null) }
                }
            }
        } catch (e: IOException) { Log.e("Playback", "Playback error", e) }
        finally { if (playbackJob === job) { stopPlayback(); runOnUiThread { webView.evaluateJavascript("handleStop();", null) } } else track.release() }
    }

    /**
     * Builds the 44-byte PCM WAV header in little-endian order. The RIFF size is data plus 36 (the
     * header minus its first 8 bytes), and byteRate is 44100 × 2 = 88200; one second of audio
     * (88200 bytes) gives a RIFF size of 88236.
     */
    private fun writeWavHeader(out: FileOutputStream, pcmDataSize: Int) {
        val totalDataLen = pcmDataSize + 36
        val byteRate = sampleRate * 2
        val header = byteArrayOf(
            'R'.code.toByte(), 'I'.code.toByte(), 'F'.code.toByte(), 'F'.code.toByte(),
            (totalDataLen and 0xff).toByte(), (totalDataLen shr 8 and 0xff).toByte(), (totalDataLen shr 16 and 0xff).toByte(), (totalDataLen shr 24 and 0xff).toByte(),
            'W'.code.toByte(), 'A'.code.toByte(), 'V'.code.toByte(), 'E'.code.toByte(),
            'f'.code.toByte(), 'm'.code.toByte(), 't'.code.toByte(), ' '.code.toByte(),
            16, 0, 0, 0, 1, 0, 1, 0,
            (sampleRate and 0xff).toByte(), (sampleRate shr 8 and 0xff).toByte(), (sampleRate shr 16 and 0xff).toByte(), (sampleRate shr 24 and 0xff).toByte(),
            (byteRate and 0xff).toByte(), (byteRate shr 8 and 0xff).toByte(), (byteRate shr 16 and 0xff).toByte(), (byteRate shr 24 and 0xff).toByte(),
            2, 0, 16, 0,
            'd'.code.toByte(), 'a'.code.toByte(), 't'.code.toByte(), 'a'.code.toByte(),
            (pcmDataSize and 0xff).toByte(), (pcmDataSize shr 8 and 0xff).toByte(), (pcmDataSize shr 16 and 0xff).toByte(), (pcmDataSize shr 24 and 0xff).toByte()
        )
        out.write(header, 0, 44)
    }

    /**
     * Inner so its methods reach the activity's state. Bridge methods run on a WebView background
     * thread, which is why every evaluateJavascript call is posted with runOnUiThread.
     */
    inner class WebAppInterface {
        @SuppressLint("MissingPermission")
        @JavascriptInterface
        fun onRecord() {
            audioRecord?.let { record ->
                // A second REC while recording is ignored, so only one loop reads the recorder.
                if (record.state == AudioRecord.STATE_INITIALIZED && !isRecording) {
                    /**
                     * Any playback is ended before the microphone starts.
                     */
                    stopPlayback()
                    isRecording = true
                    /**
                     * Cleared so each take holds only its own PCM.
                     */
                    recordingBuffer.reset()
                    audioRecord?.startRecording()
                    recordingJob = CoroutineScope(Dispatchers.IO).launch {
                        val buffer = ByteArray(bufferSize)
                        // Ends when onStop clears isRecording or when the job is cancelled.
                        while (isRecording && isActive) {
                            val read = audioRecord?.read(buffer, 0, bufferSize) ?: 0
                            if (read > 0) {
                                // The whole read goes into the take; only its first 256 bytes go
                                // to the visualizer.
                                recordingBuffer.write(buffer, 0, read)
                                val dataToEncode = buffer.sliceArray(0 until minOf(256, read))
                                val encodedData = Base64.encodeToString(dataToEncode, Base64.NO_WRAP)
                                runOnUiThread {
                                    webView.evaluateJavascript("window.updateAudioData(new Int16Array(Uint8Array.from(atob('$encodedData'), c => c.charCodeAt(0)).buffer));", null)
                                }
                            }
                        }
                    }
                }
            }
        }
        @JavascriptInterface fun onStop() {
            if (isRecording) {
                isRecording = false
                // The recorder is stopped and the take saved only when it is really recording;
                // saving happens on the calling bridge thread.
                recordingJob?.cancel()
                if (audioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord?.stop()
                    saveRecording(recordingBuffer.toByteArray())
                }
                runOnUiThread { webView.evaluateJavascript("window.updateAudioData(new Int16Array(128).fill(0));", null) }
            } else stopPlayback()
        }
        /**
         * Ignored while recording; any running playback job is cancelled before the new one
         * starts. The new job starts only once it is stored, as playFile stops outside playbackJob.
         */
        @JavascriptInterface fun onPlay() { if (!isRecording) selectedFile?.let { file -> playbackJob?.cancel(); playbackJob = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) { playFile(file) }; playbackJob?.start() } }
        @JavascriptInterface fun onShare() {
            runOnUiThread {
                selectedFile?.let { file ->
                    if (file.exists()) try {
                        // getUriForFile needs a FileProvider with this authority covering the
                        // folder; if it throws, the catch below only logs it.
                        val uri = FileProvider.getUriForFile(this@Screen1, "$packageName.provider", file)
                        val shareIntent = Intent().apply {
                            action = Intent.ACTION_SEND
                            putExtra(Intent.EXTRA_STREAM, uri)
                            type = "audio/wav"
                            // Lets the receiving app read the content URI.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        startActivity(Intent.createChooser(shareIntent, "Export Recording"))
                    } catch (e: Exception) { Log.e("ShareError", "Sharing failed: ${e.message}") }
                }
            }
        }
        @JavascriptInterface fun onOpenFileManager() {
            // Each .wav name is wrapped in quotes and joined into a JavaScript array literal, e.g.
            // ['a.wav','b.wav']; a null listing gives an empty array.
            val files = recordingsDir.listFiles()?.filter { it.isFile && it.name.endsWith(".wav") }?.map { "'${it.name}'" }?.joinToString(",") ?: ""
            runOnUiThread { webView.evaluateJavascript("showFileList([$files]);", null) }
        }
        @JavascriptInterface fun onLoadFile(fileName: String) {
            // The name from the page is resolved inside recordingsDir.
            val file = File(recordingsDir, fileName)
            if (file.exists()) { selectedFile = file; runOnUiThread { webView.evaluateJavascript("setLoadedFile('${file.name}');", null) } }
        }
        @JavascriptInterface fun onDeleteFile(fileName: String) {
            val file = File(recordingsDir, fileName)
            if (file.exists() && file.delete()) {
                // If the deleted file was selected, the selection is cleared and the page shows
                // STBY; in every case of a successful delete the list is then refreshed.
                if (selectedFile?.name == fileName) { selectedFile = null; runOnUiThread { webView.evaluateJavascript("setLoadedFile('STBY');", null) } }
                onOpenFileManager()
            }
        }
    }

    @Composable
    fun EVPRecorderWebView(view: WebView) {
        // The factory runs once when AndroidView is first built; the bridge is added before
        // loadUrl so the page can use it as soon as it loads.
        AndroidView(factory = {
            view.apply {
                addJavascriptInterface(WebAppInterface(), "AndroidInterface")
                loadUrl("file:///android_asset/index.html")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the flag first lets the recording loop end before the recorder is released.
        isRecording = false
        audioRecord?.release()
        recordingJob?.cancel()
        stopPlayback()
        webView.destroy()
    }
}
