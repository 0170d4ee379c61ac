package app.cache;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Extends ViewBuilder with checks made on a parent before adding, removing or moving a child.
 */
public interface ViewGroupCallback<T extends ViewGroup> extends ViewBuilder<T> {
    boolean canAddChild(@NonNull T parent, @NonNull ViewNode child);

    boolean canRemoveChild(@NonNull T parent, @NonNull ViewNode child);

    boolean canMoveChild(@NonNull T parent, @NonNull ViewNode child, int targetIndex);
}
