/*
 * Protobuf parser that builds a ParsedMessage straight from the coded input and extension
 * registry, with null as the third argument.
 */
package unnamed;

public final class ParsedMessageParser extends AbstractParser<ParsedMessages.ParsedMessage> {
    @Override
    public ParsedMessages.ParsedMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new ParsedMessages.ParsedMessage(input, extensionRegistry, null);
    }
}
