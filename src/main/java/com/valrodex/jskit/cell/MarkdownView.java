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

import link.HeaderItem;
import app.runtime.AppLog;
import markdown.MarkdownPluginRegistry;
import markdown.MarkdownRenderer;
import node.CodeBlockNode;
import node.MarkdownNode;
import recycler.RecyclerAdapterBuilder;
import recycler.SettingItem;
import resource.MarkdownFactory;
import tableadapter.TableBlockEntry;
import tables.TableBlock;
import app.util.UrlOpener;

/**
 * Renders markdown as a list with one item per flattened node. The adapter and layout manager are
 * fixed here, and the public setters throw.
 */
public class MarkdownView extends RecyclerView {
    private MarkdownRenderer markwon;
    private MarkdownPluginRegistry registry;
    private Predicate<String> linkResolver;
    private RecyclerAdapterBuilder adapter;
    private String mdFileParentPath;

    public MarkdownView(Context context) {
        super(context);
        init(context);
    }

    /**
     * A resolver returning true consumes the link. Otherwise the URL is opened externally, and a
     * missing activity is only logged. Always reports the link as handled.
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

        // The same registry builds the adapter and flattens nodes in setText, so the two agree on
        // node types.
        registry = MarkdownPluginRegistry.create();
        adapter = RecyclerAdapterBuilder.of(R.layout.item_md_node, R.id.text_view)
                .withRegistry(registry)
                .addType(CodeBlockNode.class, SettingItem.of(R.layout.item_md_node_code_block, R.id.text_view))
                .addType(TableBlock.class, TableBlockEntry.create(builder -> configureTable(builder)))
                .build();
        // super is required because this class's overrides throw. A null animator means rebinding
        // does not animate items.
        super.setItemAnimator(null);
        super.setLayoutManager(new LinearLayoutManager(getContext()));
        super.setAdapter(adapter);
    }

    private static void configureTable(TableBlockEntry.Builder builder) {
        builder.layout(R.layout.item_md_node_table_block, R.id.table_layout)
                .cellLayout(R.layout.view_md_table_entry_cell);
    }

    /**
     * Built on first use. The resolver reads mdFileParentPath when each link resolves, so a later
     * setMdFileParentPath still applies.
     */
    public MarkdownRenderer getMarkwon() {
        if (markwon == null) {
            markwon = MarkdownFactory.create(getContext(), new HeaderItem() {
                @Override
                public String resolve(String destination) {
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
        MarkdownNode node = getMarkwon().toMarkdown(markdown);
        setText(node);
    }

    public void setText(MarkdownNode markdownNode) {
        // The node tree becomes a flat list, one adapter item per node.
        List<MarkdownNode> here = registry.flatten(markdownNode);
        adapter.bind(getMarkwon(), here);
        adapter.notifyDataChanged();
    }
}
