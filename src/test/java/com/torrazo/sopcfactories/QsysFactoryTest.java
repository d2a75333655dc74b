/*
 * Writes the shared test system, with catalog card contents, to a .qsys file and lets QsysFactory
 * analyse that file. It checks that the one card produced names the component after the file and
 * makes a new subsystem for each instance. The factory's librarian is set before analyseFile is
 * called. It is the clock-source library, built in its own lib folder inside the temporary folder.
 */
package com.torrazo.sopcfactories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.sopcdocument.DocumentRoundTripTest;
import com.torrazo.sopcmodel.components.ensemblehierarchy.EnsembleClass;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.Version;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A .qsys file on the search path becomes a component: a subsystem made from the file. */
public class QsysFactoryTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void qsysFileGivesAComponentWhoseInstancesAreTheSystem() throws Exception {
        File qsys = dir.newFile("my_sub.qsys");
        Ensemble system = DocumentRoundTripTest.system();
        // a system file names its component after the file
        CatalogCard component = CatalogCard.create();
        component.setName("$${FILENAME}");
        component.setDisplayName("$${FILENAME}");
        component.setVersion(Version.create("1.0"));
        component.setType(IElementClass.class);
        component.setSubtype(IModule.class);
        // The card contents are written into the document as a component element.
        system.setCatalogCardContents(component);
        String text = DocumentRoundTripTest.write(system);
        assertTrue(text, text.contains("<component"));
        Files.write(qsys.toPath(), text.getBytes(StandardCharsets.UTF_8));
        QsysFactory factory = new QsysFactory();
        factory.setLibrarian(DocumentRoundTripTest.library(dir.newFolder("lib")));

        List<ICatalogCard> cards = factory.analyseFile(qsys, MessageLogger.create());
        // Exactly one card comes from the file. Its name "my_sub" is the file name without
        // ".qsys".
        assertEquals(1, cards.size());
        ICatalogCard2 card = (ICatalogCard2) cards.get(0);
        assertEquals("my_sub", card.getName());
        assertEquals("[System]", card.getCategories().toString());
        assertEquals(IElementClass.class, card.getType());

        // The card's element class is an EnsembleClass, also named after the file.
        EnsembleClass ec = (EnsembleClass) card.getObject(IElementClass.class, MessageLogger.create());
        assertEquals("my_sub", ec.getName());
        IModule a = ec.newInstance();
        IModule b = ec.newInstance();
        // Each newInstance call gives a separate Ensemble. Each holds the two clock sources and
        // the one connection of the written system, with my_sub as its element class.
        assertNotSame(a, b);
        assertTrue(a instanceof Ensemble);
        assertEquals(2, ((Ensemble) a).getModules().size());
        assertEquals(1, ((Ensemble) a).getConnections().size());
        assertEquals("my_sub", a.getElementClass().getName());
    }
}
