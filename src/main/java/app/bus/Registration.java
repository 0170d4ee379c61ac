/*
 * Pairs a handler with the visitor interface it was registered under; EventBus reads both fields
 * to route dispatched events.
 */
package app.bus;

public class Registration
{
	final Class<? extends Visitable> type;
	final Visitable handler;

	Registration( EventBus bus, Class<? extends Visitable> type, Visitable handler )
	{
		this.type = type;
		this.handler = handler;
	}

	@Override
	public String toString()
	{
		return type.getSimpleName() + "[" + handler + "]";
	}
}
