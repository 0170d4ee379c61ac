package util;

/**
 * Appends a short tag for an object: its class name, '{' and its identity hash in hex.
 */
public class ObjectFormatter
{
  public static void format(Object obj, StringBuilder sb)
  {
    if (obj == null) 
    {
      sb.append("null");
    } 
    else
    {
      String shortName = obj.getClass().getSimpleName();
      // Anonymous classes have an empty simple name. For them, the part of the full name after the
      // last dot is used instead.
      if (shortName.length() <= 0) 
      {
        shortName = obj.getClass().getName();
        int end = shortName.lastIndexOf('.');
        if (end > 0) {
          shortName = shortName.substring(end + 1);
        }
      }

      sb.append(shortName);
      sb.append('{');
      // Uses the identity hash, not an overridden hashCode. The tag is never closed with '}'.
      sb.append(Integer.toHexString(System.identityHashCode(obj)));
    }
  }
}
