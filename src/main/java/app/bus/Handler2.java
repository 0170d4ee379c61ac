/*
 * Base for bus events: subclasses name the visitor interface that routes them and call that
 * visitor, while an attached owner only changes toString.
 */
package app.bus;

import app.core.HandlerOwner;

public abstract class Handler2<T extends Visitable>
{
	private HandlerOwner owner;

	@Override
	public String toString()
	{
		String name = getClass().getSimpleName();
		return owner == null? name : name + "[" + owner + "]";
	}

	public abstract Class<T> getType();
	public abstract void handle( T visitor );

	public void attach( HandlerOwner owner )
	{
		// The first non-null owner is kept; later calls are ignored.
		if ( this.owner == null ) this.owner = owner;
	}
}
