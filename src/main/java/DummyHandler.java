/**
 * Marker implementation whose constructor accepts an xlet and keeps nothing.
 */
final class DummyHandler implements Marker
{
	DummyHandler(BaseXlet xlet)
	{
	}
}
