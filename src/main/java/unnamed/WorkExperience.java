package unnamed;

/**
 * One position of a profile's work experience (the business card's "workExperience" list); the
 * dates are ISO date-times, a toDate in year 0001 meaning the position is still held.
 */
public class WorkExperience {
    public String jobTitle;
    public String company;
    public String fromDate;
    public String toDate;
}
