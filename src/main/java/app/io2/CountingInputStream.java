/*
 * Wraps another stream and counts the bytes passed through its single-byte read. InputStream's
 * bulk reads call this read too, so they are counted as well.
 */
package app.io2;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {
  private InputStream wrapped;
  private int count;

  public CountingInputStream(InputStream stream) {
    this.wrapped = stream;
    this.count = 0;
  }

  public int read() throws IOException {
    int read = this.wrapped.read();
    // The -1 end-of-stream result is not a byte, so it is not counted.
    if(read != -1) {
      ++this.count;
    }

    return read;
  }

  public int getCount() {
    return this.count;
  }
}
