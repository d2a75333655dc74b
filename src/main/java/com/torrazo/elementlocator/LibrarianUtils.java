/*
 * Supplies one shared ILibrarianAppUtils whose IPX-writing call goes straight to IpxUtils.
 */
package com.torrazo.elementlocator;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarianAppUtils;
import com.torrazo.sopclibrary.conan.IpxUtils;

import java.io.File;
import java.util.List;

/**
 * Legacy ILibrarianAppUtils implementation that delegates to IpxUtils.
 */
@Deprecated
public class LibrarianUtils implements ILibrarianAppUtils
{

    /**
     * Built once when the class loads, so create() returns this same instance on every call.
     */
    private static ILibrarianAppUtils UTILS = new LibrarianUtils();
    
    public static ILibrarianAppUtils create()
    {
        return UTILS;
    }

    public boolean writeIpxFile(final File ipxFile,
            final List<ICatalogCard> cards, final IMessageLogger logger)
    {
        // Reports whatever success flag IpxUtils returns for writing these cards.
        return IpxUtils.writeIpxFile(ipxFile, cards, logger);
    }

}
