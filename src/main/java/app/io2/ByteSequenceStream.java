/*
 * Presents two byte-array ranges as one InputStream, first the range from first and then the range
 * from second. A single position counter walks both ranges, and end of stream is reported once it
 * passes their combined length.
 */
package app.io2;

import java.io.InputStream;

public class ByteSequenceStream extends InputStream {
  private byte[] first;
  private byte[] second;
  private int firstOffset;
  private int secondOffset;
  private int firstLength;
  private int secondLength;
  /**
   * Bytes returned so far across both ranges. It stops growing at firstLength plus secondLength,
   * because past that read returns before the increment.
   */
  private int position = 0;

  public ByteSequenceStream(byte[] first, int firstOffset, int firstLength, byte[] second, int secondOffset, int secondLength) {
    this.first = first;
    this.second = second;
    this.firstOffset = firstOffset;
    this.secondOffset = secondOffset;
    this.firstLength = firstLength;
    this.secondLength = secondLength;
  }

  /**
   * With firstLength 2 and secondLength 3, positions 0 and 1 come from first, positions 2 to 4
   * come from second at secondOffset plus 0 to 2, and position 5 gives -1. Only this single-byte
   * read is overridden, so InputStream's bulk reads also go through it.
   */
  public int read() {
    int value;
    if(this.position < this.firstLength) {
      value = this.first[this.firstOffset + this.position];
    } else {
      if(this.position >= this.firstLength + this.secondLength) {
        return -1;
      }

      value = this.second[this.secondOffset + this.position - this.firstLength];
    }

    // Bytes are signed, so -1 becomes 255. This keeps results in 0 to 255 and keeps data bytes
    // apart from the -1 end marker.
    if(value < 0) {
      value += 256;
    }

    ++this.position;
    return value;
  }
}
