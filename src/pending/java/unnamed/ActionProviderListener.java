/*
 * Ignores the reported visibility and, on every change, calls owner.n.d with the owning
 * MenuPresenter.
 */
package unnamed;

public class ActionProviderListener implements ActionProvider.VisibilityListener {
  public final MenuPresenter owner;

  public ActionProviderListener(MenuPresenter menuPresenter) {
    this.owner = menuPresenter;
  }

  @Override
  public void onActionProviderVisibilityChanged(boolean isVisible) {
    owner.n.d(owner);
  }
}
