package com.torrazo.sopcmodel.extensions;

import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ICatalogCard;

import java.util.List;

/**
 * A catalog card that knows the file and factory it came from and carries free-form tags.
 */
public interface ICatalogCard2 extends ICatalogCard
{
    /** @return the path of the file the card was made from, with '/' separators */
    String getCardFile();

    /** @return the name of the factory that made the card */
    String getFactoryName();

    /** @return the value of the free-form tag, or null */
    String getTag2(String key);

    /** @return the keys of the free-form tags */
    List<String> getTags2();

    List<IElementClassDocumentationInfo.IDocumentUrl> getDocumentUrls();

    /** @return true when the object of the card has been made */
    boolean isLoaded();

    /** @return the object of the card; problems in making it go to the logger */
    <T> T getObject(Class<T> clazz, IMessageLogger logger);
}
