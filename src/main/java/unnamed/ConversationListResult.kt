/*
 * Gson type token that keeps the HelloAdmin element type when a list is deserialized.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ConversationListResult : TypeToken<List<HelloAdmin>>()
