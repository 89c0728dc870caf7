/*
 * Lite generated message holding an int value, two Part sub-messages and an enabled flag. Bits in
 * bitField0 record which fields were set. Builder changes its shared instance through the static
 * apply helpers and copies that instance first if it was already built. dynamicMethod answers the
 * runtime's requests for new instances, builders, message info, the default instance and the
 * parser. The static block registers DEFAULT_INSTANCE before any of these can be used.
 */
package unnamed;

public final class MessageOptions extends
        GeneratedMessageLite<MessageOptions, MessageOptions.Builder> implements
        MessageOrBuilder {

    /**
     * Volatile so the parser built under the lock in dynamicMethod is seen fully built by other
     * threads.
     */
    public static volatile Parser<MessageOptions> PARSER;

    public static final MessageOptions DEFAULT_INSTANCE = new MessageOptions();

    /**
     * Presence bits: 0x1 for value, 0x2 for firstPart, 0x4 for secondPart, 0x8 for enabled. For
     * example, 0x5 means value and secondPart are set.
     */
    public int bitField0;
    public int value_;
    public Part firstPart_;
    public Part secondPart_;
    public boolean enabled_;

    static {
        GeneratedMessageLite.registerDefaultInstance(MessageOptions.class, DEFAULT_INSTANCE);
    }

    public static MessageOptions.Builder newBuilder() {
        return (MessageOptions.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static MessageOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasValue() {
        return ((bitField0 & 0x00000001) != 0);
    }

    public final int getValue() {
        return value_;
    }

    public final void setValue(int value) {
        bitField0 |= 0x00000001;
        value_ = value;
    }

    public final Part getFirstPart() {
        // Never returns null; an unset part reads as Part's default instance.
        return firstPart_ == null ? Part.getDefaultInstance() : firstPart_;
    }

    public final void setFirstPart(Part value) {
        // getClass() throws NullPointerException for null before any field or bit is changed.
        value.getClass();
        firstPart_ = value;
        bitField0 |= 0x00000002;
    }

    public final boolean hasSecondPart() {
        return ((bitField0 & 0x00000004) != 0);
    }

    public final Part getSecondPart() {
        return secondPart_ == null ? Part.getDefaultInstance() : secondPart_;
    }

    public final void setSecondPart(Part value) {
        value.getClass();
        secondPart_ = value;
        bitField0 |= 0x00000004;
    }

    public final boolean hasEnabled() {
        return ((bitField0 & 0x00000008) != 0);
    }

    public final boolean isEnabled() {
        return enabled_;
    }

    public final void setEnabled(boolean value) {
        bitField0 |= 0x00000008;
        enabled_ = value;
    }

    public static void applySecondPart(MessageOptions message, Part value) {
        message.setSecondPart(value);
    }

    // Performs the generated-message operation selected by method.
    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The method argument indexes ORDINALS at method - 1, and the ordinal found there selects
        // the case.
        switch (MethodSwitchMap.ORDINALS[method - 1]) {
            case 1:
                return new MessageOptions();
            case 2:
                return new MessageOptions.Builder(null);
            case 3: {
                Object[] objects = {"", "", "", "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "",
                        objects);
            }
            case 4:
                return DEFAULT_INSTANCE;
            case 5: {
                // Double-checked locking: the field is read again under the class lock, so only
                // one parser is created and published.
                Parser<MessageOptions> parser = PARSER;
                if (parser == null) {
                    synchronized (MessageOptions.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 6:
                return (byte) 1;
            case 7:
                return null;
            // Any ordinal not listed throws UnsupportedOperationException.
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static void applyValue(MessageOptions message, int value) {
        message.setValue(value);
    }

    public static void applyFirstPart(MessageOptions message, Part value) {
        message.setFirstPart(value);
    }

    public static void applyEnabled(MessageOptions message, boolean value) {
        message.setEnabled(value);
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<MessageOptions, MessageOptions.Builder>
            implements MessageOrBuilder {

        public Builder() {
            super(MessageOptions.getDefaultInstance());
        }

        public final MessageOptions.Builder setValue(int value) {
            // After build, the instance may already belong to a returned message, so it is copied
            // before the first change. Clearing isBuilt lets later setters skip copying until the
            // next build.
            if (isBuilt) {
                copyOnWrite();
                isBuilt = false;
            }
            MessageOptions.applyValue((MessageOptions) instance, value);
            return this;
        }

        /**
         * The argument is ignored; this form is what dynamicMethod calls with null.
         */
        public Builder(MethodSwitchMap unused) {
            this();
        }

        public final MessageOptions.Builder setFirstPart(Part.Builder builder) {
            if (isBuilt) {
                copyOnWrite();
                isBuilt = false;
            }
            // Builds the given Part.Builder and stores the result as the first part.
            MessageOptions.applyFirstPart((MessageOptions) instance, (Part) builder.build());
            return this;
        }

        public final MessageOptions.Builder setSecondPart(Part value) {
            if (isBuilt) {
                copyOnWrite();
                isBuilt = false;
            }
            MessageOptions.applySecondPart((MessageOptions) instance, value);
            return this;
        }

        public final MessageOptions.Builder setEnabled(boolean value) {
            if (isBuilt) {
                copyOnWrite();
                isBuilt = false;
            }
            MessageOptions.applyEnabled((MessageOptions) instance, value);
            return this;
        }
    }
}
