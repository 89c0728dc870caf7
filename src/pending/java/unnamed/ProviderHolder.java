/*
 * Holds a process-wide Provider that starts as DEFAULT; volatile makes any replacement visible
 * across threads.
 */
package unnamed;

public final class ProviderHolder
{
	public static final Provider DEFAULT = new DefaultProvider(null);
	public static volatile Provider instance = DEFAULT;

	public static Provider getInstance()
	{
		return instance;
	}
}
