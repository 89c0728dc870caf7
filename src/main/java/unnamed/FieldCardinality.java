package unnamed;

/** The cardinalities of a field. */
public enum FieldCardinality {
  /** A single value. */
  SCALAR(false),
  /** A vector of values. */
  VECTOR(true),
  /** A packed vector of values. */
  PACKED_VECTOR(true),
  /** An associative array or hash map. */
  MAP(false);

  private FieldCardinality(boolean repeated) {
    this.repeated = repeated;
  }

  public final boolean repeated;

}
