package util;

/**
 * Helper class for putting two objects into a single object.
 */
public class Pair<F, S> {

	public F first;
	public S second;
	
	public Pair(){ }
	
  /**
   * Checks the two objects for equality by delegating to their respective {@link Object#equals(Object)} methods.
   *
   * @param o the {@link Pair} to which this one is to be checked for equality
   * @return true if the underlying objects of the Pair are both considered equals()
   */
	@Override
  public boolean equals(Object o) {
      // instanceof cannot see type arguments, so pairs with different declared types are equal
      // when their contents are equal.
      if (!(o instanceof Pair)) {
          return false;
      }
      Pair p = (Pair) o;
      return ObjectsCompat.equal(p.first, first) && ObjectsCompat.equal(p.second, second);
  }

  /**
   * Compute a hash code using the hash codes of the underlying objects.
   *
   * @return a hashcode of the Pair
   */
	@Override
  public int hashCode() {
      // XOR keeps the hash consistent with equals. Swapped pairs hash alike, and a pair whose two
      // values have equal hashes gets 0.
      return ((first == null) ? 0 : first.hashCode()) ^ ((second == null) ? 0 : second.hashCode());
  }

	@Override
  public String toString() {
    return "Pair{" +
              "" + first + ""
              + " " + second + "" +
           "}";
	}
}
