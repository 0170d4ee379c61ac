/*
 * Maps a file path to a Prism4j language name and builds the highlighter that uses those names.
 * detectLanguage lowercases the path's extension and matches it against dot-prefixed labels, so
 * every name it returns must be one that the bundled grammar locator covers. create pairs that
 * locator with the default theme.
 */
package app.resource;

import io.noties.markwon.syntax.Prism4jSyntaxHighlight;
import io.noties.markwon.syntax.Prism4jThemeDefault;
import io.noties.markwon.syntax.SyntaxHighlight;
import io.noties.prism4j.Prism4j;
import io.noties.prism4j.annotations.PrismBundle;

// The bundler generates GrammarLocatorDef with the grammars of the languages detectLanguage names.
@PrismBundle(include = {"javascript", "json", "kotlin", "python", "java", "markdown", "dart", "c", "cpp"},
        grammarLocatorClassName = ".GrammarLocatorDef")
public class LanguageDetector {

    public static String detectLanguage(String filepath) {
        if (filepath != null) {
            // Lowercasing lets "Main.KT" match ".kt" and yield "kotlin". Both ".h" and ".hpp"
            // headers share the cpp grammar, and an unknown extension gives null, as a null path
            // does.
            String ext = io.github.lorrito.jscore.FileUtils.getExtension(filepath).toLowerCase();
            return switch (ext) {
                case ".js", ".mjs" -> "javascript";
                case ".json" -> "json";
                case ".kt" -> "kotlin";
                case ".py" -> "python";
                case ".java" -> "java";
                case ".md" -> "markdown";
                case ".dart" -> "dart";
                case ".c" -> "c";
                case ".cpp", ".hpp", ".h" -> "cpp";
                default -> null;
            };
        }
        return null;
    }

    public static SyntaxHighlight create() {
        return Prism4jSyntaxHighlight.create(new Prism4j(new GrammarLocatorDef()),
                Prism4jThemeDefault.create());
    }
}
