/*
 * Creates a shared static ImageList and fills it from the icon strip resource when constructed, so
 * code reading Images.icons needs an Images instance created first; load errors are ignored.
 */
package dordevio;

import java.io.IOException;

import lib.Resources.ImageList;

public class Images {

    public static ImageList icons;

    public Images() {
        create_images();
    }

    private void create_images() {

        icons = new ImageList();

        try {

            icons.load("/images/icons.png", 12);

        } catch (IOException e) {

        }
    }
}
