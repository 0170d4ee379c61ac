package app.render;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.function.Predicate;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.image.destination.ImageDestinationProcessor;
import io.noties.markwon.recycler.table.TableEntryPlugin;

/**
 * Builds the markdown renderer used for dialogs and previews: tables as cell.MarkdownView's table
 * entries read them (TablePlugin would take the cells' text for a TextView's table spans), links
 * handed to linkHandler, and image destinations rewritten by destinations when one is given.
 */
public final class RendererFactory {
    private RendererFactory() {
    }

    public static Markwon create(Context context, @Nullable ImageDestinationProcessor destinations,
                                 Predicate<String> linkHandler) {
        return Markwon.builder(context)
                .usePlugin(TableEntryPlugin.create(context))
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureConfiguration(@NonNull MarkwonConfiguration.Builder builder) {
                        if (destinations != null) {
                            builder.imageDestinationProcessor(destinations);
                        }
                        builder.linkResolver((view, link) -> linkHandler.test(link));
                    }
                })
                .build();
    }
}
