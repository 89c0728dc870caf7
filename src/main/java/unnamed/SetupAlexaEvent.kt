package unnamed

/** Set up Alexa on a Hello. */
class SetupAlexaEvent(val setupAlexaModel: SetupAlexaRequest)
