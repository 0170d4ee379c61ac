/*
 * Reads a FileObj through Okio. The constructor checks that the file exists, is not a directory
 * and is readable. The source and its buffer open on the first read and are reused, so each read
 * continues where the last one stopped.
 */
package com.valrodex.jskit.module.file;

import androidx.annotation.Keep;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.Okio;
import okio.Source;
import okio.BufferedSource;

import app.error.FormatException;

public final class FileReaderObj implements Closeable {

    private final FileObj file;

    private Source source;

    private BufferedSource reader;

    @Keep
    public FileReaderObj(FileObj file) {
        this.file = file;
        if (!file.exists()) {
            throw new FormatException("file dose not exists: " + file.getPath());
        }
        if (file.isDirectory()) {
            throw new FormatException("target is dir: " + file.getPath());
        }
        if (!file.canRead()) {
            throw new FormatException("can not read: " + file.getPath());
        }
    }

    /**
     * Nothing is opened until the first read, and the same buffer is returned on every later call.
     */
    private BufferedSource getReader() throws FileNotFoundException {
        if (this.reader == null) {
            if (this.source == null) {
                this.source = Okio.source(this.file.getFile());
            }
            this.reader = Okio.buffer(this.source);
        }
        return this.reader;
    }

    @Keep
    @Override
    public void close() throws IOException {
        if (this.reader != null) {
            this.reader.close();
        }
        if (this.source != null) {
            this.source.close();
        }
    }

    @Keep
    public byte[] readBytes() throws IOException {
        // Drains everything left, so a later read finds nothing.
        return getReader().readByteArray();
    }

    @Keep
    public String readLine() throws EOFException, IOException {
        // Returns the line without its terminator, or null once the file is exhausted.
        return getReader().readUtf8Line();
    }

    @Keep
    public String readString() throws IOException {
        return getReader().readUtf8();
    }

}
