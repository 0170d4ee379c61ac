/*
 * Handler interface whose class is the bus key for Branch events.
 */
package app.bus;

public interface BranchVisitor extends Visitable
{
	void visit( Branch branch );
}
