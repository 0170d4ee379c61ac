/*
 * Maps view type names to cell classes and lazily creates one builder per name by reflection,
 * caching it so later lookups of that name return the same instance. Because the cache is keyed by
 * name, "view-data" and "view-temp" share a class but each gets its own builder.
 */
package app.cache;

import android.view.View;

import app.runtime.AppLog;
import app.util.ReflectUtils;

import java.util.HashMap;
import java.util.Map;

import app.ui.cell.FrameCell;
import app.ui.cell.ImageCell;
import app.ui.cell.ListViewCell;
import app.ui.cell.TextCell;
import app.ui.cell.GroupPropsCell;
import app.ui.cell.MarkdownCell;
import app.ui.cell.ScrollCell;
import app.ui.cell.ContainerCell;

public final class ViewRegistry {
	private static final String TAG = "\u0f88\u0f9e";
	private static final Map<String, Class<?>> CLASSES = new HashMap<>();
	private static final Map<String, ViewBuilder<View>> BUILDERS = new HashMap<>();

	static {
		CLASSES.put("flex", ContainerCell.class);
		CLASSES.put("view-data", GroupPropsCell.class);
		CLASSES.put("view-temp", GroupPropsCell.class);
		CLASSES.put("list-view", ListViewCell.class);
		CLASSES.put("text", TextCell.class);
		CLASSES.put("image", ImageCell.class);
		CLASSES.put("page-ref", FrameCell.class);
		CLASSES.put("md-view", MarkdownCell.class);
		CLASSES.put("scroll-view", ScrollCell.class);
	}

	/**
	 * 获取 name 对应的 builder 实例，首次获取时创建并缓存
	 */
	public static ViewBuilder<View> getBuilder(String name) {
		ViewBuilder<View> builder = BUILDERS.get(name);
		if (builder == null) {
			Class<?> clazz = CLASSES.get(name);
			// An unknown name is logged and then thrown, so callers see the failure.
			if (clazz == null) {
				RuntimeException re = new RuntimeException("no such name: " + name);
				AppLog.error(TAG, "gvnf: ", re);
				throw re;
			}
			// The erased cast throws ClassCastException if the class is not a ViewBuilder.
			builder = (ViewBuilder<View>) ReflectUtils.newInstance(clazz);
			// A null result is not cached, so the next call for this name tries again.
			if (builder == null) {
				throw new RuntimeException("can not instance clz: " + name);
			}
			BUILDERS.put(name, builder);
		}
		return builder;
	}
}
