/*
 * Event routed to BranchVisitor handlers; handle passes this instance to the visitor.
 */
package app.bus;

public class Branch extends Handler2<BranchVisitor>
{
	@Override
	public Class<BranchVisitor> getType()
	{
		return BranchVisitor.class;
	}

	@Override
	public void handle( BranchVisitor visitor )
	{
		visitor.visit( this );
	}
}
