package com.torrazo.ui.util.weblauncher;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Opens a URL or a file in the user's web browser.
 */
public class WebBrowserLauncher
{
    private static final WebBrowserLauncher launcher = new WebBrowserLauncher();

    public static WebBrowserLauncher getLauncher()
    {
        return launcher;
    }

    /**
     * @param url a URL, or a path of a local file
     * @throws RuntimeException if no browser could be started
     */
    public static void openUrl(String url)
    {
        try
        {
            URI uri = url.matches("[a-zA-Z][a-zA-Z]+:.*") ? new URI(url) : new File(url).toURI();
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
            {
                Desktop.getDesktop().browse(uri);
            }
            else
            {
                new ProcessBuilder(System.getProperty("os.name").startsWith("Windows")
                        ? new String[] { "rundll32", "url.dll,FileProtocolHandler", uri.toString() }
                        : new String[] { "xdg-open", uri.toString() }).start();
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        catch (java.net.URISyntaxException e)
        {
            throw new IllegalArgumentException(e);
        }
    }
}
