package unnamed

/** A placeholder. */
public class Placeholder2()
