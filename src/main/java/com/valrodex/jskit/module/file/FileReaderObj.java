package com.valrodex.jskit.module.file;

import androidx.annotation.Keep;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;

import stream.Streams;
import stream.Source;
import stream.ContentReader;

import app.error.FormatException;

public final class FileReaderObj implements Closeable {

    private final FileObj file;

    private Source source;

    private ContentReader reader;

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

    private ContentReader getReader() throws FileNotFoundException {
        if (this.reader == null) {
            if (this.source == null) {
                this.source = Streams.source(this.file.getFile());
            }
            this.reader = Streams.buffer(this.source);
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
    public byte[] readBytes() throws FileNotFoundException {
        return getReader().readByteArray();
    }

    @Keep
    public String readLine() throws EOFException, FileNotFoundException {
        return getReader().readUtf8Line();
    }

    @Keep
    public String readString() throws FileNotFoundException {
        return getReader().readUtf8();
    }

}
