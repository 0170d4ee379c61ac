// Adapter (stand-in) over nashorn-core's Source; see stubs/parser/Parser.java.
package parser;

import org.openjdk.nashorn.internal.runtime.Source;

/**
 * A named script text to parse.
 */
public final class ScriptResult {
    private final Source source;

    private ScriptResult(Source source) {
        this.source = source;
    }

    public static ScriptResult parse(String name, String text) {
        return new ScriptResult(Source.sourceFor(name, text));
    }

    public int getLength() {
        return source.getLength();
    }

    Source getSource() {
        return source;
    }
}
