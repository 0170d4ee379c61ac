/*
 * Handler interface whose class is the bus key for Leaf events.
 */
package app.bus;

public interface LeafVisitor extends Visitable
{
	void visit( Leaf leaf );
}
