package unnamed;

/**
 * A skill as the skill calls carry it: a tag of the skills update (SkillTagsRequest) and a
 * suggestion of the skill look-up (V11Service.searchSkills), {"Id", "Description"}.
 */
public class SkillTag {
    public String Id;
    public String Description;

    public String getId() {
        return Id;
    }

    public String getDescription() {
        return Description;
    }
}
