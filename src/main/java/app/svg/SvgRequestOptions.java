/*
 * Keeps the return type SvgRequestOptions across chained calls on its superclass. Each override
 * calls the superclass method with the same arguments and casts the result. The class is final and
 * adds no fields. The casts succeed only when the superclass returns this object or a copy of the
 * same runtime class. SvgRequestManager wraps plain default options in an instance of this class,
 * so the builders it creates get this type.
 */
package app.svg;

import android.graphics.Bitmap;

import uf88ue34ue4buf82uf37.uf89u1033u353u340_2;

import uf88uf94u30cu36a.uf88uf73u365u304uafbu32eu348_2;

import uf89u324u338.uf88ufae_2;

import uf89u81cud3buf73u956.uf89ufb5ub63u35bu309u30a_2;

public final class SvgRequestOptions extends uf89ufb5ub63u35bu309u30a_2 {
    @Override
    public SvgRequestOptions ྉ̙̙ࠜ̿̚(uf88ue34ue4buf82uf37.uf89u331ue47_2 format) {
        return (SvgRequestOptions) super.ྉ̙̙ࠜ̿̚(format);
    }

    @Override
    public SvgRequestOptions ྉဳ͓̀(uf88uf73u365u304uafbu32eu348_2 strategy) {
        return (SvgRequestOptions) super.ྉဳ͓̀(strategy);
    }

    @Override
    public SvgRequestOptions clone() {
        // The copy keeps the final runtime class only if the superclass copies the way
        // Object.clone does; the cast fails otherwise.
        return (SvgRequestOptions) super.clone();
    }

    @Override
    public SvgRequestOptions ྉ(Class<?> clazz) {
        return (SvgRequestOptions) super.ྉ(clazz);
    }

    @Override
    public SvgRequestOptions ྉ͍ྒྐૣ(uf89u81cud3buf73u956.uf89u34duf92uf90uae3_2<?> options) {
        // SvgRequestManager calls this on a new instance to wrap default options that are not
        // already SvgRequestOptions.
        return (SvgRequestOptions) super.ྉ͍ྒྐૣ(options);
    }

    @Override
    public SvgRequestOptions ྉྚ() {
        return (SvgRequestOptions) super.ྉྚ();
    }

    @Override
    public SvgRequestOptions ྉဳྟ͌ྱ(boolean flag) {
        return (SvgRequestOptions) super.ྉဳྟ͌ྱ(flag);
    }

    @Override
    public SvgRequestOptions ྉྣ͍ྼ() {
        return (SvgRequestOptions) super.ྉྣ͍ྼ();
    }

    @Override
    public SvgRequestOptions ྈ̢̒ͧึૻ̄(boolean flag) {
        return (SvgRequestOptions) super.ྈ̢̒ͧึૻ̄(flag);
    }

    @Override
    public SvgRequestOptions ྉ̣̪ͯྯ() {
        return (SvgRequestOptions) super.ྉ̣̪ͯྯ();
    }

    @Override
    public SvgRequestOptions ྈ̜(
            com.bumptech.glide.uf89u1033u353u340_2 priority) {
        return (SvgRequestOptions) super.ྈ̜(priority);
    }

    @Override
    public SvgRequestOptions ྈ̻ྂྤྰ() {
        return (SvgRequestOptions) super.ྈ̻ྂྤྰ();
    }

    /**
     * Width and height pass to the superclass unchecked, so any int, including zero or a negative
     * value, reaches it.
     */
    @Override
    public SvgRequestOptions ྈ̃͟ྖཱུ(int width, int height) {
        return (SvgRequestOptions) super.ྈ̃͟ྖཱུ(width, height);
    }

    @Override
    public SvgRequestOptions ྈྃಁ૿ྵ̭̙(uf88ufae_2 strategy) {
        return (SvgRequestOptions) super.ྈྃಁ૿ྵ̭̙(strategy);
    }

    @Override
    public SvgRequestOptions ྉ͓̮ͩႆྕ(uf89u1033u353u340_2<Bitmap> transformation) {
        return (SvgRequestOptions) super.ྉ͓̮ͩႆྕ(transformation);
    }

    @Override
    public SvgRequestOptions ྈࣺ͖̀ႅႅ() {
        return (SvgRequestOptions) super.ྈࣺ͖̀ႅႅ();
    }

    /**
     * T ties the value to the option's type parameter, so a value of the wrong type fails to
     * compile.
     */
    @Override
    public <T> SvgRequestOptions ྈ̗(
            uf88ue34ue4buf82uf37.uf89u827u485u30bufbau300u35b_2<T> option,
            T value
    ) {
        return (SvgRequestOptions) super.ྈ̗(option, value);
    }

    /**
     * The multiplier is forwarded without a range check in this class.
     */
    @Override
    public SvgRequestOptions ྈ̉ืͬ̓(float sizeMultiplier) {
        return (SvgRequestOptions) super.ྈ̉ืͬ̓(sizeMultiplier);
    }

    @Override
    public SvgRequestOptions ྈྟ͒͐(int value) {
        // The int is passed through unchanged; any validation happens only in the superclass.
        return (SvgRequestOptions) super.ྈྟ͒͐(value);
    }
}
