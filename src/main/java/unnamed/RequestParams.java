package unnamed;

/**
 * Body of a contact request action: typeOfAction 1 sends a request, 2 accepts one; idUserSender is
 * the other user's id.
 */
public class RequestParams
{
	public String ticket;

	public int idUserContactRequest;

	public Integer idUserSender;

	public int typeOfAction;

	public boolean accept;

	public String solAnl;

	public String solGeo;
}
