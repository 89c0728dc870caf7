/*
 * Row model for a search or contact list: Gson fills the name, profile id, picture and user id,
 * while two static mappers build items from a ContactModel or a SearchResult. The remaining fields
 * hold list state such as selection, header, group and empty-message flags, changed through
 * setters or toggleSelection. Equality and hashing use only the integer user id.
 */
package unnamed;

import com.elrelix.chat_implementation.models.ContactModel;
import com.google.gson.annotations.SerializedName;

public class SearchItem {

    @SerializedName("FullName")
    public String fullName;
    @SerializedName("id")
    public String profileId;
    @SerializedName("Picture")
    public String picture;
    @SerializedName("IdUser")
    public int id;
    /**
     * These fields carry no SerializedName annotation; the code here sets them only in the mappers and
     * setters.
     */
    public int connectionStatus;
    /**
     * Selection state is not part of equality, so toggling it keeps an item's place in a hash set.
     */
    public boolean selected;
    public boolean isHeader = false;
    public boolean isGroup = false;
    public boolean preSelected;
    public boolean emptyMessage = false;

    public SearchItem(){}

    /**
     * Contacts are always given connection status 4 and an empty profile id.
     */
    public static SearchItem mapToSearchModel(ContactModel contact){
        SearchItem item = new SearchItem();
        item.setFullName(contact.getFullName());
        item.setProfileId("");
        item.setPicture(contact.getProfilePicture());
        item.setId(contact.getUserId());
        item.setConnectionStatus(4);
        item.setGroup(false);
        return item;
    }

    public static SearchItem mapToSearchModel(SearchResult searchResult){
        SearchItem item = new SearchItem();
        // Joins first and last name with one space; a null part appears as the text "null".
        item.setFullName(searchResult.getFirstName() + " " + searchResult.getLastName());
        item.setProfileId("");
        item.setPicture(searchResult.getProfilePicture());
        item.setId(searchResult.getUserId());
        // Status 4 for an existing connection, otherwise 1; 4 is also the value the contact mapper
        // assigns.
        item.setConnectionStatus(searchResult.isConnection() ? 4 : 1);
        item.setGroup(false);
        return item;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getPicture() {
        return picture;
    }

    public int getId() {
        return id;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean isPreSelected() {
        return preSelected;
    }

    public boolean isEmptyMessage() {
        return emptyMessage;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setConnectionStatus(int connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setPreSelected(boolean preSelected) {
        this.preSelected = preSelected;
    }

    public void setEmptyMessage(boolean emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    /**
     * Flips selection in place; selected starts false.
     */
    public void toggleSelection(){
        selected = !selected;
    }

    @Override
    public int hashCode() {
        // The hash of the boxed id equals the id itself, consistent with equals comparing ids.
        return Integer.valueOf(this.id).hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if(this == other){
            return true;
        }

        // Exact class check, so subclasses never compare equal.
        if(other == null || SearchItem.class != other.getClass()){
            return false;
        }

        final SearchItem model = (SearchItem)other;
        // Two items with the same user id are equal even if their names or flags differ.
        return id == model.id;
    }
}
