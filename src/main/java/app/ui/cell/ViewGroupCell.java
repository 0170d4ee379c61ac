/*
 * Base for cells combining prop binding with child insert, update and removal callbacks.
 */
package app.ui.cell;

import android.view.ViewGroup;

import app.cache.ViewGroupCallback;

public abstract class ViewGroupCell<T extends ViewGroup> extends BaseViewCell<T> implements ViewGroupCallback<T> {

}
