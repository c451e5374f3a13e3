/**
 * Returns a string property's translation, computed on the first getValue call and cached until
 * setValue clears it; when the localizer is disabled, the raw value is cached instead.
 */
public final class LocalizedString extends StringValue {
    private boolean resolved = false;
    private String localized;

    /**
     * @param value String property value.
     */
    public LocalizedString(final String value) {
        super(value);
    }

    public final String getValue() {
        if (!resolved) {
            if (Localizer.getInstance().isEnabled()) {
                localized = Localizer.getInstance().translate(value);
            } else {
                localized = value;
            }
            resolved = true;
        }
        return localized;
    }

    public final void setValue(String newValue) {
        super.setValue(newValue);
        // Forces the next getValue call to translate the new value.
        resolved = false;
    }
}
