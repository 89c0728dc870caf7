/*
 * Protocol buffer parser that builds a ParsedMessages.Message directly from the coded input and
 * extension registry, passing null as the constructor's third argument.
 */
package unnamed;

public final class MessageParser2
        extends AbstractParser<ParsedMessages.Message> {
    @Override
    public ParsedMessages.Message parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new ParsedMessages.Message(input, extensionRegistry, null);
    }
}
