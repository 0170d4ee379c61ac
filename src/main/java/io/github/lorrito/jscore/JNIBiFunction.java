/*
 * Forwards a two-argument call to native code: apply passes both arguments, together with the
 * bound NativeInstance, to _on_apply, and dispose releases that instance.
 */
package io.github.lorrito.jscore;

import androidx.annotation.Keep;

final class JNIBiFunction {
	@Keep
	private final NativeInstance _native_instance;

	@Keep
	private JNIBiFunction() {
		_native_instance = new NativeInstance(this);
	}

	@Keep
	private native Object _on_apply(Object instance, Object t1, Object t2);

	public void dispose() {
		_native_instance.dispose();
	}

	public Object apply(Object t1, Object t2) {
		return _on_apply(_native_instance, t1, t2);
	}
}
