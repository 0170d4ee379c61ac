/*
 * Wraps a JscMessageLoop and passes each shown call straight to it, returning the delegate's
 * result unchanged. Subclasses can override single methods to intercept them while the rest still
 * reach the delegate. The second constructor builds the delegate itself as a JSCoreJNI from a name
 * and an EventLoop.
 */
package io.github.lorrito.jscore;

import android.os.MessageQueue;

public class ForwardingJSCore implements JscMessageLoop {
    /**
     * Every call is routed here; the wrapper keeps no state of its own.
     */
    private final JscMessageLoop delegate;

    public ForwardingJSCore(JscMessageLoop delegate) {
        this.delegate = delegate;
    }

    /**
     * Both constructors end in the single-argument one, so delegate is assigned exactly once.
     */
    public ForwardingJSCore(String name, EventLoop eventLoop) {
        this(new JSCoreJNI(name, eventLoop));
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMills) {
        return delegate.postDelayed(runnable, delayMills);
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public void setClassFinder(JscClassFinder jscClassFinder) {
        delegate.setClassFinder(jscClassFinder);
    }

    @Override
    public void setMessageLogger(MessageLogger messageLogger) {
        delegate.setMessageLogger(messageLogger);
    }

    @Override
    public boolean evalScript(String name) {
        return delegate.evalScript(name);
    }

    @Override
    public void post(Runnable runnable) {
        delegate.post(runnable);
    }

    @Override
    public void removePending(Runnable runnable) {
        delegate.removePending(runnable);
    }

    @Override
    public void setValueResolver(ValueResolver valueResolver) {
        delegate.setValueResolver(valueResolver);
    }

    @Override
    public void setNameMapper(NameMapper nameMapper) {
        delegate.setNameMapper(nameMapper);
    }

    @Override
    public boolean postToLoop(Runnable runnable) {
        return delegate.postToLoop(runnable);
    }

    @Override
    public void addIdleHandler(MessageQueue.IdleHandler idleHandler) {
        delegate.addIdleHandler(idleHandler);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        delegate.removeCallbacks(runnable);
    }

    @Override
    public void setSourceReader(SourceReader sourceReader) {
        delegate.setSourceReader(sourceReader);
    }
}
