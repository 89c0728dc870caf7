/*
 * A chat contact stored in Realm, keyed by UserId. Its public fields hold the data, and the plain
 * getters read them through matching realmGet$ methods rather than directly, so any override of
 * those accessor hooks takes effect. A record comes either from the no-argument constructor, which
 * Realm needs, or from a ConversationDetails. The second path copies the contact's id, the
 * conversation's name, picture and id, and stamps the current time.
 */
package com.elrelix.chat_implementation.models;

import com.elrelix.chat_implementation.models.conversation.ConversationDetails;

import java.io.Serializable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class RequestContact extends RealmObject implements Serializable {
    public int CompanyId;
    public String FriendlyUrl;
    public String FirstName;
    public int ProductId;
    public String ProfileId;
    public String LastMessageTime;
    /**
     * Primary key: Realm treats two records with the same UserId as one row, and an unset id is
     * the int default 0.
     */
    @PrimaryKey
    public int UserId;
    public String FullName;
    public String ProfilePicture;
    public boolean WithPicture;
    public String GroupId;
    public String OrganisationLogo;
    /**
     * Epoch milliseconds when filled by the ConversationDetails constructor; it is kept apart from
     * the LastMessageTime string, which that constructor leaves null.
     */
    public long LastMessageTimeInt;

    public RequestContact() {
        // Managed Realm proxies need their object context set up on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    /**
     * The getters call realmGet$ instead of returning the field, so a proxy instance answers with
     * its own values.
     */
    public int getUserId() {
        return realmGet$UserId();
    }

    public int getCompanyId() {
        return realmGet$CompanyId();
    }

    public String getFriendlyUrl() {
        return realmGet$FriendlyUrl();
    }

    public String getFullName() {
        return realmGet$FullName();
    }

    public String getFirstName() {
        return realmGet$FirstName();
    }

    public int getProductId() {
        return realmGet$ProductId();
    }

    public String getProfileId() {
        return realmGet$ProfileId();
    }

    public String getProfilePicture() {
        return realmGet$ProfilePicture();
    }

    public String getGroupId() {
        return realmGet$GroupId();
    }

    public String getOrganisationLogo() {
        return realmGet$OrganisationLogo();
    }

    public String getLastMessageTime() {
        return realmGet$LastMessageTime();
    }

    public long getLastMessageTimeInt() {
        return realmGet$LastMessageTimeInt();
    }

    /**
     * Fields not copied here (CompanyId, FirstName, FriendlyUrl, ProductId, ProfileId,
     * WithPicture, OrganisationLogo, LastMessageTime) keep their defaults of 0, null or false. A
     * null conversationDetails, or one whose getContact() is null, throws a NullPointerException.
     */
    public RequestContact(ConversationDetails conversationDetails) {
        // The proxy context is injected before any realmSet$ call, matching the no-argument
        // constructor.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The contact's object id becomes the primary key, so saving two conversations with the
        // same contact targets one row.
        realmSet$UserId(conversationDetails.getContact().getObjectId());
        realmSet$FullName(conversationDetails.getName());
        realmSet$ProfilePicture(conversationDetails.getPicture());
        // GroupId holds the conversation's id, not a separate group value.
        realmSet$GroupId(conversationDetails.getId());
        // The time the record was built, not the time of any message.
        realmSet$LastMessageTimeInt(System.currentTimeMillis());
    }

    /**
     * On a plain instance each realmGet$/realmSet$ pair reads or writes the same-named field
     * directly.
     */
    public int realmGet$CompanyId() {
        return CompanyId;
    }

    public String realmGet$FirstName() {
        return FirstName;
    }

    public String realmGet$FriendlyUrl() {
        return FriendlyUrl;
    }

    public String realmGet$FullName() {
        return FullName;
    }

    public String realmGet$GroupId() {
        return GroupId;
    }

    public String realmGet$LastMessageTime() {
        return LastMessageTime;
    }

    public long realmGet$LastMessageTimeInt() {
        return LastMessageTimeInt;
    }

    public String realmGet$OrganisationLogo() {
        return OrganisationLogo;
    }

    public int realmGet$ProductId() {
        return ProductId;
    }

    public String realmGet$ProfileId() {
        return ProfileId;
    }

    public String realmGet$ProfilePicture() {
        return ProfilePicture;
    }

    public int realmGet$UserId() {
        return UserId;
    }

    public boolean realmGet$WithPicture() {
        return WithPicture;
    }

    public void realmSet$CompanyId(int value) {
        CompanyId = value;
    }

    public void realmSet$FirstName(String value) {
        FirstName = value;
    }

    public void realmSet$FriendlyUrl(String value) {
        FriendlyUrl = value;
    }

    public void realmSet$FullName(String value) {
        FullName = value;
    }

    public void realmSet$GroupId(String value) {
        GroupId = value;
    }

    public void realmSet$LastMessageTime(String value) {
        LastMessageTime = value;
    }

    public void realmSet$LastMessageTimeInt(long value) {
        LastMessageTimeInt = value;
    }

    public void realmSet$OrganisationLogo(String value) {
        OrganisationLogo = value;
    }

    public void realmSet$ProductId(int value) {
        ProductId = value;
    }

    public void realmSet$ProfileId(String value) {
        ProfileId = value;
    }

    public void realmSet$ProfilePicture(String value) {
        ProfilePicture = value;
    }

    public void realmSet$UserId(int value) {
        UserId = value;
    }

    public void realmSet$WithPicture(boolean value) {
        WithPicture = value;
    }
}
