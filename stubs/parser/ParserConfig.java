// Adapter (stand-in): the options handed to nashorn-core's parser; see stubs/parser/Parser.java.
package parser;

public final class ParserConfig {
    final boolean es6;
    final boolean module;

    private ParserConfig(boolean es6, boolean module) {
        this.es6 = es6;
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int languageVersion = 5;
        private boolean module;

        /**
         * ECMAScript edition; 6 and later parse as ES6, the newest nashorn-core knows.
         */
        public Builder setLanguageVersion(int languageVersion) {
            this.languageVersion = languageVersion;
            return this;
        }

        public Builder setModule(boolean module) {
            this.module = module;
            return this;
        }

        public ParserConfig build() {
            return new ParserConfig(languageVersion >= 6, module);
        }
    }
}
