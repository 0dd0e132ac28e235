package com.draranor.noisereducer.domain.usecase.processExecutor;

public enum ProcessorType {
    AUDIO_CONVERTOR,
    AUDIO_DENOISE,
    AUDIO_EXTRACTOR,
    DENOISE,
    FILE_MERGER,
    VIDEO_CONVERTER,
    VIDEO_DENOISE,
    SAVE_DENOISED_AUDIO,
    SAVE_DENOISED_VIDEO,
}
