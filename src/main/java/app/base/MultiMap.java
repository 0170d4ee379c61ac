/*
 * Maps many keys to shared values, comparing both by identity. Keys keep insertion order in keys,
 * and links[i] holds the index in nodes of key i's value; each node stores one distinct value with
 * count, the number of keys linked to it. A node is dropped when its count reaches zero; later
 * nodes shift down and links are renumbered. Lookups are linear scans.
 */
package app.base;

import java.util.Arrays;
import java.util.List;

class MultiMap<X, Y> {
	
	/**
	 * Shared empty arrays mark storage that was never allocated, so the first allocation gets at
	 * least 10 slots.
	 */
	private static final int[] EMPTY_LINKS = {};
	private static final Object[] EMPTY_KEYS = {};
	private static final Node[] EMPTY_NODES = {};
	private Object[] keys = EMPTY_KEYS;
	private int[] links = EMPTY_LINKS;
	private Node[] nodes = EMPTY_NODES;
	private int size;
	private int nodeCount;
	
	public MultiMap() {
	}
	
	public boolean containsKey(X key) {
		if (key == null)
			return false;
		for (int i = 0; i < size; i++) {
			//noinspection SuspiciousMethodCalls
			if (key == keys[i])
				return true;
		}
		return false;
	}
	
	public int indexOfValue(Y value) {
		for (int i = 0; i < nodeCount; i++) {
			if (nodes[i].value == value)
				return i;
		}
		return -1;
	}
	
	public int indexOfKey(X key) {
		for (int i = 0; i < size; i++) {
			//noinspection SuspiciousMethodCalls
			if (keys[i] == key)
				return i;
		}
		return -1;
	}
	
	/**
	 * Drops every key linked to the value. removeKeyAt shifts later keys left, hence the step back
	 * to re-check the slot, and the node then goes whatever its count was.
	 */
	public boolean removeValue(Y value) {
		int index = indexOfValue(value);
		if (index == -1)
			return false;
		
		for (int i = 0; i < size; i++) {
			if (links[i] == index) {
				removeKeyAt(i);
				// the next key has shifted into this slot
				i--;
			}
		}
		nodes[index].count = 0;
		removeNodeIfUnused(index);
		return true;
	}
	
	/**
	 * An existing key is relinked in place and keeps its index; a new key is appended at the end.
	 */
	public void put(X key, Y value) {
		int keyIndex = indexOfKey(key);
		int valueIndex = indexOfValue(value);
		
		if (keyIndex >= 0) {
			// Example: A→V at node 0 and B→W at node 1. put(A, W) drops V's node, W shifts to node
			// 0 and B's link becomes 0, so the earlier valueIndex 1 would be stale.
			int oldValueIndex = links[keyIndex];
			nodes[oldValueIndex].count--;
			removeNodeIfUnused(oldValueIndex);
			// Looked up again, as dropping the old node shifts the nodes after it.
			valueIndex = indexOfValue(value);
			
			if (valueIndex >= 0) {
				links[keyIndex] = valueIndex;
				nodes[valueIndex].count++;
			} else {
				ensureNodeCapacity(nodeCount + 1);
				links[keyIndex] = nodeCount;
				nodes[nodeCount++] = newNode(value);
			}
		} else {
			ensureKeyCapacity(size + 1);
			if (valueIndex >= 0) {
				links[size] = valueIndex;
				nodes[valueIndex].count++;
			} else {
				ensureNodeCapacity(nodeCount + 1);
				links[size] = nodeCount;
				nodes[nodeCount++] = newNode(value);
			}
			keys[size++] = key;
		}
	}
	
	/**
	 * A node's count equals its number of links, so the array fills exactly; an absent value gives
	 * an empty fixed-size list.
	 */
	public List<X> getKeys(Y value) {
		int index = indexOfValue(value);
		int capacity = index >= 0 ? nodes[index].count : 0;
		Object[] keys = new Object[capacity];
		int j = 0;
		for (int i = 0; i < size; i++) {
			if (links[i] == index) {
				keys[j++] = this.keys[i];
			}
		}
		//noinspection unchecked
		return Arrays.asList((X[]) keys);
	}
	
	/**
	 * Negative indexes are not checked here and fail on the array access.
	 */
	public X getKey(int index) {
		if (index >= size)
			throw new IndexOutOfBoundsException();
		//noinspection unchecked
		return (X) keys[index];
	}
	
	private Node newNode(Y value) {
		Node node = new Node();
		node.value = value;
		node.count = 1;
		return node;
	}
	
	private static int hugeCapacity(int minCapacity) {
		if (minCapacity < 0)
			throw new OutOfMemoryError();
		return minCapacity > 0x7ffffff7 ? Integer.MAX_VALUE : 0x7ffffff7;
	}
	
	private void growArrays(int minCapacity) {
		int oldCapacity = keys.length;
		// Grows by half (10 to 15 to 22), or to minCapacity if that is larger. The
		// subtraction-based comparisons still work when the sum overflows, and hugeCapacity treats
		// a negative minCapacity as int overflow.
		int newCapacity = oldCapacity + (oldCapacity >> 1);
		if (newCapacity - minCapacity < 0)
			newCapacity = minCapacity;
		if (newCapacity - 0x7ffffff7 > 0)
			newCapacity = hugeCapacity(minCapacity);
		keys = Arrays.copyOf(keys, newCapacity);
		links = Arrays.copyOf(links, newCapacity);
	}
	
	/**
	 * remove {@code keys} and {@code links} at the given index
	 *
	 * @param index key index
	 */
	private void removeKeyAt(int index) {
		// Later keys' indexes drop by one, and the freed last slot is cleared.
		System.arraycopy(keys, index + 1, keys, index, size - 1 - index);
		keys[size - 1] = null;
		System.arraycopy(links, index + 1, links, index, size - 1 - index);
		links[size - 1] = -1;
		size--;
	}
	
	/**
	 * remove node at the given index if {@code node.count == 0}.
	 * after this action, it also updates {@code links} array
	 *
	 * @param index node index
	 */
	private void removeNodeIfUnused(int index) {
		// Links above the removed index are decremented so each still names the same value.
		if (nodes[index].count == 0) {
			nodes[index].value = null;
			System.arraycopy(nodes, index + 1, nodes, index,
					nodeCount - 1 - index);
			nodeCount--;
			// update links
			for (int i = 0; i < size; i++) {
				if (links[i] > index)
					links[i]--;
			}
		}
	}
	
	private void ensureKeyCapacity(int minCapacity) {
		if (keys == EMPTY_KEYS) {
			minCapacity = Math.max(10, minCapacity);
		}
		if (minCapacity - keys.length > 0) {
			growArrays(minCapacity);
		}
	}
	
	private void ensureNodeCapacity(int minCapacity) {
		if (nodes == EMPTY_NODES) {
			minCapacity = Math.max(10, minCapacity);
		}
		if (minCapacity - nodes.length > 0) {
			growNodes(minCapacity);
		}
	}
	
	private void growNodes(int minCapacity) {
		int oldCapacity = nodes.length;
		int newCapacity = oldCapacity + (oldCapacity >> 1);
		if (newCapacity - minCapacity < 0)
			newCapacity = minCapacity;
		if (newCapacity - 0x7ffffff7 > 0)
			newCapacity = hugeCapacity(minCapacity);
		nodes = Arrays.copyOf(nodes, newCapacity);
	}
	
	private static class Node {
		private Object value;
		private int count;
	}
}
