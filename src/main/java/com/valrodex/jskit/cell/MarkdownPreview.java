/*
 * Shows a markdown editor and its rendered preview as two swipeable pages of a ViewPager2. Each
 * editor change schedules a render; rendering copies the editor text, parses it through
 * TaskRunner.runAsync and hands the resulting node to the markdown view. Renders after the first
 * are debounced, and selecting the preview page runs one that is still waiting at once.
 */
package com.valrodex.jskit.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.commonmark.node.Node;

import app.util.TaskRunner;

import java.util.function.Predicate;

import java.io.File;

public class MarkdownPreview extends FrameLayout {
    private MarkdownEditor editor;
    private ViewPager2 viewPager;
    private MarkdownView markdownView;
    private boolean firstRun = true;
    private boolean renderPending = false;

    public MarkdownPreview(Context context) {
        super(context);
        init(context);
    }

    // Renders at once the first time, later edits are debounced by three seconds.
    private void scheduleRender() {
        // Set first, so that a page switch before the delayed task fires knows a render is still
        // owed.
        renderPending = true;
        if (firstRun) {
            renderTask.run();
            firstRun = false;
        } else {
            // Removing before posting restarts the delay on each edit: edits at 0 s and 1 s give
            // one render at 4 s, unless the preview page is opened earlier.
            TaskRunner.removeCallbacks(renderTask);
            TaskRunner.postDelayed(renderTask, 3000L);
        }
    }

    private void init(Context context) {
        viewPager = new ViewPager2(context);
        PreviewAdapter adapter = new PreviewAdapter();
        editor = new MarkdownEditor(context);
        editor.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        markdownView = new MarkdownView(context);
        markdownView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        editor.setOnTextChangedAction(
                this::scheduleRender
        );
        viewPager.setAdapter(adapter
        );
        ((RecyclerView) viewPager.getChildAt(0)).setHasFixedSize(true);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Render a pending edit right away when the preview page comes up.
                if (position == 1 && renderPending) {
                    TaskRunner.removeCallbacks(renderTask);
                    renderTask.run();
                }
            }
        });
        addView(viewPager, new LayoutParams(-1, -1));
    }

    private void showNode(Node node) {
        // A null parse result leaves the previous rendering on screen.
        if (node != null) {
            markdownView.setText(node);
        }
    }

    private Node parseMarkdown(String content) {
        return markdownView.getMarkwon().parse(content);
    }

    private final Runnable renderTask = () -> {
        render();
    };

    private void render() {
        renderPending = false;
        // The text is copied to a String before the async call, so later edits do not reach this
        // parse.
        String content = editor.getMDContent().toString();

        TaskRunner.runAsync(() -> parseMarkdown(content), node -> showNode(node));
    }

    public void setLinkResolver(Predicate<String> resolver) {
        markdownView.setLinkResolver(resolver);
    }

    public void loadFile(String path) {
        // getParent returns null for a path with no parent directory, and that null is passed on
        // to the markdown view.
        markdownView.setMdFileParentPath(new File(path).getParent());
        editor.setFilePath(path);
    }

    static class PreviewHolder extends RecyclerView.ViewHolder {
        public PreviewHolder(View view) {
            super(view);
        }
    }

    private class PreviewAdapter extends RecyclerView.Adapter<PreviewHolder> {
        @Override
        public int getItemCount() {
            // Two pages: position 0 is the editor, position 1 the preview.
            return 2;
        }

        @Override
        public PreviewHolder onCreateViewHolder(ViewGroup parent, int vct) {
            parent.getContext();
            switch (vct) {
                case 0: {
                    return new PreviewHolder(editor);
                }
                case 1: {
                    return new PreviewHolder(markdownView);
                }
            }
            return null;
        }

        @Override
        public void onBindViewHolder(PreviewHolder holder, int i) {

        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
}
