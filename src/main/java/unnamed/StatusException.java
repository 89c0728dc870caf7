/*
 * Checked exception carrying a Play services Status, with message "code: text", the text left
 * empty when the status has no message.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

@SuppressWarnings("serial")
public class StatusException extends Exception{

    public final Status status;

    public StatusException(Status status){
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }

    public int getStatusCode(){
        return status.getStatusCode();
    }

}
