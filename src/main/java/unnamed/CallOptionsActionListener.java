/*
 * Routes each options-menu action to CallManager. Three entries close the menu before acting,
 * while the room-link entry copies the link and leaves the menu open.
 */
package unnamed;

import com.elrelix.calls_implementation.views.CallOptionsLayoutView;

/**
 * Answers the entries of the call options menu; each entry closes the menu first.
 */
public class CallOptionsActionListener implements CallOptionsLayoutView.ActionListener {
    public final CallManager owner;

    public CallOptionsActionListener(CallManager callManager) {
        this.owner = callManager;
    }

    @Override
    public void generateRoomLink() {
        owner.copyRoomLink();
    }

    @Override
    public void addHello(Integer hiddenHelloId) {
        closeMenu();
        owner.showAddHelloView(hiddenHelloId);
    }

    @Override
    public void inviteEmail() {
        closeMenu();
        owner.showInviteViaEmail();
    }

    @Override
    public void transferCall() {
        closeMenu();
        // Passes the application instance as the context rather than an activity.
        owner.pickTransferDevice(ChatApplication.getInstance());
    }

    @Override
    public void closeMenu() {
        // Removes whichever view CallManager reports as the options view for this owner.
        ViewUtils.removeView(CallManager.getCallOptionsView(owner));
    }
}
