package app.bus;

/**
 * Marker interface for handlers that can be registered on an {@link EventBus}.
 */
public interface Visitable
{
}
