package app.plugin;

import java.util.List;

/**
 * A group row of the add-on list: a repository's title and its routes, shown under it while it is
 * expanded.
 */
public class ToggleItem {
    private final String title;
    private final List<RouteInfo> children;
    private boolean expanded;
    private boolean needsRefresh;

    public ToggleItem(String title, List<RouteInfo> children) {
        this.title = title;
        this.children = children;
    }

    public String getTitle() {
        return title;
    }

    public List<RouteInfo> getChildren() {
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /**
     * A row marked for refresh is rebound even when its contents compare equal.
     */
    public boolean needsRefresh() {
        return needsRefresh;
    }
}
