package unnamed;

/**
 * One position of a profile's work experience (the business card's "workExperience" list); the
 * dates are ISO date-times, a toDate in year 0001 meaning the position is still held.
 */
public class WorkExperience {
    public int workExperienceId;
    public String jobTitle;
    public String jobDescription;
    public String company;
    public String fromDate;
    public String toDate;
    /** Whether the position shows on the business card. */
    public boolean showOnBC;
}
