/*
 * Assembles test fixtures for entity wiring. createMockLibrarian fills a MockLibrarian with four
 * connection element classes and eight module element classes parsed from XML resources. Each
 * createXxxSystem method builds such a librarian and passes it, with a dotted system name, to
 * SystemReader.loadSystem. Every call builds a fresh librarian and block factory.
 */
package com.torrazo.etc.entitywiring.mockentities;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.etc.genericentity.GenericBlockFactory;
import com.torrazo.etc.genericentity.Mutable.IMutableElementClass;
import com.torrazo.etc.genericentity.generators.EntityHDLParser;
import com.torrazo.etc.genericentity.generators.EntityJavaGeneratorParser;
import com.torrazo.etc.genericentity.generators.IGeneratorParser;
import com.torrazo.etc.util.ResourceLoader;
import com.torrazo.librarianinterfaces.ILibrarian;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class MockEntities
{

    /**
     * Create a test system to begin testing entity wiring operations
     * @return a system which is valid for proceeding.
     * @throws Exception if any part of system creation fails.
     */
    public static IElementClass<IModule> createTestSystem1() throws Exception
    {
        ILibrarian lib = createMockLibrarian();
        return SystemReader.loadSystem(lib, "com.torrazo.etc.entitywiring.mockentities.TestSystem1");
    }

    /**
     * This follows the same steps as createTestSystem1, but for the StdLogicCastSystem
     * description.
     */
    public static IElementClass<IModule> createStdLogicCastSystem() throws Exception
    {
        ILibrarian lib = createMockLibrarian();
        return SystemReader.loadSystem(lib, "com.torrazo.etc.entitywiring.mockentities.StdLogicCastSystem");
    }

    public static IElementClass<IModule> createInlineNegateSystem() throws Exception
    {
        ILibrarian lib = createMockLibrarian();
        return SystemReader.loadSystem(lib, "com.torrazo.etc.entitywiring.mockentities.InlineNegate");
    }

    public static IElementClass<IModule> createInlineConstantSystem() throws Exception
    {
        ILibrarian lib = createMockLibrarian();
        return SystemReader.loadSystem(lib, "com.torrazo.etc.entitywiring.mockentities.ConstantInline");
    }

    /**
     * params may be null for a connection type that has no parameters.
     */
    public static IElementClass<IConnection> createConnectionElementClass(String type, Map<String, String> params)
    {
        return new MockConnectionElementClass(type, params);
    }

    /**
     * The factory gets one extension, for hdl resources. The parser registered for it holds a
     * single Java generator parser.
     */
    private static GenericBlockFactory createBlockFactory()
    {
        GenericBlockFactory factory;
        factory = new GenericBlockFactory();
        factory = new GenericBlockFactory();
        List<IGeneratorParser> parsers = new ArrayList<IGeneratorParser>();
        parsers.add(new EntityJavaGeneratorParser());
        factory.registerExtension("hdl", new EntityHDLParser(parsers));
        return factory;
    }

    public static MockLibrarian createMockLibrarian() throws Exception
    {
        MockLibrarian lib = new MockLibrarian();

        GenericBlockFactory factory;
        factory = createBlockFactory();
        // Connection classes go in first, and each module class is added right after it is parsed.
        // The order of these calls therefore decides which cards are already in lib when
        // createElementClass receives it.
        lib.addCatalogCard(MockEntities.createConnectionElementClass("wire", null));
        lib.addCatalogCard(MockEntities.createConnectionElementClass("Simulink", null));
        lib.addCatalogCard(MockEntities.createConnectionElementClass("clock", null));
        // Only the primitive connection carries parameters: two String parameters named startrole
        // and endrole.
        Map<String,String> primitiveParams = new HashMap<String,String>();
        primitiveParams.put("startrole", "");
        primitiveParams.put("endrole", "");
        lib.addCatalogCard(MockEntities.createConnectionElementClass("primitive", primitiveParams));

        // Each entry is a dotted resource name that is looked up through ResourceLoader with an
        // .xml suffix.
        List<String> xmlpaths = new LinkedList<String>();

        xmlpaths.add("com.torrazo.etc.entitywiring.mockentities.ModuleNegatedReset");
        xmlpaths.add("com.torrazo.etc.entitywiring.mockentities.Negate");
        xmlpaths.add("com.torrazo.etc.entitywiring.mockentities.Port");
        xmlpaths.add("com.torrazo.etc.entitywiring.mockentities.MockModule1");
        xmlpaths.add("com.torrazo.etc.entitywiring.mockentities.ClockBypass");
        xmlpaths.add("com.torrazo.etc.entitywiring.mockentities.ClockGenerator");
        xmlpaths.add("com.torrazo.etc.genericentity.example.example");
        xmlpaths.add("com.torrazo.etc.entitywiring.mockentities.Constant");

        for (String xmlpath : xmlpaths)
        {

            URL xmlURL = ResourceLoader.getResourceURL(xmlpath, ".xml", null);
            IMutableElementClass<IModule> eclass = factory.createElementClass(xmlURL, lib);

            // Cards are keyed by type, subtype and name, so a later class with the same three
            // replaces an earlier one.
            lib.addCatalogCard(eclass);
        }

        return lib;
    }

}
