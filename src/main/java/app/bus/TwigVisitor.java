/*
 * Handler interface whose class is the bus key for Twig events.
 */
package app.bus;

public interface TwigVisitor extends Visitable
{
	void visit( Twig branch );
}
