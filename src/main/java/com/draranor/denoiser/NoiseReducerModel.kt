/*
 * Denoises a PCM WAV file through a TensorFlow Lite model held in one shared interpreter.
 * initiateModel must succeed first, because it builds that interpreter from a model buffer.
 * doInference then streams the file. It copies the 12-byte RIFF header and the fmt chunk, drops
 * other chunks before data, converts blocks of up to 160000 samples to floats, runs the model and
 * writes the results back at the source bit depth. The callback gets onStart, onProgress per
 * block, then onSuccess or onFailure, and onFinish on every exit path after onStart. isCanceled
 * lets another thread stop a run between blocks.
 */
package com.draranor.denoiser

import android.content.Context
import android.util.Log

import com.draranor.denoiser.callback.DenoiseCallback

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlin.math.ceil

import org.tensorflow.lite.Interpreter

object NoiseReducerModel {
    private val TAG = "NoiseReducerModel"

    /**
     * Null until initiateModel succeeds; processAudioChunk dereferences it with !!, so a run
     * before that throws, and doInference reports the error through onFailure.
     */
    var tflite: Interpreter? = null
    /**
     * Set from other threads to stop doInference. It is read once per block after that block is
     * written, so the block in progress still reaches the output. It is cleared at the start of a
     * run and when honored.
     */
    @Volatile
    var isCanceled = false

    /**
     * Decodes little-endian PCM into floats scaled to [-1, 1). bytesRead, not the buffer length,
     * sets the sample count, so a short final read yields only filled samples. Trailing bytes
     * short of a whole sample are dropped by the integer division.
     */
    private fun byteArrayToFloatArray(buffer: ByteArray, bytesRead: Int, bitDepth: Int): FloatArray {
        return when (bitDepth) {
            8 -> {
                // 8-bit PCM is unsigned, with silence at 128
                FloatArray(bytesRead / 1) { i ->
                    val sample = (buffer[i].toInt() and 0xFF) - 128
                    (sample.toFloat() / 128.0f)
                }
            }
            16 -> {
                // For example bytes 00 80 form the short -32768, which maps to -1.0.
                val samples = ByteBuffer.wrap(buffer, 0, bytesRead)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer()
                FloatArray(bytesRead / 2) { i ->
                    val sample = samples[i]
                    (sample.toFloat() / 32768.0f)
                }
            }
            24 -> {
                FloatArray(bytesRead / 3) { i ->
                    val byte1 = buffer[i * 3].toInt() and 0xFF
                    val byte2 = buffer[i * 3 + 1].toInt() and 0xFF
                    // The top byte keeps its sign
                    val byte3 = buffer[i * 3 + 2].toInt()
                    // Bytes 00 00 80 give byte3 = -128, so sample = -8388608 and the result is
                    // -1.0; the signed top byte supplies the sign extension.
                    val sample = (byte3 shl 16) or (byte2 shl 8) or byte1
                    (sample.toFloat() / 8388608.0f)
                }
            }
            32 -> {
                val samples = ByteBuffer.wrap(buffer, 0, bytesRead)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .asIntBuffer()
                FloatArray(bytesRead / 4) { i ->
                    val sample = samples[i]
                    (sample.toFloat() /  2147483648.0f)
                }
            }
            else -> throw IllegalArgumentException("Unsupported bit depth: $bitDepth")
        }
    }

    /**
     * Reverses byteArrayToFloatArray at the same bit depth, writing little-endian samples; scaled
     * values are truncated toward zero by toInt, so 0.5 at 16 bits becomes 16384.
     */
    private fun floatArrayToByteArray(floatArray: FloatArray, bitDepth: Int): ByteArray {
        return when (bitDepth) {
            8 -> {
                val buffer = ByteArray(floatArray.size * 1)
                val byteBuffer = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN)
                for (sample in floatArray) {
                    // Adds the 128 offset back for unsigned 8-bit: 0.0 becomes 128 and -1.0
                    // becomes 0.
                    val sampleValue = (sample * 128).toInt() + 128
                    byteBuffer.put(sampleValue.toByte())
                }
                buffer
            }
            16 -> {
                val buffer = ByteArray(floatArray.size * 2)
                val byteBuffer = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN)
                for (sample in floatArray) {
                    val sampleValue = (sample * 32768).toInt()
                    byteBuffer.putShort(sampleValue.toShort())
                }
                buffer
            }
            24 -> {
                val buffer = ByteArray(floatArray.size * 3)
                for (i in floatArray.indices) {
                    val sample = floatArray[i]
                    val intSample = (sample * 8388608).toInt()
                    // Writes the low three bytes of the int, lowest first, matching the 24-bit
                    // read order.
                    buffer[i * 3] = (intSample and 0xFF).toByte()
                    buffer[i * 3 + 1] = ((intSample shr 8) and 0xFF).toByte()
                    buffer[i * 3 + 2] = ((intSample shr 16) and 0xFF).toByte()
                }
                buffer
            }
            32 -> {
                val buffer = ByteArray(floatArray.size * 4)
                val byteBuffer = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN)
                for (sample in floatArray) {
                    val sampleValue = (sample * 2147483648L).toInt()
                    byteBuffer.putInt(sampleValue)
                }
                buffer
            }
            else -> throw IllegalArgumentException("Unsupported bit depth: $bitDepth")
        }
    }


    /**
     * Runs the model from inputBuffer into outputBuffer, both shaped [1][BLOCK_SIZE][1], and
     * returns that same array, so each call overwrites the previous block's results.
     */
    private fun processAudioChunk(inputBuffer: Array<Array<FloatArray>>, outputBuffer: Array<Array<FloatArray>>): Array<Array<FloatArray>> {
        tflite!!.run(inputBuffer, outputBuffer)
        return outputBuffer
    }

    /**
     * Streams inputPath to outputPath block by block; exceptions are caught and reported through
     * the callback instead of being thrown.
     */
    fun doInference(
        inputPath: String,
        outputPath: String,
        denoiseCallback: DenoiseCallback
    ) {
        isCanceled = false
        denoiseCallback.onStart()

        // Fixed model input length in samples; input and output are allocated once and reused for
        // every block.
        val BLOCK_SIZE = 160000
        val input = Array(1) { Array(BLOCK_SIZE) { FloatArray(1) } }
        val output = Array(1) { Array(BLOCK_SIZE) { FloatArray(1) } }

        val inputFile = File(inputPath)
        val outputFile = File(outputPath)

        // Stays 16 only if no fmt chunk comes before the data chunk.
        var bitDepth = 16
        // Counts header bytes consumed, later subtracted from the file length to estimate the size
        // of the sample data.
        var inputFileOffset = 0
        // Total size of skipped chunks, 8-byte headers included, to subtract from the RIFF size.
        var droppedBytes = 0

        try {
            FileInputStream(inputFile).use { inputStream ->
                FileOutputStream(outputFile).use { outputStream ->

                    // Write wav header
                    val wavHeaderSize = 12
                    val wavHeaderBuffer = ByteArray(wavHeaderSize)
                    // The RIFF/size/WAVE header is copied to the output; the size is lowered at the
                    // end by the chunks dropped below.
                    inputFileOffset += inputStream.read(wavHeaderBuffer)
                    outputStream.write(wavHeaderBuffer)

                    // Copy sub-chunks up to the data chunk, skipping all but "fmt "
                    var isDataSectionReached = false
                    while (!isDataSectionReached) {
                        val subChunkBuffer = ByteArray(8)
                        val bytesRead = inputStream.read(subChunkBuffer)
                        if (bytesRead < 8) {
                            denoiseCallback.onFailure("Failed to read chunk header")
                            denoiseCallback.onFinish()
                            return
                        }
                        inputFileOffset += bytesRead
                        val subChunkId = String(subChunkBuffer, 0, 4, Charsets.UTF_8)
                        val subChunkSize =
                            ByteBuffer.wrap(subChunkBuffer, 4, 4).order(ByteOrder.LITTLE_ENDIAN)
                                .int

                        when (subChunkId) {
                            "data" -> {
                                outputStream.write(subChunkBuffer)
                                isDataSectionReached = true
                                Log.d(TAG, "total data len" + subChunkSize.toLong())
                            }

                            "fmt " -> {
                                // Rejects fmt chunks too short to hold the bits-per-sample field
                                // or longer than what is left of the file, before a buffer of that
                                // size is allocated.
                                if (subChunkSize < 16 || subChunkSize.toLong() > inputFile.length() - inputFileOffset) {
                                    denoiseCallback.onFailure("Invalid fmt chunk size")
                                    denoiseCallback.onFinish()
                                    return
                                }
                                val fmtData = ByteArray(subChunkSize)
                                val bytesRead = inputStream.read(fmtData)
                                inputFileOffset += bytesRead

                                // Bits per sample sits at byte offset 14 of the fmt body.
                                bitDepth = ByteBuffer.wrap(fmtData, 14, 2).order(
                                    ByteOrder.LITTLE_ENDIAN
                                ).short.toInt()

                                outputStream.write(subChunkBuffer)
                                outputStream.write(fmtData)
                            }

                            else -> {
                                // Unknown chunks are not copied to the output, which is why
                                // droppedBytes grows by their header plus body.
                                inputStream.skip((subChunkSize).toLong())
                                inputFileOffset += subChunkSize
                                droppedBytes += 8 + subChunkSize
                            }
                        }
                    }

                    val bytePerSample = when (bitDepth) {
                        8 -> 1
                        16 -> 2
                        24 -> 3
                        32 -> 4
                        else -> -1
                    }

                    if (bytePerSample == -1) {
                        denoiseCallback.onFailure("Unsupported bitDepth")
                        denoiseCallback.onFinish()
                        return
                    }

                    val buffer = ByteArray(BLOCK_SIZE * bytePerSample)
                    var bytesRead = 0
                    // Estimated block count for progress: with 16-bit data and 400000 bytes left,
                    // 200000 samples over 160000 gives 1.25, rounded up to 2, so each block adds
                    // 50 percent.
                    val totalChunk = ceil(((inputFile.length() - inputFileOffset) / bytePerSample).toDouble() / BLOCK_SIZE).toInt()
                    val progressOfOneChunk = (1.0 / totalChunk) * 100
                    var progress = 0.0

                    denoiseCallback.onProgress(progress)

                    // Each read fills at most BLOCK_SIZE samples; the final read may be shorter.
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        val floatArray = byteArrayToFloatArray(buffer, bytesRead, bitDepth)
                        val audioLength = floatArray.size

                        // Input buffer
                        for (i in 0 until BLOCK_SIZE) {
                            // A short block is zero-padded to the model's fixed length.
                            if (i < audioLength) {
                                input[0][i][0] = floatArray[i]
                            } else {
                                input[0][i][0] = 0.0f
                            }
                        }

                        // Audio Noise Removing
                        val denoisedChunk = processAudioChunk(input, output)

                        // Output buffer
                        val bufferOutput = FloatArray(audioLength)
                        // Only the first audioLength outputs are kept, dropping the results for
                        // the padding.
                        for (i in 0 until audioLength) {
                            bufferOutput[i] = denoisedChunk[0][i][0]
                        }

                        // Convert FloatArray back to PCM bytes at the source bit depth
                        val outputBytes = floatArrayToByteArray(bufferOutput, bitDepth)

                        // Write to the output WAV file
                        outputStream.write(outputBytes)

                        if (isCanceled) {
                            isCanceled = false
                            denoiseCallback.onFailure("Operation Canceled By User")
                            denoiseCallback.onFinish()
                            return
                        }

                        progress += progressOfOneChunk
                        denoiseCallback.onProgress(progress)
                    }
                    // The new RIFF size is the input header's value minus the bytes of the dropped
                    // chunks.
                    val riffSize = ByteBuffer.wrap(wavHeaderBuffer, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int - droppedBytes
                    // The positional FileChannel write patches offset 4 after all data is written,
                    // without moving the stream's position.
                    outputStream.channel.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(0, riffSize), 4)
                }
            }

            denoiseCallback.onSuccess()
            denoiseCallback.onFinish()
        } catch (e: Exception) {
            val message = "Denoise process failed: ${e.message}"
            denoiseCallback.onFailure(message)
            denoiseCallback.onFinish()
            Log.e(TAG, message, e)
        }
    }

    /**
     * Builds the shared interpreter. Returns false when modelInitiateInfo is the literal "{}" or
     * when any step throws, and in both cases tflite keeps its earlier value.
     */
    fun initiateModel(context: Context, modelInitiateInfo: String, padLen: Int): Boolean {
        try {
            if(modelInitiateInfo == """{}""") return false
            val modelEncryptorDecryptor = ModelEncryptorDecryptor()
            val key = modelEncryptorDecryptor.getEncryptionKey(modelInitiateInfo)
            val modelByteBuffer = modelEncryptorDecryptor.loadDecryptedModelFile(
                context,
                "encrypted_loss_002056_model.tflite",
                key,
                padLen
            )

            // A null buffer from loadDecryptedModelFile throws here and is caught below, giving a
            // false result.
            tflite = Interpreter(modelByteBuffer!!)
            return true
        }catch (e: Exception){
            Log.e(TAG, "initiateModel: exception: ", e)
            return false
        }
    }
}
