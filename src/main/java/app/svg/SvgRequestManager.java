/*
 * Hands out SvgRequestBuilder instances by overriding the superclass's generic builder factory.
 * The other builder-returning methods cast the superclass result, and those casts succeed only
 * when that result comes from this factory. Default options are converted to SvgRequestOptions
 * before the superclass stores them.
 */
package app.svg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.uf88ufae_2;

import java.io.File;

import uf89u81cud3buf73u956.uf89ufb5ub63u35bu309u30a_2;

import uf89ufb9ufb1.uf89u30du34bu93au35bu36au315_2;

public class SvgRequestManager extends uf88ufae_2 {
    public SvgRequestManager(
            com.bumptech.glide.uf89u331ue47_2 glide,
            uf89ufb9ufb1.uf88ufae_2 lifecycle,
            uf89u30du34bu93au35bu36au315_2 treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public SvgRequestBuilder<Bitmap> ྉ̦̣͌̓̕() {
        return (SvgRequestBuilder<Bitmap>) super.ྉ̦̣͌̓̕();
    }

    // Wraps plain default options so builders always receive SvgRequestOptions.
    @Override
    protected void ྉྜ(uf89ufb5ub63u35bu309u30a_2 defaultOptions) {
        // An object that is already SvgRequestOptions passes through unchanged; any other object
        // is applied to a new SvgRequestOptions through its options-taking method.
        super.ྉྜ(defaultOptions instanceof SvgRequestOptions
                ? defaultOptions
                : new SvgRequestOptions().ྉ͍ྒྐૣ(defaultOptions));
    }

    @Override
    public <T> SvgRequestBuilder<T> ྈྮ(Class<T> resourceClass) {
        // The two inherited fields fill the constructor's glide and context positions, and this
        // manager becomes the builder's request manager.
        return new SvgRequestBuilder<T>(ྈ̻ྂྤྰ, this, resourceClass, ྉ̱็);
    }

    @Override
    public SvgRequestBuilder<Drawable> ྉͫ̑ྲྀྟ(String string) {
        return (SvgRequestBuilder<Drawable>) super.ྉͫ̑ྲྀྟ(string);
    }

    @Override
    public SvgRequestBuilder<Drawable> ྈཱུ̙́(File file) {
        return (SvgRequestBuilder<Drawable>) super.ྈཱུ̙́(file);
    }

    @Override
    public SvgRequestBuilder<Drawable> ྉ̮ࣔࠠྗ̓() {
        return (SvgRequestBuilder<Drawable>) super.ྉ̮ࣔࠠྗ̓();
    }
}
