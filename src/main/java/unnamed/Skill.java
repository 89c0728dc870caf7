package unnamed;

/**
 * One professional skill of a profile (the business card's "skills" list).
 */
public class Skill {
    public int skillId;
    public String skill;
}
