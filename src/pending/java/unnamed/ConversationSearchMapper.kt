package unnamed

class ConversationSearchMapper(private val repository: AddMemberInCallView) : Function<String, Single<List<SearchResult>>>{
    override fun apply(t: String): Single<List<SearchResult>> {
        // The term is trimmed before searching.
        return repository.searchUsers(t.trim())
    }
}
