/*
 * Shows markdown as a list: text is parsed by a lazily built Markwon, split into the root's direct
 * children, and each child is bound as one row, with fenced code blocks and tables using their own
 * row layouts. Relative image paths are resolved against a directory set by setMdFileParentPath,
 * and tapped links go to an optional resolver before being opened externally. The adapter and
 * layout manager are fixed in init.
 */
package com.valrodex.jskit.cell;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.jskit.R;

import java.util.function.Predicate;

import java.io.File;
import java.util.List;

import io.noties.markwon.image.destination.ImageDestinationProcessor;
import app.runtime.AppLog;
import io.noties.markwon.MarkwonReducer;
import io.noties.markwon.Markwon;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.Node;
import io.noties.markwon.recycler.MarkwonAdapter;
import io.noties.markwon.recycler.SimpleEntry;
import app.render.RendererFactory;
import io.noties.markwon.recycler.table.TableEntry;
import org.commonmark.ext.gfm.tables.TableBlock;
import app.util.UrlOpener;

public class MarkdownView extends RecyclerView {
    private Markwon markwon;
    private MarkwonReducer registry;
    private Predicate<String> linkResolver;
    private MarkwonAdapter adapter;
    private String mdFileParentPath;

    public MarkdownView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The resolver returns true to claim a link; otherwise the URL is opened through UrlOpener,
     * and a missing activity to handle it is only logged. The return value is true on every path.
     */
    private boolean handleLink(String url) {
        boolean keepGoing = true;
        if (linkResolver != null) {
            keepGoing = !linkResolver.test(url);
        }
        if (keepGoing) {
            final Uri oldUri = Uri.parse(url);
            final Context context = getContext();
            try {
                UrlOpener.open(context, oldUri);
            } catch (ActivityNotFoundException e) {
                AppLog.warn("LinkResolverDef", "Actvity was not found for the link: '" + url + "'");
            }
        }
        return true;
    }

    private void init(Context context) {

        registry = MarkwonReducer.directChildren();
        adapter = MarkwonAdapter.builder(R.layout.item_md_node, R.id.text_view)
                .reducer(registry)
                .include(FencedCodeBlock.class, SimpleEntry.create(R.layout.item_md_node_code_block, R.id.text_view))
                .include(TableBlock.class, TableEntry.create(builder -> configureTable(builder)))
                .build();
        // No item animator, so the full rebind in setText swaps rows without change animations.
        super.setItemAnimator(null);
        super.setLayoutManager(new LinearLayoutManager(getContext()));
        // super is called directly because this class's overrides of setAdapter and
        // setLayoutManager throw.
        super.setAdapter(adapter);
    }

    private static void configureTable(TableEntry.Builder builder) {
        builder.tableLayout(R.layout.item_md_node_table_block, R.id.table_layout)
                .textLayoutIsRoot(R.layout.view_md_table_entry_cell);
    }

    public Markwon getMarkwon() {
        if (markwon == null) {
            // Created once; mdFileParentPath is read each time an image destination is processed,
            // so it only needs to be set before setText.
            markwon = RendererFactory.create(getContext(), new ImageDestinationProcessor() {
                @Override
                public String process(String destination) {
                    if (mdFileParentPath != null) {
                        final Uri moved = Uri.parse(destination);
                        String scheme = moved.getScheme();
                        // Is relative path
                        if ((scheme == null || scheme.length() == 0) && !destination.startsWith("/")) {
                            // ==> relative file path
                            Uri newFileUri = Uri.fromFile(new File(mdFileParentPath, destination));
                            destination = newFileUri.toString();
                        }
                    }
                    return destination;
                }
            }, MarkdownView.this::handleLink);
        }
        return markwon;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        throw new UnsupportedOperationException();
    }

    public void setLinkResolver(Predicate<String> linkResolver) {
        this.linkResolver = linkResolver;
    }

    public void setMdFileParentPath(String mdFileParentPath) {
        this.mdFileParentPath = mdFileParentPath;
    }

    public void setText(String markdown) {
        Node node = getMarkwon().parse(markdown);
        setText(node);
    }

    public void setText(Node markdownNode) {
        // Each direct child of the root becomes one adapter item.
        List<Node> here = registry.reduce(markdownNode);
        adapter.setParsedMarkdown(getMarkwon(), here);
        // The whole list is rebound because the old and new node lists are not compared.
        adapter.notifyDataSetChanged();
    }
}
