package app.cache;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Extends ViewBuilder with the callbacks a parent gets for inserting, removing and updating a child.
 */
public interface ViewGroupCallback<T extends ViewGroup> extends ViewBuilder<T> {
    boolean insertChild(@NonNull T parent, @NonNull ViewNode child, int targetIndex);

    boolean removeChild(@NonNull T parent, @NonNull ViewNode child);

    boolean updateChild(@NonNull T parent, @NonNull ViewNode child);
}
