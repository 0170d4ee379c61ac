/*
 * Event routed to LeafVisitor handlers; handle passes this instance to the visitor.
 */
package app.bus;

public class Leaf extends Handler2<LeafVisitor>
{
	@Override
	public Class<LeafVisitor> getType()
	{
		return LeafVisitor.class;
	}

	@Override
	public void handle( LeafVisitor visitor )
	{
		visitor.visit( this );
	}
}
