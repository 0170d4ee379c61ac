/*
 * Records text edits on one Editable as a doubly linked list of nodes and replays them for undo
 * and redo. Each node holds a range and the text to swap into it; applying a node swaps the
 * contents, so the same node serves both directions. current points at the last applied edit, and
 * atStart marks that even the first node has been undone.
 */
package com.valrodex.jskit.cell;

import android.text.Editable;
import android.text.Selection;

public class EditHistory {
    private EditNode current;
    private boolean atStart = false;
    private boolean applying = false;
    private final Editable editable;

    public EditHistory(Editable editable) {
        this.editable = editable;
    }

    /**
     * Walks backward from node.prev, unlinking every earlier node and dropping its text; node
     * itself stays intact.
     */
    private void clearForward(EditNode node) {
        if (node == null)
            return;
        EditNode next = node.prev;
        while (next != null) {
            EditNode nd = next;
            next = nd.prev;
            nd.text = null;

            nd.next = nd.prev = null;
        }
    }


    /**
     * A new edit drops every redoable node. If everything was undone, the old first node is
     * discarded too, so the new node starts a fresh list.
     */
    private void push(EditNode node) {
        clearBackward(current);
        if (current != null) {
            if (atStart) {
                atStart = false;
                current.next = null;
                current.text = null;
            } else {
                current.next = node;
                node.prev = current;
            }
        }
        current = node;
    }

    /**
     * Walks forward from node.next, unlinking every later node and dropping its text; node itself
     * stays intact.
     */
    private void clearBackward(EditNode node) {
        if (node == null)
            return;
        EditNode next = node.next;
        while (next != null) {
            EditNode nd = next;
            next = nd.next;
            nd.text = null;

            nd.next = nd.prev = null;
        }
    }

    public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {
        if (applying)
            return;

        // end = start + after is where the replacement will end, and the stored text is what it
        // replaces. E.g. typing "abc" over "x" at 5 gives node (5, 8, "x").
        push(new EditNode(start, after + start, s.subSequence(start, start + count)));
    }

    public void undo() {
        if (canUndo()) {
            // Swap: the text now in the range is saved, the stored text is put back, and the node
            // then holds what was removed. With (5, 8, "x") this restores "x", sets end to 6 and
            // stores "abc" for redo.
            CharSequence tmp = editable.subSequence(current.start, current.end);
            // While this flag is set, onBeforeTextChanged ignores changes, so the replacement done
            // by undo or redo is not recorded as a new edit.
            applying = true;
            editable.replace(current.start, current.end, current.text);
            applying = false;
            current.end = current.start + current.text.length();
            current.text = tmp;
            Selection.setSelection(editable, current.end);
            if (current.prev == null)
                atStart = true;
            else {
                current = current.prev;
            }
        }
    }

    public boolean canRedo() {
        return current != null && (atStart || current.next != null);
    }

    public boolean canUndo() {
        return current != null && !atStart;
    }

    public void clear() {
        clearBackward(current);
        clearForward(current);
        current = null;
        atStart = false;
    }

    public void redo() {
        if (canRedo()) {
            if (atStart)
                atStart = false;
            else current = current.next;
            CharSequence tmp = editable.subSequence(current.start, current.end);
            applying = true;
            editable.replace(current.start, current.end, current.text);
            applying = false;
            current.end = current.start + current.text.length();
            current.text = tmp;
            Selection.setSelection(editable, current.end);
        }
    }

    final static class EditNode {
        public int start, end;
        public CharSequence text;
        public EditNode next, prev;

        public EditNode(int start, int end, CharSequence text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }
}
