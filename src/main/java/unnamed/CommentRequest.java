package unnamed;

import java.util.Date;
import java.util.UUID;

public class CommentRequest
{

	// Идентификатор комментируемого ресурса
	public UUID idObjectGuid;

	// Идентификатор комментария, к которому нужно оставить ответ
	public String replyToIdComment;

	// Тип комментируемого ресурса
	public int idObjectType;

	public String ticket;

	// Текст комментария
	public String commentContents;

	public String richMediaJson;

	// Строка с хэштегами
	public String hashTagsList;
	
	public String inlineTagList;
	
	public String solAnl;
	
	public String solGeo;
	
	public Date lastDateItem;
	
}
