package io.github.lorrito.jscore;

import java.io.IOException;

/**
 * A file that cannot be read is reported by throwing IOException.
 */
public interface SourceReader {
    /**
     * Read the contents of a file.
     * @param path the path of file
     * @return the contents byte array of the file
     * @throws IOException if the file cannot be read
     */
    byte[] read(String path) throws IOException;
}
