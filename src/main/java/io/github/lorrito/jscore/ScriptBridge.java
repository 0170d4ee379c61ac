package io.github.lorrito.jscore;

/**
 * JS core that also exposes the resolver, source reader, name mapper, class finder and logger its
 * subclasses supply.
 */
public abstract class ScriptBridge extends ForwardingJSCore {

    protected ScriptBridge(JscMessageLoop uiHandler) {
        super(uiHandler);
    }

    public abstract void putAlias(String name, String code);

    public abstract ValueResolver getResolver();

    public abstract SourceReader getSourceReader();

    public abstract NameMapper getNameMapper();

    public abstract JscClassFinder getClassFinder();

    public abstract MessageLogger getLogger();

    public abstract int getState();

    public abstract void registerClass(String name, Class clazz);

    public abstract void registerClasses(Class... classes);
}
