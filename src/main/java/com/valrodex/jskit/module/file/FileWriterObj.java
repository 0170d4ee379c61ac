/*
 * Writes bytes or UTF-8 text to a FileObj through Okio. The sink and its buffer are created by the
 * first write and reused after that. Each write flushes at once, so data reaches the file before
 * close.
 */
package com.valrodex.jskit.module.file;

import android.util.Log;

import androidx.annotation.Keep;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.Sink;
import okio.Okio;
import okio.BufferedSink;

import app.util.ThrowableUtils;

public final class FileWriterObj implements Closeable {

    private final FileObj file;

    private Sink sink;

    private BufferedSink writer;

    @Keep
    public FileWriterObj(FileObj file) {
        // There are no existence or permission checks here, so a bad path first fails at the first
        // write as FileNotFoundException.
        this.file = file;
    }

    private BufferedSink getWriter() throws FileNotFoundException {
        if (this.writer == null) {
            if (this.sink == null) {
                // Okio.sink opens without append, so the existing contents are replaced rather
                // than extended.
                this.sink = Okio.sink(this.file.getFile());
            }
            this.writer = Okio.buffer(this.sink);
        }
        return writer;
    }

    @Keep
    @Override
    public void close() throws IOException {
        if (this.writer != null) {
            this.writer.close();
        }
        if (this.sink != null) {
            this.sink.close();
        }
    }

    @Keep
    public void writeBytes(byte[] buf) throws FileNotFoundException {
        BufferedSink writer = getWriter();
        try {
            writer.write(buf);
            writer.flush();
        } catch (IOException e) {
            // The root cause is logged through the file, then the error is rethrown unchecked,
            // leaving only FileNotFoundException declared.
            this.file.log(Log.ERROR, "writeBytes " + ThrowableUtils.getRootCause(e).toString());
            throw new RuntimeException(e);
        }
    }

    @Keep
    public void writeString(String str) throws FileNotFoundException {
        BufferedSink writer = getWriter();
        try {
            writer.writeUtf8(str);
            writer.flush();
        } catch (IOException e) {
            this.file.log(Log.ERROR, "writeString " + ThrowableUtils.getRootCause(e).toString());
            throw new RuntimeException(e);
        }
    }

}
