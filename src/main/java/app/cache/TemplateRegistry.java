package app.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.uf89_2;

/**
 * Template nodes keyed by their own id. get and remove take that same id.
 */
public final class TemplateRegistry {

    private final uf89_2<ViewNode> nodes = new uf89_2<>();

    public void clear() {
        nodes.ྈ̻ྂྤྰ();
    }

    @Nullable
    public ViewNode get(int templateId) {
        return nodes.ྉ(templateId);
    }

    public void add(@NonNull ViewNode node) {
        nodes.ྉ͍ྒྐૣ(node.getId(), node);
    }

    public void remove(int templateId) {
        nodes.ྉ̦̣͌̓̕(templateId);
    }
}
