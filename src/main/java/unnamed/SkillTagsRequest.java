package unnamed;

import java.util.ArrayList;

/**
 * The body of V20Service.updateSkills: the profile's whole skill list, which replaces the stored
 * one.
 */
public class SkillTagsRequest {
    public ArrayList<SkillTag> Tags;
    public String Description;
}
