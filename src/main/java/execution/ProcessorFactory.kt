/*
 * Every call builds a new processor, so no processor instance is shared between steps.
 */
package execution

import app.domain.Processor
import app.processing2.AudioConvertorProcessor
import app.processing2.AudioExtractorProcessor
import app.processing2.DenoiseProcessor
import app.processing2.FileMergerProcessor
import app.processing2.VideoConverterProcessor
import com.draranor.noisereducer.domain.usecase.processExecutor.ProcessorType

/**
 * Maps a step's ProcessorType to the Processor that runs it. Wrapper types hold steps and run none.
 */
class ProcessorFactory {
    fun create(type: ProcessorType): Processor = when (type) {
        ProcessorType.AUDIO_CONVERTOR -> AudioConvertorProcessor()
        ProcessorType.VIDEO_CONVERTER -> VideoConverterProcessor()
        ProcessorType.FILE_MERGER -> FileMergerProcessor()
        ProcessorType.AUDIO_EXTRACTOR -> AudioExtractorProcessor()
        ProcessorType.DENOISE -> DenoiseProcessor()
        else -> throw IllegalStateException("No processor for $type")
    }
}
