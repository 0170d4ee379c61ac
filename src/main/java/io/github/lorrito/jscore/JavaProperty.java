/*
 * Base for reflected members, holding an integer tag that tells property kinds apart; JavaMethod
 * passes 2.
 */
package io.github.lorrito.jscore;

import androidx.annotation.Keep;

abstract class JavaProperty {

    public final int propType;

    public JavaProperty(int propType) {
        this.propType = propType;
    }

    @Keep
    public int getPropType() {
        return propType;
    }

}
