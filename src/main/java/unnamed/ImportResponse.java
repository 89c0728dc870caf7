package unnamed;

import java.util.ArrayList;

/**
 * Answer of AccountApi.importUser: the e-mails found in the imported contacts.
 */
public class ImportResponse {
    public ImportResult Result;

    public static class ImportResult {
        public ArrayList<String> Emails;
    }
}
