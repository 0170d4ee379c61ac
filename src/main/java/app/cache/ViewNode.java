package app.cache;

import util.SimplePool;

import io.github.lorrito.jscore.JSMap;

import java.util.function.Predicate;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

/**
 * Tree data structure with pooled reuse.
 */
public final class ViewNode {
	private static final SimplePool<ViewNode> POOL = new SimplePool<>(16);
	private ViewNode parent;
	private JSMap attrs;
	private List<ViewNode> children;
	private Object tag;

	private ViewNode() {}

	private static boolean matchesPidToRemove(int pid, ViewNode node) {
		return node.getPid() == pid;
	}

	private static boolean acceptAll(ViewNode node) {
		return true;
	}

	private static boolean matchesPid(int pid, ViewNode node) {
		return node.getPid() == pid;
	}

	/**
	 * Dump a child to string; always false so every child is visited.
	 */
	private static boolean dumpChild(int[] counter, StringBuilder dst, int level, ViewNode child) {
		dumpNode(counter[0], child, dst, level + 1);
		counter[0]++;
		return false;
	}

	/**
	 * Dump node to string.
	 */
	private static void dumpNode(int dep, ViewNode node, StringBuilder dst, int level) {
		if (node == null) {
			return;
		}
		// The prefix repeats once per level. For example, level 2 and index 1 give "   1    1 "
		// before the attrs.
		for (int i = 0; i < level; i++) {
			dst.append("   ");
			dst.append(dep);
			dst.append(' ');
		}
		dst.append(node.getProps());
		dst.append('\n');
		// Checked first because findChild would otherwise allocate an empty list on a leaf.
		if (node.hasChildren()) {
			int[] counter = new int[1];
			node.findChild(c -> dumpChild(counter, dst, level, c));
		}
	}

	/**
	 * Obtain an instance from pool.
	 */
	public static ViewNode create() {
		// Nodes returned by recycle come back with attrs, tag and children cleared.
		ViewNode node = POOL.acquire();
		return node == null ? new ViewNode() : node;
	}

	/**
	 * Enqueue a child; always false so every child is visited.
	 */
	private static boolean enqueue(Queue<ViewNode> lv, ViewNode child) {
		lv.offer(child);
		return false;
	}

	public int getId() {
		return CellUtils.getParentId(attrs);
	}

	/**
	 * Equality and hash use only the pid read from attrs. Distinct nodes sharing a pid are equal,
	 * and a merge that changes the pid breaks HashSet and HashMap lookups.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || ViewNode.class != o.getClass()) return false;
		ViewNode viewNode = (ViewNode) o;
		return getPid() == viewNode.getPid();
	}

	@Override
	public int hashCode() {
		return Objects.hash(getPid());
	}

	public void setProps(JSMap attrs) {
		this.attrs = attrs;
	}

	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();
		ret.append('\n');
		dumpNode(0, this, ret, 0);
		return ret.toString();
	}

	/**
	 * Remove current node from parent node.
	 * Reset all data.
	 */
	public void recycle() {
		// Detach by pid before attrs is cleared, while getPid still reads this node's pid.
		if (parent != null) {
			parent.removeChildByPid(this.getPid());
		}
		// reset data
		attrs = null;
		tag = null;
		// Children are only detached here, not recycled.
		this.removeChildren(c -> acceptAll(c));
		// back to pool
		POOL.release(this);
	}

	/**
	 * True if current node has children.
	 */
	public boolean hasChildren() {
		return this.children != null && this.children.size() > 0;
	}

	/**
	 * Find the first child by pid.
	 */
	public ViewNode findChildByPid(int pid) {
		return this.findChild(c -> matchesPid(pid, c));
	}

	/**
	 * Merge new attributes to data.
	 */
	public void mergeAttrs(JSMap src) {
		if (src == null) {
			return;
		}
		// The first map is kept by reference, so later merges also write into the caller's src.
		if (this.attrs == null) {
			this.attrs = src;
		} else {
			this.attrs.putAll(src);
		}
	}

	public int getPid() {
		return CellUtils.getId(attrs);
	}

	/**
	 * Remove the first child by pid.
	 */
	public void removeChildByPid(int pid) {
		this.removeChildIf(c -> matchesPidToRemove(pid, c));
	}

	/**
	 * Add new child to children at {@code index}, or at the end if out of range.
	 */
	public void addChild(ViewNode child, int index) {
		if (child.parent != null) {
			throw new IllegalStateException("child already has parent " + child.getId());
		}
		// A child is accepted only when its id equals this node's pid.
		if (child.getId() != this.getPid()) {
			throw new IllegalStateException("pid not match: w " + child.getId() + " r " + this.getPid());
		}
		List<ViewNode> lv = this.ensureChildren();
		// add
		if (index < 0 || index >= lv.size()) {
			// An index equal to size also lands here, with the same result as inserting at size.
			lv.add(child);
		} else {
			lv.add(index, child);
		}
		child.parent = this;
	}

	public JSMap getProps() {
		return attrs;
	}

	public Object getView() {
		return tag;
	}

	public void setView(Object tag) {
		this.tag = tag;
	}

	public String getName() {
		return CellUtils.getName(attrs);
	}

	public int getType() {
		return CellUtils.getKind(attrs);
	}

	public int getTemplateId() {
		return CellUtils.getTemplateId(attrs);
	}

	/**
	 * BFS find the first node matching predicate.
	 */
	public ViewNode bfsFind(Predicate<ViewNode> predicate) {
		ViewNode child;
		// The search includes this node itself and checks nodes level by level. It returns null
		// when nothing matches.
		Queue<ViewNode> q = new LinkedList<>();
		q.offer(this);
		while (true) {
			child = q.poll();
			if (child == null) {
				break;
			}
			if (predicate.test(child)) {
				return child;
			}
			if (child.hasChildren()) {
				child.findChild(c -> enqueue(q, c));
			}
		}
		return null;
	}

	public int getIndex() {
		return CellUtils.getIndex(attrs);
	}

	public ViewNode getParent() {
		return parent;
	}

	public boolean isVisible() {
		return CellUtils.isVisible(attrs);
	}

	/**
	 * @return Removed count
	 */
	public int removeChildren(Predicate<ViewNode> predicate) {
		// Checked before ensureChildren, so removal on a leaf allocates no list.
		if (this.children == null) {
			return 0;
		}
		int ret = 0;
		Iterator<ViewNode> iter = this.ensureChildren().iterator();
		ViewNode child;
		while (iter.hasNext()) {
			child = iter.next();
			if (predicate.test(child)) {
				iter.remove();
				// Cleared so a removed child can be added again, since addChild rejects nodes that
				// still have a parent.
				child.parent = null;
				++ret;
			}
		}
		return ret;
	}

	/**
	 * Add new child, use {@link #addChild(ViewNode, int)}.
	 */
	public void appendChild(ViewNode child) {
		this.addChild(child, -1);
	}

	public int getFlags() {
		return CellUtils.getFlags(attrs);
	}

	private List<ViewNode> ensureChildren() {
		if (this.children == null) {
			this.children = new LinkedList<>();
		}
		return this.children;
	}

	/**
	 * Find the first child matching predicate.
	 */
	public ViewNode findChild(Predicate<ViewNode> predicate) {
		for (ViewNode child : this.ensureChildren()) {
			if (predicate.test(child)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Remove and return the first child matching predicate.
	 */
	public ViewNode removeChildIf(Predicate<ViewNode> predicate) {
		if (this.children == null) {
			return null;
		}
		Iterator<ViewNode> iter = this.ensureChildren().iterator();
		while (iter.hasNext()) {
			ViewNode child = iter.next();
			if (predicate.test(child)) {
				iter.remove();
				child.parent = null;
				return child;
			}
		}
		return null;
	}
}
