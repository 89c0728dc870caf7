package unnamed

object NonEmptyTextPredicate : uXb<CharSequence> {
    override fun test(t: CharSequence): Boolean {
        // Passes only text holding at least one character; whitespace still passes.
        return t.isNotEmpty()
    }

}
