package unnamed

/** Hides the local video preview. */
class HideLocalRendererEvent
