package json

import android.content.Context
import f8.JsonWriteCallback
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
import app.factory.e_2
import w3.GsonProvider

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
                    while (bufferedReader.readLine().also { line = it } != null) {
                        stringBuilder.append(String.format(Locale.US, "%s\n", line))
                    }
                    bufferedReader.close()
                    fileReader.close()
                    val data =
                        GsonProvider.getGson().w(stringBuilder.toString(), className.java)

                    // Callbacks run on the main dispatcher, so they may touch UI.
                    CoroutineScope(Dispatchers.Main).launch {
                        callback.onSuccess(data)
                    }

                } catch (e: Exception) {
                    // Any reading or parsing failure is routed to onError instead of being thrown.
                    CoroutineScope(Dispatchers.Main).launch {
                        callback.onError(e)
                    }
                }
            } else {
                // A missing file is reported as FileNotFoundException, not thrown.
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onError(FileNotFoundException("$jsonFileName, File does not exist"))
                }
            }
        }
    }

    // Serializes the data on the IO dispatcher and reports the result on the main dispatcher
    fun <T> writeJson(context: Context, data: T, jsonFileName: String, callback: JsonWriteCallback<T>) {
        lastJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val jsonData = e_2().c(128).b().r(data)
                val userFile = buildFile(context, jsonFileName)
                if (!userFile.exists()) userFile.createNewFile()
                // FileWriter opens without append, so each write replaces the whole file.
                val fileWriter: FileWriter = FileWriter(userFile.absoluteFile)
                val bufferedWriter: BufferedWriter = BufferedWriter(fileWriter)
                bufferedWriter.write(jsonData)
                bufferedWriter.close()
                fileWriter.close()

                CoroutineScope(Dispatchers.Main).launch {
                    // onSuccess gets the same data passed in, not a re-read of the file.
                    callback.onSuccess(data)
                }
            } catch (e: Exception) {
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onError(e)
                }
            }
        }
    }

    companion object {
    }
}
