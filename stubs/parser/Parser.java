// Adapter (stand-in) joining the editor's syntax check (com.valrodex.jskit.cell.ErrorTipView) to
// nashorn-core's JavaScript lexer and parser (org.openjdk.nashorn:nashorn-core, served): the
// stubs/parser classes and stubs/app/parser/TokenType give nashorn's internals the names the
// editor calls.
package parser;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.function.LongConsumer;

import org.openjdk.nashorn.internal.parser.Lexer;
import org.openjdk.nashorn.internal.parser.TokenStream;
import org.openjdk.nashorn.internal.runtime.ParserException;
import org.openjdk.nashorn.internal.runtime.ScriptEnvironment;
import org.openjdk.nashorn.internal.runtime.Source;
import org.openjdk.nashorn.internal.runtime.options.Options;

public final class Parser {
    private final ParserConfig config;
    private final ScriptResult script;
    private final ErrorManager errors;

    public Parser(ParserConfig config, ScriptResult script, ErrorManager errors) {
        this.config = config;
        this.script = script;
        this.errors = errors;
    }

    /**
     * Hands every token of the range, comments included, to tokens, then parses the range and
     * reports syntax errors to the ErrorManager. Tokens stop at a lexical error. nashorn's line-end
     * markers are left out: they mark lines, not text.
     */
    public void parse(String scriptName, int start, int length, LongConsumer tokens) {
        Source source = script.getSource();
        TokenStream stream = new TokenStream();
        Lexer lexer = new Lexer(source, start, length, stream, false, config.es6, false);
        try {
            for (int k = 0; ; k++) {
                while (k > stream.last()) {
                    if (stream.isFull()) {
                        stream.grow();
                    }
                    lexer.lexify();
                }
                long token = stream.get(k);
                org.openjdk.nashorn.internal.parser.TokenType type =
                        org.openjdk.nashorn.internal.parser.Token.descType(token);
                if (type == org.openjdk.nashorn.internal.parser.TokenType.EOF) {
                    break;
                }
                if (type != org.openjdk.nashorn.internal.parser.TokenType.EOL) {
                    tokens.accept(token);
                }
            }
        } catch (ParserException e) {
            // The parse below reports the same error.
        }
        Options options = new Options("nashorn");
        options.set("language", config.es6 ? "es6" : "es5");
        PrintWriter quiet = new PrintWriter(Writer.nullWriter());
        org.openjdk.nashorn.internal.parser.Parser parser = new org.openjdk.nashorn.internal.parser.Parser(
                new ScriptEnvironment(options, quiet, quiet), source, errors);
        if (config.module) {
            parser.parseModule(scriptName, start, length);
        } else {
            parser.parse(scriptName, start, length, 0);
        }
    }
}
