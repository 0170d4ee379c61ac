/*
 * Binds activity_editor, a FrameLayout screen holding three RecyclerViews, a ViewPager2, two
 * LinearLayout areas, two TextViews and two ImageViews. Either inflate overload inflates the
 * layout and passes the root to bind. bind looks up all ten children in order and constructs the
 * binding only when every lookup succeeded. The first absent ID aborts with a NullPointerException
 * naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valrodex.jskit.R;

public final class EditorActivityBinding {
  private final FrameLayout rootView;

  /**
   * Seven fields differ from their layout IDs: doneButton is closeMenu, emptyTip is
   * editorEmptyText, editArea is fileExplore, treeView is fileList, pagerArea is jsCodeEditor,
   * pageList is tabList and editButton is tabMenu.
   */
  public final ImageView doneButton;

  public final TextView emptyTip;

  public final TextView fileEmptyText;

  public final LinearLayout editArea;

  public final RecyclerView treeView;

  public final RecyclerView fileNavTab;

  public final LinearLayout pagerArea;

  public final ViewPager2 pager;

  public final RecyclerView pageList;

  public final ImageView editButton;

  /**
   * Parameters arrive in the order of the bind lookups, not of the fields. A new view must be
   * added to the lookups, to this signature and to the constructor call in bind at matching
   * positions.
   */
  private EditorActivityBinding(FrameLayout rootView, ImageView closeMenu,
      TextView editorEmptyText, TextView fileEmptyText, LinearLayout fileExplore,
      RecyclerView fileList, RecyclerView fileNavTab, LinearLayout jsCodeEditor, ViewPager2 pager,
      RecyclerView tabList, ImageView tabMenu) {
    this.rootView = rootView;
    this.doneButton = closeMenu;
    this.emptyTip = editorEmptyText;
    this.fileEmptyText = fileEmptyText;
    this.editArea = fileExplore;
    this.treeView = fileList;
    this.fileNavTab = fileNavTab;
    this.pagerArea = jsCodeEditor;
    this.pager = pager;
    this.pageList = tabList;
    this.editButton = tabMenu;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static EditorActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EditorActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive the root's layout params from it without
    // attaching. Attachment happens only through addView when attachToParent is true, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditorActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.closeMenu;
      ImageView closeMenu = ViewBindings.findChildViewById(rootView, id);
      if (closeMenu == null) {
        break missingId;
      }

      id = R.id.editorEmptyText;
      TextView editorEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (editorEmptyText == null) {
        break missingId;
      }

      id = R.id.fileEmptyText;
      TextView fileEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (fileEmptyText == null) {
        break missingId;
      }

      id = R.id.fileExplore;
      LinearLayout fileExplore = ViewBindings.findChildViewById(rootView, id);
      if (fileExplore == null) {
        break missingId;
      }

      id = R.id.fileList;
      RecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.fileNavTab;
      RecyclerView fileNavTab = ViewBindings.findChildViewById(rootView, id);
      if (fileNavTab == null) {
        break missingId;
      }

      id = R.id.jsCodeEditor;
      LinearLayout jsCodeEditor = ViewBindings.findChildViewById(rootView, id);
      if (jsCodeEditor == null) {
        break missingId;
      }

      id = R.id.pager;
      // findChildViewById is generic, so a view of another class under this ID fails with a
      // ClassCastException at this assignment rather than with the NullPointerException below.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabList;
      RecyclerView tabList = ViewBindings.findChildViewById(rootView, id);
      if (tabList == null) {
        break missingId;
      }

      id = R.id.tabMenu;
      ImageView tabMenu = ViewBindings.findChildViewById(rootView, id);
      if (tabMenu == null) {
        break missingId;
      }

      return new EditorActivityBinding((FrameLayout) rootView, closeMenu, editorEmptyText,
          fileEmptyText, fileExplore, fileList, fileNavTab, jsCodeEditor, pager, tabList, tabMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
