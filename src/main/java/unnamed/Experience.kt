package unnamed

/**
 * A work experience entry (company name, job title, since): the same model as WorkExperience2.
 */
typealias Experience = WorkExperience2
