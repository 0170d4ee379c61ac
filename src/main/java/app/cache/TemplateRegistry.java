/*
 * Holds template nodes keyed by their pid. PageManager removes entries by template id and empties
 * the registry on clear.
 */
package app.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

public final class TemplateRegistry {

    private final SparseArrayCompat<ViewNode> nodes = new SparseArrayCompat<>();

    public void clear() {
        nodes.clear();
    }

    @Nullable
    public ViewNode get(int templateId) {
        return nodes.get(templateId);
    }

    public void add(@NonNull ViewNode node) {
        // A node whose pid is already present replaces the earlier one.
        nodes.put(node.getPid(), node);
    }

    public void remove(int templateId) {
        nodes.remove(templateId);
    }
}
