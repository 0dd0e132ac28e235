/*
 * Single callback through which a chosen FileFormat is passed to its listener.
 */
package app.listener;

import com.draranor.noisereducer.data._enum.FileFormat;

public interface FormatListener {

    void onFormatSelected(FileFormat formatType);
}
