package com.valrodex.jskit.module.file;

import android.util.Log;

import androidx.annotation.Keep;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;

import stream.Sink;
import stream.Streams;
import stream.ContentWriter;

import app.util.ThrowableUtils;

public final class FileWriterObj implements Closeable {

    private final FileObj file;

    private Sink sink;

    private ContentWriter writer;

    @Keep
    public FileWriterObj(FileObj file) {
        this.file = file;
    }

    private ContentWriter getWriter() throws FileNotFoundException {
        if (this.writer == null) {
            if (this.sink == null) {
                this.sink = Streams.sink(this.file.getFile());
            }
            this.writer = Streams.buffer(this.sink);
        }
        return writer;
    }

    @Keep
    @Override
    public void close() {
        if (this.writer != null) {
            this.writer.close();
        }
        if (this.sink != null) {
            this.sink.close();
        }
    }

    @Keep
    public void writeBytes(byte[] buf) throws FileNotFoundException {
        ContentWriter writer = getWriter();
        try {
            writer.write(buf);
            writer.flush();
        } catch (IOException e) {
            this.file.log(Log.ERROR, "writeBytes " + ThrowableUtils.describe(e).toString());
        }
    }

    @Keep
    public void writeString(String str) throws FileNotFoundException {
        ContentWriter writer = getWriter();
        try {
            writer.writeText(str);
            writer.flush();
        } catch (IOException e) {
            this.file.log(Log.ERROR, "writeString " + ThrowableUtils.describe(e).toString());
        }
    }

}
