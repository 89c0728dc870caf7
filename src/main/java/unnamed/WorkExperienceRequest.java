/*
 * Plain field bag for one work-experience entry: job, company, date range, a current-job flag and
 * two display flags.
 */
package unnamed;

import java.util.Date;

public class WorkExperienceRequest {
    public int IdUserCompanyId;

    public String JobTitle;

    public String JobDescription;

    public String CompanyName;

    public Date FromDate;

    public Date ToDate;

    public boolean IsCurrent;

    public boolean ShowProfileUpdatesOnNewsFeed;

    public boolean ShowCompanyOnPage;
}
