/*
 * Carries what a single denoise job needs: asset access, input and output paths, thread count, and
 * a callback.
 */
package com.draranor.denoiser

import android.content.res.AssetManager

import com.draranor.denoiser.callback.DenoiseCallback

data class Task(
    val assetManager: AssetManager,
    val inputPath: String,
    val outputPath: String,
    val numberOfThreads: Int,
    val denoiseCallback: DenoiseCallback
) {

}
