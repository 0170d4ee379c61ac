/*
 * Encodes and prints array nodes that hold exactly three numeric components. accepts decides
 * whether a node qualifies by checking its size and each element with isComponent. encode passes
 * the first element to createNode and the other two as a pair from createPair. print joins the
 * elements as text, and toBitSet records which elements pass isComponent.
 */
package codec;

import java.util.BitSet;
import output.AnnotatedOutput;
import json.JsonArray;
import node.ArrayNode;
import node.Codec;
import node.Node;

/**
 * Codec for array nodes holding three numeric components.
 */
final public class Vector3Codec extends Codec
{
  public static final Codec INSTANCE = new Vector3Codec();

  private Vector3Codec()
  {
  }

  @Override
  public void encode(final AnnotatedOutput out, final Node node)
  {
    final JsonArray array = node.getArray();
    // Element 0 goes into the node built by createNode and elements 1 and 2 go together into the
    // pair, so encode reads indices 0 to 2 and needs at least three elements.
    final Node n = createNode(node, array.get(0).getAsDouble());
    writeNode(out,
              n,
              createPair(
                  array.get(1).getAsDouble(),
                  array.get(2).getAsDouble()));
  }

  @Override
  public boolean accepts(final Node node)
  {
    final JsonArray array = node.getArray();

    // The size test comes before the get calls in the && chain, so a two-element array returns
    // false without reading any element; every one of the three doubles must then pass
    // isComponent.
    return node instanceof ArrayNode
           && array.size() == 3
           && isComponent(array.get(0).getAsDouble())
           && isComponent(array.get(1).getAsDouble())
           && isComponent(array.get(2).getAsDouble());
  }

  @Override
  public String describe(final Node node, final boolean combSuggestionSelected)
  {
    String result = "";

    return result;
  }

  @Override
  public String print(final Node node)
  {
    final JsonArray array = node.getArray();
    // Each element's string form is joined with ", ", so elements whose strings are 1, 2.5 and 3
    // print as "1, 2.5, 3".
    return array.get(0).getAsString() + ", " +
           array.get(1).getAsString() + ", " +
           array.get(2).getAsString();
  }

  @Override
  public BitSet toBitSet(final Node node)
  {
    final JsonArray array = node.getArray();
    // Bit i is set exactly when element i passes isComponent, so a node that accepts would take
    // has bits 0, 1 and 2 all set.
    final BitSet result = new BitSet(3);
    result.set(0, isComponent(array.get(0).getAsDouble()));
    result.set(1, isComponent(array.get(1).getAsDouble()));
    result.set(2, isComponent(array.get(2).getAsDouble()));
    return result;
  }

  @Override
  public int getDimensions()
  {
    return 3;
  }
}
