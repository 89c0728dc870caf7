/*
 * Stateless singleton that saves a list through ChatService.store.saveAll and returns that same
 * list, so it passes through a chain unchanged. Non-List input throws ClassCastException.
 */
package unnamed;

import java.util.List;

public final class SaveListFunction implements Function {

    public static final SaveListFunction INSTANCE = new SaveListFunction();

    private SaveListFunction() {
    }

    @Override
    public final Object apply(Object argument) throws Exception {
        List conversationDetailsList = (List) argument;
        ChatService.store.saveAll(conversationDetailsList);
        return conversationDetailsList;
    }
}
