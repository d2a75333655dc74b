/*
 * Turns a jar file into catalog cards by reading its manifest. A per-entry section whose
 * ICatalogCard attribute is "true" names a card class to instantiate; one whose
 * ICatalogCardProvider attribute is "true" names a provider that adds cards through an adder.
 * Classes come from the loader EntityClassLoader.create gives for the jar, and each card is
 * wrapped with that loader's file list as extra source files. Failures become warning messages on
 * the given logger rather than exceptions. Each provider receives the librarian as it stands when
 * analyseFile runs.
 */
package com.torrazo.sopclibrary.conan.legacyjarfactory;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.util.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

// Reads an ESP jar file, and returns the
// catalog cards from within.


public final class JarFactory implements ICatalogCardFactory
{
  private static final String TRUE = "true";
  private static final String I_CATALOG_CARD = "ICatalogCard";
  private static final String I_CATALOG_CARD_PROVIDER = "ICatalogCardProvider";

  protected ILibrarian m_librarian = null;
  protected HashMap<String, String> m_environment = null;

  @Override
  public void setLibrarian (ILibrarian ep) {
    m_librarian = ep;
  }

  @Override
  public Collection<ICatalogCard> analyseFile (File file, IMessageLogger logger) {
    // A path that does not exist yields null without any message.
    if (file.exists()) {
      try
      {
       JarFile jarFile = new JarFile (file);
       Manifest mf;
       try {
         // The manifest is held in memory, so the jar is closed straight away, even if reading
         // fails.
         mf = jarFile.getManifest();
       } finally {
         jarFile.close();
       }
       if(mf == null)
         return null;
       
       Map<String, Attributes> map = mf.getEntries();

       boolean entityJar = false;
       // This first pass only decides whether any section declares a card or provider, so a jar
       // without such sections never gets a class loader.
       for (Map.Entry<String, Attributes> entry: map.entrySet()) {
         if (entry.getKey() != null) {
           Attributes attrs = entry.getValue();

           if (TRUE.equals(attrs.getValue(I_CATALOG_CARD)) || TRUE.equals(attrs.getValue(I_CATALOG_CARD_PROVIDER))) {
             entityJar = true;
           }
         }
       }

       Collection<ICatalogCard> cards = new ArrayList<ICatalogCard>();
       if (entityJar) {
        // EntityClassLoader caches loaders per file, so analysing the same jar again reuses the
        // loader and its recorded file lists.
        ClassLoader classLoader = EntityClassLoader.create(file);
        Collection<File> missingFiles = EntityClassLoader.getMissingFiles(classLoader);
        Collection<File> extraSourceFiles = EntityClassLoader.getLoaderFiles(classLoader);
        for (Map.Entry<String, Attributes> entry: map.entrySet()) {
        
           if (entry.getKey() != null) {
              String szCatalogCard = entry.getKey();
              if (szCatalogCard == null || szCatalogCard.trim().length() == 0) {
                continue;
              }

              String szCatalogClass = szCatalogCard.trim();
              Attributes attrs = entry.getValue();

              // When a section sets both attributes, only the card branch runs.
              if (TRUE.equals(attrs.getValue(I_CATALOG_CARD))) {
               try {
                 ICatalogCard card = (ICatalogCard) classLoader
                     .loadClass(szCatalogClass).newInstance();
                 if (card != null) {
                   // The wrapper adds the loader's jars to the card's source files; with no extra
                   // files, the card is added as is.
                   cards.add(JarCatalogCard.create(card, extraSourceFiles));
                 }
               } catch (Throwable t) {
                 reportException(t, file, missingFiles, "Creating ICatalogCard " + szCatalogClass, logger);
                 // Clearing the list means the missing-file hint is printed with the first failure
                 // for this jar only.
                 missingFiles = null;
               }
              } else if (TRUE.equals(attrs.getValue(I_CATALOG_CARD_PROVIDER))) {
                try {
                 ICatalogCardProvider cardProvider = (ICatalogCardProvider) classLoader
                     .loadClass(szCatalogClass).newInstance();
                 if (cardProvider != null) {
                   try {
                     // The provider gets the librarian before initialise and reports its cards
                     // through the adder, which is read only after initialise returns.
                     cardProvider.setLibrarian(m_librarian);
                     CatalogCardProviderAdder adder = new CatalogCardProviderAdder();
                     cardProvider.initialise(adder);
                     Collection<ICatalogCard> collection = adder.getCollection();
                     for (ICatalogCard card : collection) {
                       cards.add(JarCatalogCard.create(card, extraSourceFiles));
                     }
                   } catch (Throwable t) {
                     reportException(t, file, missingFiles, "Initialising ICatalogCardProvider "
                         + szCatalogClass, logger);
                     missingFiles = null; // only give this message once per jar.
                   }
                 }
                } catch (Throwable t) {
                  reportException(t, file, missingFiles, "Creating ICatalogCardProvider " + szCatalogClass, logger);
                  missingFiles = null; // only give this message once per jar.
                }
              }
          }
        }
       }

       // An empty result is reported as null rather than as an empty collection.
       if (cards.size() > 0)
         return cards;
       else
         return null;
     }
     catch(Throwable t)
     {  
        if(t != null)
           t.getStackTrace();
        
        // Create a warning to tell the user this might be a problem
        final Message message = Message.create(EMessageID.Other);
        // Any failure reading the jar as a whole becomes one warning naming the file's absolute
        // path and the throwable, sent only when a logger is given.
        message.setLevel(EMessageLevel.Warning);
        message.setProblemDescription("internal error: in reading the jar file and its dependencies "+file.getAbsolutePath() +" "+t.toString());
        message.setObject(file);
        message.setObjectName(file.getAbsolutePath());
        
        if(logger != null)
           logger.receiveMessage(message);
     }    
    }
    return null;
  }

  /**
   * Logs the jar path, the throwable's message and the operation as separate warnings, then each
   * missing file when a list is given; nothing is logged without a logger.
   */
  private void reportException(Throwable t, File jarFile, Collection<File> missingFiles, String operation,
      IMessageLogger logger) {
    if (logger == null) {
      return;
    }

    logWarning(logger, "While analyzing jar file: " + jarFile.getPath());
    logWarning(logger, "  Internal error: " + t.getMessage());
    logWarning(logger, "  " + operation);

    if (missingFiles != null) {
      logWarning(logger, "  This may be because the following files were not found:");
      for (File file : missingFiles) {
        logWarning(logger, "    " + file.getPath());
      }
    }
  }

  private void logWarning(IMessageLogger logger, String string) {
    final Message message = Message.create(EMessageID.Other);
    message.setLevel(EMessageLevel.Warning);
    message.setProblemDescription(string);
    logger.receiveMessage(message);
  }

  /**
   * Collects every card a provider adds, in the order added; the cookie is ignored.
   */
  protected class CatalogCardProviderAdder implements ICatalogCardProvider.Adder
  {
    Collection<ICatalogCard> m_collection = new ArrayList<ICatalogCard>();

    public void add (ICatalogCard card, String cookie)
    {
      m_collection.add(card);
    }

    protected Collection<ICatalogCard> getCollection ()
    {
      return m_collection;
    }
  }
}
