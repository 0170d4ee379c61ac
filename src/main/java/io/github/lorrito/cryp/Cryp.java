/*
 * Streams data from an InputStream through a native transform and writes the result to an
 * OutputStream. The constructor creates a native context from the key and the encode flag. pump
 * then loops: it asks native code how many input bytes it wants, fills a direct buffer from the
 * input, lets native code process it and drains any output, until native code reports no more. The
 * native context is freed by close, which pump calls when it finishes and finalize calls as a
 * fallback.
 */
package io.github.lorrito.cryp;

import androidx.annotation.Keep;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.io.StreamBuffers;

public final class Cryp implements Closeable {
	static {
		System.loadLibrary("cryp");
	}

	private final InputStream input;
	private final OutputStream output;
	private long handle;
	private volatile boolean running;

	public Cryp(String key, InputStream inputStream, OutputStream outputStream, boolean encode) {
		input = inputStream;
		output = outputStream;
		handle = nativeInit(key, encode);
		running = false;
	}

	@Keep
	private static native int getInSize(long address);

	@Keep
	private static native int getOutSize(long address);

	@Keep
	private static native void nativeFree(long address);

	@Keep
	private static native long nativeInit(String key, boolean encode);

	@Keep
	private static native int next(long address);

	@Keep
	private static native int process(long address, ByteBuffer in, ByteBuffer out, boolean end);

	@Override
	public void close() {
		// handle is zeroed before nativeFree, so a second close, such as the one from finalize
		// after pump, frees nothing twice.
		if (handle != 0L) {
			long address = handle;
			handle = 0L;
			nativeFree(address);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}

	public boolean isClosed() {
		return handle == 0L;
	}

	public final void pump() throws IOException {
		// The running flag keeps a second pump from entering the loop while one is active, and a
		// closed object has no context left to pump.
		if (running || this.isClosed()) {
			return;
		}
		running = true;
		final long hc = this.handle;
		int inSize = getInSize(hc);
		int outSize = getOutSize(hc);
		ByteBuffer in = ByteBuffer.allocateDirect(inSize);
		ByteBuffer out = ByteBuffer.allocateDirect(outSize);
		byte[] buffer = new byte[256];
		for (; ; ) {
			final int size = next(hc);
			((Buffer) in).clear();
			boolean end = StreamBuffers.fill(input, in, size, buffer);
			((Buffer) in).flip();
			// 0: stop, 1: output ready, 2: output ready and no more to come
			final int ready = process(hc, in, out, end);
			if (ready == 0) {
				break;
			} else if (ready == 1) {
				((Buffer) out).rewind();
				StreamBuffers.drain(out, output, out.remaining(), buffer);
			} else if (ready == 2) {
				((Buffer) out).rewind();
				StreamBuffers.drain(out, output, out.remaining(), buffer);
				break;
			}
		}
		close();
		running = false;
	}
}
