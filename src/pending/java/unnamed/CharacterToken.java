package unnamed;

/**
 * Groups together a position and the character found there.
 */
public final class CharacterToken extends IndexedToken {
  public final char symbol;

  /**
   * Constructor.
   *
   * @param position the position of the symbol
   * @param symbol the symbol itself
   */
  public CharacterToken(int position, char symbol) {
    super(position);
    this.symbol = symbol;
  }

  /**
   * Gets the symbol itself.
   *
   * @return the symbol
   */
  public char getSymbol() {
    return symbol;
  }

  /**
   * Returns true if the symbol represented by this token is a dollar sign.
   *
   * @return true if the symbol represented by this token is dollar sign
   */
  public boolean isDollarSign() {
    return symbol == '$';
  }

}
