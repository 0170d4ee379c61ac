/*
 * Keeps the return type SvgRequestBuilder across a chain of calls on its generic superclass, so
 * callers never fall back to the superclass type mid-chain. Every override passes its arguments
 * unchanged to the superclass method and casts the result. The class adds no fields or behaviour
 * of its own. Each cast succeeds only if the superclass returns this object or a copy whose
 * runtime class is still SvgRequestBuilder.
 */
package app.svg;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.uf88ufae_2;
import com.bumptech.glide.uf88ufb1uae2ue4c_2;

import java.io.File;

import uf88ue34ue4buf82uf37.uf89u1033u353u340_2;

import uf88uf94u30cu36a.uf88uf73u365u304uafbu32eu348_2;

public class SvgRequestBuilder<TranscodeType> extends uf88ufb1uae2ue4c_2<TranscodeType> {
    /**
     * The constructor is package-private, so only code in app.svg can create builders;
     * SvgRequestManager does so, passing itself as the request manager.
     */
    SvgRequestBuilder(com.bumptech.glide.uf89u331ue47_2 glide, uf88ufae_2 requestManager,
                             Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> clone() {
        // The cast holds only if the superclass copy keeps the runtime class, as Object.clone
        // does; otherwise every call chained after clone would fail here.
        return (SvgRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྈྔ̌ͪ(File file) {
        return (SvgRequestBuilder<TranscodeType>) super.ྈྔ̌ͪ(file);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྈྵ(Object model) {
        return (SvgRequestBuilder<TranscodeType>) super.ྈྵ(model);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྉྯิࠪ(String string) {
        return (SvgRequestBuilder<TranscodeType>) super.ྉྯิࠪ(string);
    }

    /**
     * The listener is typed on TranscodeType, so it must accept the same result type this builder
     * produces.
     */
    @Override
    public SvgRequestBuilder<TranscodeType> ྉྦྷၠ̬ླ഼(
            uf89u81cud3buf73u956.uf89uf72u324uf7aufa7_2<TranscodeType> listener) {
        return (SvgRequestBuilder<TranscodeType>) super.ྉྦྷၠ̬ླ഼(listener);
    }

    /**
     * The wildcard lets options of any type parameter through, including SvgRequestOptions
     * instances.
     */
    @Override
    public SvgRequestBuilder<TranscodeType> ྉ͍ྒྐૣ(uf89u81cud3buf73u956.uf89u34duf92uf90uae3_2<?> options) {
        return (SvgRequestBuilder<TranscodeType>) super.ྉ͍ྒྐૣ(options);
    }

    /**
     * The transformation is typed on Bitmap, not on TranscodeType, so it applies whatever result
     * type the builder has.
     */
    @Override
    public SvgRequestBuilder<TranscodeType> ྉ͓̮ͩႆྕ(
            uf89u1033u353u340_2<Bitmap> transformation) {
        return (SvgRequestBuilder<TranscodeType>) super.ྉ͓̮ͩႆྕ(transformation);
    }

    /**
     * Any class is accepted here; nothing in this override checks it against TranscodeType.
     */
    @Override
    public SvgRequestBuilder<TranscodeType> ྉ(Class<?> resourceClass) {
        return (SvgRequestBuilder<TranscodeType>) super.ྉ(resourceClass);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྉ̣̪ͯྯ() {
        return (SvgRequestBuilder<TranscodeType>) super.ྉ̣̪ͯྯ();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྉྚ() {
        return (SvgRequestBuilder<TranscodeType>) super.ྉྚ();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྈࣺ͖̀ႅႅ() {
        return (SvgRequestBuilder<TranscodeType>) super.ྈࣺ͖̀ႅႅ();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྉ̙̙ࠜ̿̚(uf88ue34ue4buf82uf37.uf89u331ue47_2 format) {
        return (SvgRequestBuilder<TranscodeType>) super.ྉ̙̙ࠜ̿̚(format);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྉဳ͓̀(uf88uf73u365u304uafbu32eu348_2 strategy) {
        return (SvgRequestBuilder<TranscodeType>) super.ྉဳ͓̀(strategy);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྉྣ͍ྼ() {
        return (SvgRequestBuilder<TranscodeType>) super.ྉྣ͍ྼ();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྉဳྟ͌ྱ(boolean flag) {
        return (SvgRequestBuilder<TranscodeType>) super.ྉဳྟ͌ྱ(flag);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྉིེ̤ྦྷ() {
        return (SvgRequestBuilder<TranscodeType>) super.ྉིེ̤ྦྷ();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྉ̱็() {
        return (SvgRequestBuilder<TranscodeType>) super.ྉ̱็();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྈྃಁ૿ྵ̭̙(uf89u324u338.uf88ufae_2 strategy) {
        return (SvgRequestBuilder<TranscodeType>) super.ྈྃಁ૿ྵ̭̙(strategy);
    }

    /**
     * Both values go to the superclass unchecked, so any int, negative or zero included, reaches
     * it.
     */
    @Override
    public SvgRequestBuilder<TranscodeType> ྈ̃͟ྖཱུ(int width, int height) {
        return (SvgRequestBuilder<TranscodeType>) super.ྈ̃͟ྖཱུ(width, height);
    }

    /**
     * T ties the value's type to the option's type parameter, so a mismatched value is rejected at
     * compile time.
     */
    @Override
    public <T> SvgRequestBuilder<TranscodeType> ྈ̗(
            uf88ue34ue4buf82uf37.uf89u827u485u30bufbau300u35b_2<T> option,
            T value
    ) {
        return (SvgRequestBuilder<TranscodeType>) super.ྈ̗(option, value);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྈ̜(
            com.bumptech.glide.uf89u1033u353u340_2 priority) {
        return (SvgRequestBuilder<TranscodeType>) super.ྈ̜(priority);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> ྈྟ͒͐(int value) {
        return (SvgRequestBuilder<TranscodeType>) super.ྈྟ͒͐(value);
    }

    /**
     * The float is passed on as given, with no range check in this class.
     */
    @Override
    public SvgRequestBuilder<TranscodeType> ྈ̉ืͬ̓(float sizeMultiplier) {
        return (SvgRequestBuilder<TranscodeType>) super.ྈ̉ืͬ̓(sizeMultiplier);
    }

    /**
     * The flag is forwarded as is; this class keeps no copy of it.
     */
    @Override
    public SvgRequestBuilder<TranscodeType> ྈ̢̒ͧึૻ̄(boolean flag) {
        return (SvgRequestBuilder<TranscodeType>) super.ྈ̢̒ͧึૻ̄(flag);
    }
}
