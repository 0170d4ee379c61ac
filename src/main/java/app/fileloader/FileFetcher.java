package app.fileloader;

import java.io.File;

import app.value.ValueHolder;

/**
 * Wraps a {@link File File}.
 */
public class FileFetcher extends ValueHolder<File> {
    /**
     * The file is handed unchanged to ValueHolder.
     */
    public FileFetcher(File model) {
        super(model);
    }
}
