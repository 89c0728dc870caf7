/*
 * Holds a user's profile details as public mutable fields. Every field except DeactivatedAccount
 * also has a getter and setter pair, and mapFrom builds an instance from a profile response.
 */
package unnamed;

public class UserProfile {
    public int UserId;
    public String FullName;
    public String FirstName;
    public String ProfilePicture;
    public String ProfileId;
    public String FriendlyUrl;
    public boolean DeactivatedAccount;
    public String CurrentJob;

    public UserProfile() {
    }

    /**
     * Leaves CurrentJob null and DeactivatedAccount false, because neither is a constructor
     * argument.
     */
    public UserProfile(int userId, String fullName, String firstName, String profilePicture, String profileId, String friendlyUrl){
        this.UserId = userId;
        this.FullName = fullName;
        this.FirstName = firstName;
        this.ProfilePicture = profilePicture;
        this.ProfileId = profileId;
        this.FriendlyUrl = friendlyUrl;
    }

    public String getCurrentJob() {
        return CurrentJob;
    }

    public void setCurrentJob(String currentJob) {
        CurrentJob = currentJob;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getFriendlyUrl() {
        return FriendlyUrl;
    }

    public void setFriendlyUrl(String friendlyUrl) {
        FriendlyUrl = friendlyUrl;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    public String getProfilePicture() {
        return ProfilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    /**
     * FullName joins the first and last name with one space: Ana and Li give "Ana Li", and a null
     * last name gives "Ana null". ProfileId takes the user GUID, and the nested profile is fetched
     * anew for each argument.
     */
    public static UserProfile mapFrom(ProfileResponse.ProfileResult profile) {
        return new UserProfile(profile.getProfile().getUserId(), profile.getProfile().getFirstName() + " " + profile.getProfile().getLastName(),
                profile.getProfile().getFirstName(),profile.getProfile().getProfilePicture(),
                profile.getProfile().getUserGuid(), profile.getProfile().getFriendlyUrl());
    }
}
