/**
 * A string value returned through the Localizer's translation when the Localizer is enabled, and
 * returned raw otherwise, checked on each call.
 */
public final class TextHolder
extends StringValue {
    public TextHolder(String value) {
        super(value);
    }

    public final String getValue() {
        if (!Localizer.getInstance().isEnabled()) {
            return this.value;
        }
        return Localizer.getInstance().translate(this.value);
    }
}
