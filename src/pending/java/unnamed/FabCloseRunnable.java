/*
 * Runnable that passes false to FloatingActionMenu.a for its menu, then calls a(false) on whatever
 * FloatingActionMenu.c returns, skipping that step when it is null.
 */
package unnamed;

import com.github.clans.fab.FloatingActionMenu;

public class FabCloseRunnable implements Runnable {

    public final FloatingActionMenu menu;

    public FabCloseRunnable(final FloatingActionMenu menu) {

        this.menu = menu;
    }


    @Override
    public void run() {
        FloatingActionMenu.a(menu, false);

        if (FloatingActionMenu.c(menu) != null) {
            FloatingActionMenu.c(menu).a(false);
        }
    }
}
