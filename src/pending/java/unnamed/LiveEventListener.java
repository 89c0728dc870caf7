package unnamed;

public interface LiveEventListener extends EventCallback<EventSource, EventPayload, EventOptions> {

	/**
	 * Called when the position changes.
	 * 
	 * @param millis
	 *            The new position
	 */
	void onPositionChanged(long millis);

}
