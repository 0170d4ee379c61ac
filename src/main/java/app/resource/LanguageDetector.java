package app.resource;

import app.editor.EditorLanguage;
import app.editor.ThemeType;

public class LanguageDetector {

    public static String detectLanguage(String filepath) {
        if (filepath != null) {
            // Lowercased so extension matching ignores case; the cases carry the leading dot.
            String ext = io.github.lorrito.jscore.uf89ufb5ub63u35bu309u30a_2.ྉ̮ࣔࠠྗ̓(filepath).toLowerCase();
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
                // Unlisted extensions, like a null path, give null.
                default -> null;
            };
        }
        return null;
    }

    public static EditorLanguage createLanguage() {
        return EditorLanguage.create(LanguageResources.getGrammarDirectory(),
                ThemeType.fromId(0));
    }
}
