package app.cache;

import android.content.Context;
import android.view.View;

import io.github.lorrito.jscore.JSMap;

/**
 * ViewRegistry shares one instance across all views of a name, so per-view state belongs on the
 * view or node.
 */
public interface ViewBuilder<T extends View> {
	/**
	 * Create a new view.
	 */
	T create(Context ctx);

	/**
	 * Bind a view to node.
	 */
	void bind(T view, ViewNode node);

	/**
	 * Apply new attrs.
	 */
	boolean handleProps(T view, ViewNode node, JSMap diffAttrs);
}
