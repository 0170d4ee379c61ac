/*
 * Groups handlers by visitor interface and forwards each dispatched event to every handler
 * registered under the interface its getType reports, in registration order. The per-type lists
 * are copy-on-write inside a concurrent map, so a registration made while another thread
 * dispatches does not disturb a loop already running.
 */
package app.bus;

import j$.util.Map$_EL;
import java.util.concurrent.ConcurrentHashMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus
{
	private final Map<Class<? extends Visitable>, CopyOnWriteArrayList<Registration>> registrations = new ConcurrentHashMap<>();

	private void addRegistration( Registration registration )
	{
		List<Registration> registrations = this.registrations.get( registration.type );
		if ( registrations == null )
		{
			registrations = new CopyOnWriteArrayList<>();
			// Another thread may have added a list first; use that one then
			List<Registration> existing = (List<Registration>) Map$_EL.putIfAbsent( this.registrations,
					registration.type,
					registrations );
			if ( existing != null )
			{
				registrations = existing;
			}
		}
		registrations.add( registration );
	}

	/**
	 * Shortcut that files the handler under TwigVisitor.
	 */
	public Registration register( TwigVisitor handler )
	{
		return register( TwigVisitor.class, handler );
	}

	public <T extends Visitable> Registration register( Class<T> type, T handler )
	{
		Registration registration = new Registration( this, type, handler );
		addRegistration( registration );
		return registration;
	}

	public void dispatch( Handler2 modifier )
	{
		List<Registration> registrations = this.registrations.get( modifier.getType() );
		// With no registrations for that type the event is dropped without error.
		if ( registrations != null )
		{
			for ( Registration registration : registrations )
			{
				modifier.handle( registration.handler );
			}
		}
	}
}
