package unnamed

/** The file to upload is gone, or the server refused it. */
class UploadException : Exception()
