/*
 * Names the three input panels: emoticons, gallery and keyboard.
 */
package unnamed

enum class InputPanelType {
    EMOTICONS_FRAGMENT, GALLERY_FRAGMENT, KEYBOARD
}
