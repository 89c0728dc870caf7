package unnamed;

/**
 * The capture size asked for a live broadcast (the display's size and frame rate) and the format
 * the camera was opened with (WebRtcClient.createCapturer writes videoWidth/videoHeight).
 */
public class VideoConfig {
    public final int screenWidth;
    public final int screenHeight;
    public int videoWidth;
    public int videoHeight;
    public int videoFps;

    public VideoConfig(int screenWidth, int screenHeight, int videoFps) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.videoWidth = screenWidth;
        this.videoHeight = screenHeight;
        this.videoFps = videoFps;
    }
}
