package unnamed;

import android.view.Menu;

/**
 * Interface for a Menu.
 */
public interface ActionMenu extends Menu {

}
