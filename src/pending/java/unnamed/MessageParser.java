/*
 * Parses a ParsedMessages.Record by passing the input and extension registry to its constructor.
 */
package unnamed;

public final class MessageParser extends Sya<ParsedMessages.Record> {
    public MessageParser() {
    }

    @Override
    public ParsedMessages.Record parsePartialFrom(Vya input, Aza extensionRegistry) throws Iza {
      return new ParsedMessages.Record(input, extensionRegistry, null);
    }
}
