/*
 * Holds mutable settings state behind plain getters and setters, with no checks between them.
 * Every setter replaces its reference outright, and getItems hands out the live list for callers
 * to edit in place. clone makes a shallow copy, so a copy shares the list and every referenced
 * object with the original.
 */
package settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Settings implements Cloneable
{
  /**
   * The list has no setter and is changed only through the reference getItems returns.
   */
  private List<Item> items = new ArrayList<>();

  // created during construction but not kept
  {
    new ArrayList<>();
    new Entry();
  }

  private File file;
  private Adapter adapter = new Adapter();
  private Conditions preconditions = new Conditions();
  private Attributes attributes = new Attributes();
  private Callback callback = new Callback();
  private boolean checked = false;
  /**
   * Java gives this field false by default, the same starting value that checked is given
   * explicitly.
   */
  private boolean enabled;
  /**
   * -1 is the value until setTimestamp is called.
   */
  private long timestamp = -1;

  public void setCallback(Callback callback)
  {
    this.callback = callback;
  }

  public Conditions getPreconditions()
  {
    return preconditions;
  }

  public boolean isChecked()
  {
    return checked;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public void setPreconditions(Conditions preconditions)
  {
    this.preconditions = preconditions;
  }

  public void setAdapter(Adapter adapter)
  {
    this.adapter = adapter;
  }

  public Callback getCallback()
  {
    return callback;
  }

  public void setChecked(boolean checked)
  {
    this.checked = checked;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }

  public void setAttributes(Attributes attributes)
  {
    this.attributes = attributes;
  }

  public List<Item> getItems()
  {
    return items;
  }

  public Adapter getAdapter()
  {
    return adapter;
  }

  public long getTimestamp()
  {
    return timestamp;
  }

  public Attributes getAttributes()
  {
    return attributes;
  }

  public Object clone() throws CloneNotSupportedException
  {
    // The class implements Cloneable, so Object.clone copies the fields rather than throwing, but
    // adding to the copy's items also adds to the original's list.
    return super.clone();
  }

  public void setFile(File file)
  {
    this.file = file;
  }

  public File getFile()
  {
    return file;
  }
}
