/*
 * Declares a single callback that receives a double progress value.
 */
package com.draranor.denoiser.callback;

public interface InitPorgressCallback {
    void onProgress(double progressPercentage);
}
