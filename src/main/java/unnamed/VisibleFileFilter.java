/*
 * File filter that accepts only regular files whose names do not start with a dot, so directories
 * are always rejected.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class VisibleFileFilter implements FileFilter {

    public VisibleFileFilter() {
        super();
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        return file.isFile() && !name.startsWith(".");
    }
}
