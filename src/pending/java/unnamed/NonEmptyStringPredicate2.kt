package unnamed

/**
 * True for any string with at least one character.
 */
internal object NonEmptyStringPredicate2 : ValuePredicate<String> {
  override fun test(string: String) = string.length > 0
}
