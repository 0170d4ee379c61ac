/*
 * Abstract script bridge built on ForwardingJSCore. Subclasses supply source definition, module
 * and class binding, and the resolver, reader, mapper, finder and logger. The base class itself
 * only stores two untyped values, environment and options. They sit in volatile fields, so a value
 * set on one thread is seen by readers on another.
 */
package io.github.lorrito.jscore;

import java.util.function.BiFunction;

public abstract class ScriptBridge extends ForwardingJSCore {

    private volatile Object environment;

    private volatile Object options;

    /**
     * uiHandler is passed unchanged to ForwardingJSCore.
     */
    protected ScriptBridge(JscMessageLoop uiHandler) {
        super(uiHandler);
    }

    public abstract void defineSource(String name, String code);

    public abstract void bindModule(String shortName, String fullPath);

    public abstract ValueResolver getValueResolver();

    public abstract SourceReader getSourceReader();

    public abstract NameMapper getNameMapper();

    public abstract JscClassFinder getClassFinder();

    public abstract MessageLogger getLogger();

    public abstract int getId();

    public abstract void bindClass(String name, Class clazz);

    public abstract void registerClasses(Class... classes);

    public abstract void setReferenceReader(BiFunction<String, String, String> reader);

    public Object getEnvironment() {
        return environment;
    }

    public void setEnvironment(Object environment) {
        this.environment = environment;
    }

    public Object getOptions() {
        return options;
    }

    public void setOptions(Object options) {
        this.options = options;
    }
}
