package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class StreamBuffers {

    /**
     * Reads some bytes from an InputStream and stores them into the buffer.
     *
     * @param stream      the stream to read from
     * @param buffer      the buffer to write into
     * @param numBytes    maximum number of bytes to read
     * @param intermediate intermediate buffer to read into
     * @return {@code true} if EOF reached, {@code false} otherwise
     * @throws java.io.IOException if an I/O error occurs
     * @throws IllegalStateException if {@code intermediate} is empty or {@code numBytes} exceeds the buffer's remaining space
     */
    public static boolean fill(InputStream stream, ByteBuffer buffer, int numBytes, byte[] intermediate)
            throws IOException {
        // The room check means put never overflows the buffer. A zero or negative numBytes passes,
        // reads nothing and returns false.
        if (intermediate.length == 0 || numBytes > buffer.remaining()) {
            throw new IllegalStateException();
        }
        boolean res = false;
        int readCount;
        for (int i = 0; i < numBytes; i += readCount) {
            // Each read asks for at least one byte, so it blocks or returns -1 rather than 0, and
            // the loop always advances.
            readCount = stream.read(intermediate, 0, Math.min(numBytes - i, intermediate.length));
            if (readCount == -1) {
                // Bytes read before EOF stay in the buffer, with its position advanced past them.
                res = true;
                break;
            } else {
                buffer.put(intermediate, 0, readCount);
            }
        }
        return res;
    }
    /**
     * Transfers data from the buffer to an OutputStream.
     *
     * @param buffer      the buffer to read from
     * @param stream      the stream to write to
     * @param numBytes    maximum number of bytes to write
     * @param intermediate intermediate buffer to write from
     * @throws java.io.IOException if an I/O error occurs while writing
     * @throws IllegalStateException if {@code intermediate} is empty or {@code numBytes} exceeds the buffer's remaining data
     */
    public static void drain(ByteBuffer buffer, OutputStream stream, int numBytes, byte[] intermediate)
            throws IOException {
        if (intermediate.length == 0 || numBytes > buffer.remaining()) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < numBytes;) {
            int transLen = Math.min(numBytes - i, intermediate.length);
            // The buffer position moves before the write, so a failing write still consumes this
            // chunk.
            buffer.get(intermediate, 0, transLen);
            stream.write(intermediate, 0, transLen);
            // Flushing after each chunk pushes every piece on before the next is copied.
            stream.flush();
            i += transLen;
        }
    }

}
