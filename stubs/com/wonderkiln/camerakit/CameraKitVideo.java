// Stand-in for CameraKit's com.wonderkiln.camerakit.CameraKitVideo (CameraKit is not served): reported
// when a video capture stops; the video is in the file that captureVideo(File) was given.
package com.wonderkiln.camerakit;

public class CameraKitVideo extends CameraKitEvent {

    CameraKitVideo() {
    }
}
