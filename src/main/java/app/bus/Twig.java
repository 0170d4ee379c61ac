/*
 * Event routed to TwigVisitor handlers; handle passes this instance to the visitor.
 */
package app.bus;

public class Twig extends Handler2<TwigVisitor>
{
	@Override
	public Class<TwigVisitor> getType()
	{
		return TwigVisitor.class;
	}

	@Override
	public void handle( TwigVisitor visitor )
	{
		visitor.visit( this );
	}
}
