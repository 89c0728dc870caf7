package unnamed;

import java.util.ArrayList;

/**
 * A user's business card (V20Service.getBusinessCard): the profile sections.
 */
public class BusinessCardResponse {
    public boolean HasSucceed;
    public Sections Result;

    public static class Sections {
        public ProfileResponse.ProfileResult.PersonalInfo profile;
        public ProfileResponse.ProfileResult.BusinessCard businessCard;
        public ArrayList<WorkExperience> workExperience = new ArrayList<>();
        public ArrayList<Education> education = new ArrayList<>();
        public ArrayList<Skill> skills = new ArrayList<>();
    }
}
