package json

import android.content.Context
import callback.JsonWriteCallback
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.json.JsonMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.util.Locale
import kotlin.reflect.KClass

/**
 * Each call starts its own coroutine, and lastJob keeps only the one started most recently.
 */
class JsonUseCase {

    private var lastJob: Job? = null

    /**
     * Files sit directly under the app-private filesDir, with jsonFileName taken as a path
     * relative to it.
     */
    private fun buildFile(context: Context, jsonFileName: String): File {
        return File(context.filesDir.absolutePath, jsonFileName)
    }

    // Reads the file on the IO dispatcher and reports the result on the main dispatcher
    fun <T : Any> readJson(context: Context, jsonFileName: String, className: KClass<T>, callback: JsonWriteCallback<T>) {
        lastJob = CoroutineScope(Dispatchers.IO).launch {
            val userFile = buildFile(context, jsonFileName)

            if (userFile.exists()) {
                try {
                    val fileReader = FileReader(userFile.absoluteFile)
                    val bufferedReader = BufferedReader(fileReader)
                    val stringBuilder = StringBuffer()
                    var line: String? = ""
                    // Every line is appended with "\n", so the parsed text always ends in a
                    // newline, e.g. "{}" in the file becomes "{}\n".
                    bufferedReader.use {
                        while (bufferedReader.readLine().also { line = it } != null) {
                            stringBuilder.append(String.format(Locale.US, "%s\n", line))
                        }
                    }
                    bufferedReader.close()
                    fileReader.close()
                    val data =
                        mapper.readValue(stringBuilder.toString(), className.java)

                    // Callbacks run on the main dispatcher, so they may touch UI.
                    CoroutineScope(Dispatchers.Main).launch {
                        callback.onSuccess(data)
                    }

                } catch (e: Exception) {
                    // Any reading or parsing failure is routed to onFailure instead of being thrown.
                    CoroutineScope(Dispatchers.Main).launch {
                        callback.onFailure(e, userFile.absolutePath)
                    }
                }
            } else {
                // A missing file is reported as FileNotFoundException, not thrown.
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onFailure(FileNotFoundException("$jsonFileName, File does not exist"), userFile.absolutePath)
                }
            }
        }
    }

    // Serializes the data on the IO dispatcher and reports the result on the main dispatcher
    fun <T> writeJson(context: Context, data: T, jsonFileName: String, callback: JsonWriteCallback<T>) {
        // A write waits for the one started before it, so two writes never mix in the file.
        val previousJob = lastJob
        lastJob = CoroutineScope(Dispatchers.IO).launch {
            previousJob?.join()
            try {
                val jsonData = mapper.writeValueAsString(data)
                val userFile = buildFile(context, jsonFileName)
                if (!userFile.exists()) userFile.createNewFile()
                // FileWriter opens without append, so each write replaces the whole file.
                val fileWriter: FileWriter = FileWriter(userFile.absoluteFile)
                val bufferedWriter: BufferedWriter = BufferedWriter(fileWriter)
                bufferedWriter.use { it.write(jsonData) }
                bufferedWriter.close()
                fileWriter.close()

                CoroutineScope(Dispatchers.Main).launch {
                    // onSuccess gets the same data passed in, not a re-read of the file.
                    callback.onSuccess(data)
                }
            } catch (e: Exception) {
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onFailure(e, buildFile(context, jsonFileName).absolutePath)
                }
            }
        }
    }

    companion object {
        // Jackson reads the polymorphic ProcessStatus back through its type annotations; transient
        // fields (ProcessInfo.command) stay out of the file.
        private val mapper = JsonMapper.builder()
            .configure(MapperFeature.PROPAGATE_TRANSIENT_MARKER, true)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .build()
    }
}
