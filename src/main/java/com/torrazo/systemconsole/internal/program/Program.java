package com.torrazo.systemconsole.internal.program;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.dwarf.IDWARF;
import com.torrazo.systemconsole.elf.ELFProvider;
import com.torrazo.systemconsole.elf.IELF;
import com.torrazo.systemconsole.elf.ISymbol;
import com.torrazo.systemconsole.internal.core.CompositeAddressSpace;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.dwarf.CompilationUnitHeader;
import com.torrazo.systemconsole.internal.dwarf.DWARF;
import com.torrazo.systemconsole.program.IProgram;
import com.torrazo.systemconsole.program.IProgramMaker;
import com.torrazo.systemconsole.program.ISourceDocument;
import com.torrazo.systemconsole.program.ISourceDocumentMaker;
import com.torrazo.systemconsole.program.ISourceLocator;
import com.torrazo.systemconsole.program.ISourceLocatorMaker;
import com.torrazo.systemconsole.program.model.ICompileUnit;
import com.torrazo.systemconsole.program.model.ILineMapping;
import com.torrazo.systemconsole.program.model.IProgramVariable;
import com.torrazo.systemconsole.program.model.ISubprogram;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A program being debugged. This class manages a set of compilation units that correspond to compiled source files, the set
 * of program regions.
 * 
 * @see ICompileUnit
 */
public class Program extends CompositeAddressSpace implements IProgram {
    /**
     * ProgramMaker.
     */
    public static class ProgramMaker implements IProgramMaker {
        /**
         * Create a new Program. This creates an ELF object and uses it to initialize the program.
         * 
         * @param node
         *            node where the Program should be added.
         * @param f
         *            File of the executable.
         */
        public IProgram create(ISystemNode node, File f) throws Exception {
            // If the ELF cannot be opened, the exception reaches the caller and no Program or node
            // interfaces are created.
            IELF elf = ELFProvider.open(f);
            return new Program(node, elf);
        }

    }

    /**
     * Constructor.
     * 
     * @param systemNode
     *            node for the PROGRAM.
     * @param elf
     *            elf file to load.
     */
    public Program(ISystemNode systemNode, IELF elf) throws Exception {
        // IProgram and IELF are registered on the node before the locator and DWARF are built, so
        // lookups made through the node afterwards find them.
        this.node = systemNode;
        this.elf = elf;
        node.putInterface(IProgram.class, this);
        node.putInterface(IELF.class, elf);

        // Name the node after the ELF file and collect the global functions from its symbol table.
        node.setName(elf.getFile().getName());
        // This runs outside the try block below, so an IOException reading the symbol table aborts
        // construction, unlike a DWARF failure.
        globalFunctions = createGlobalFunctions(elf);
        // Each document opened later gets its own child under this node.
        documents = new SystemNode("documents");
        node.addChild(documents);

        // Create the source locator for this node, if a maker is registered.
        ISourceLocatorMaker locatorFactory = node.getInterface(ISourceLocatorMaker.class);
        // The returned locator is not kept. It is found later through the node's ISourceLocator
        // interface, which SourceLocator registers itself.
        if (locatorFactory != null) {
            locatorFactory.createSourceLocator(node);
        }

        // Create the set of program regions that contain executable code. DWARF data is necessary to open source files.
        // We wrap this in a try block so that, if it fails, the program can still be loaded.
        try {
            // Regions are added only after every compile unit header has loaded. If any step
            // throws, codePieces stays empty, so getDescendants is empty and containsAddress
            // returns false.
            DWARF dwarf = new DWARF(node, elf);
            // load the header of each compilation unit
            List<ICompileUnit> list = dwarf.getCompileUnits();
            for (ICompileUnit cu : list) {
                // The lookup requires each compile unit node to carry a CompilationUnitHeader; a
                // missing one ends up in the catch below.
                CompilationUnitHeader cuHdr = cu.getNode().getInterface(CompilationUnitHeader.class);
                cuHdr.load();
            }
            // Once the DWARF is successfully loaded, create region pieces
            // This filters the elf file sections to those that are loadable. Not all
            // sections are a part of the code.
            codePieces.addAll(createProgramRegions(elf));
        } catch (Exception e) {
            // A Logger must be registered on the node, or this handler itself throws out of the
            // constructor.
            Logger logger = node.getInterface(Logger.class);
            logger.log(Level.WARNING, "Unable to extract DWARF information", e);
        }

    }


    /* (non-Javadoc)
     * @see com.torrazo.systemconsole.program.IProgram#getDocumentForCU(com.torrazo.systemconsole.program.model.ICompileUnit)
     */
    public ISourceDocument getDocumentForCU(ICompileUnit cu) throws Exception {
        return getDocumentForFile(cu.getCompilationLocation(), cu);
    }
    
    /* (non-Javadoc)
     * @see com.torrazo.systemconsole.program.IProgram#getDocumentForFile(java.io.File, com.torrazo.systemconsole.program.model.ICompileUnit)
     */
    public ISourceDocument getDocumentForFile(File f, ICompileUnit cu) throws Exception {
        // Returns null unless both a locator and a document maker are registered on the node.
        ISourceLocator loc = node.getInterface(ISourceLocator.class);
        ISourceDocumentMaker maker = node.getInterface(ISourceDocumentMaker.class);
        if (loc != null && maker != null) {
            // openSourceFile returns null when no file is found; that value is passed to the maker
            // as is.
            InputStream in = loc.openSourceFile(f);
            // Every call adds a new child node, so asking twice for the same file adds two
            // documents.
            SystemNode docNode = new SystemNode(f.getName());
            documents.addChild(docNode);
            return maker.createSourceDocument(docNode, in, f, cu);
        } else {
            return null;
        }
    }

    /**
     * Get a source file by name.
     * 
     * @param name
     *            name of the file to access.
     */
    public ICompileUnit getSourceFileByName(String name) {
        // Only the last path element is compared, exactly and case-sensitively; "a/x.c" and
        // "b/x.c" both match "x.c", and the first compile unit in list order wins.
        File f = new File(name);
        String search = f.getName();
        for (ICompileUnit cu : getCompilationUnits()) {
            if (cu.getCompileUnitName().equals(search)) {
                return cu;
            }
        }
        return null;
    }

    /**
     * Find all addresses that are mapped to the given line number of the given file. The file name is the simple name, with
     * no directory information since DWARF line mapping information only has the filename.
     * 
     * @param file
     *            name of the source file.
     * @param linenum
     *            line number of source.
     * @param nlines
     *            number of lines to search.
     * @return the list of line mappings in the given range.
     */
    public List<ILineMapping> getCodeMappingInRange(String file, int linenum, int nlines) {
        List<ILineMapping> mapped = new LinkedList<ILineMapping>();
        ICompileUnit cu = getSourceFileByName(file);
        // The range is half-open: linenum 10 and nlines 3 select lines 10, 11 and 12; nlines 0
        // selects nothing.
        long end = linenum + nlines;
        if (cu != null) {
            List<ILineMapping> all = cu.getAllLineMappings();
            for (ILineMapping map : all) {
                int lineNumber = map.getLineNumber();
                if (lineNumber >= linenum && lineNumber < end) {
                    mapped.add(map);
                }
            }
        }
        // An unknown file gives an empty list, never null.
        return mapped;
    }

    /**
     * Get the compile units from the DWARF data.
     * 
     * @return list of ICompileUnit.
     * 
     * @see ICompileUnit
     */
    public List<ICompileUnit> getCompilationUnits() {
        // Requires an IDWARF interface on the node.
        IDWARF dwarf = node.getInterface(IDWARF.class);
        return dwarf.getCompileUnits();
    }

    /**
     * Get the node that represents this.
     * 
     * @see ISystemNode
     * @return ISystemNode.
     */
    public ISystemNode getNode() {
        return node;
    }

    /**
     * Get all program variables.
     * 
     * @return list of IProgramVariable.
     * 
     * @see IProgramVariable
     */
    public List<IProgramVariable> getVariables() {
        List<IProgramVariable> vars = new LinkedList<IProgramVariable>();
        for (ICompileUnit cu : getCompilationUnits()) {
            // Variables are concatenated in compile unit order; duplicates are kept.
            vars.addAll(cu.getVariables());
        }
        return vars;
    }

    /**
     * Get the underlying ELF file.
     * 
     * @return File pointing to the ELF file.
     */
    public File getFile() {
        return elf.getFile();
    }

    /**
     * Create a set of program regions in the elf file.
     * 
     * @param elf
     *            ELF representation.
     * @return a new list of regions based on the contents of the ELF file.
     */
    protected List<IRegion> createProgramRegions(IELF elf) {
        // Subclasses may override this to choose different regions. It is called only after the
        // DWARF headers have loaded.
        return elf.getLoadableRegions();
    }


    /* (non-Javadoc)
     * @see com.torrazo.systemconsole.program.IProgram#getCompilationUnitAtAddress(com.torrazo.systemconsole.core.IAddress)
     */
    public ICompileUnit getCompilationUnitAtAddress(IAddress addr) {
        IDWARF dwarf = node.getInterface(IDWARF.class);
        return dwarf.getCompileUnit(addr);
    }

    /* (non-Javadoc)
     * @see com.torrazo.systemconsole.program.IProgram#getFunctionAtAddress(com.torrazo.systemconsole.core.IAddress)
     */
    public ISubprogram getFunctionAtAddress(IAddress addr) {
        ICompileUnit cu = getCompilationUnitAtAddress(addr);
        if (cu != null) {
            return cu.getFunctionAtAddress(addr);
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.torrazo.systemconsole.program.IProgram#getPublicFunctionByName(java.lang.String)
     */
    public ISubprogram getPublicFunctionByName(String name) {
        // The name is looked up in the map built at construction. The address is then resolved
        // through DWARF, so a global function outside any compile unit gives null.
        ISymbol fcnSymbol = globalFunctions.get(name);
        if (fcnSymbol != null) {
            IAddress fcnAddress = createAddress(fcnSymbol.getValue());
            return getFunctionAtAddress(fcnAddress);
        } else
            return null;
    }


    /**
     * Byte order of the ELF file.
     */
    public ByteOrder getByteOrder() {
        return elf.getByteOrder();
    }

    // /////////////////////////
    // ///// Region
    // /////////////////////////////////////

    /**
     * Name of the ELF file.
     */
    public String getName() {
        return elf.getFile().getName();
    }

    /**
     * Loadable regions of the program.
     */
    public List<IRegion> getDescendants() {
        // Returns the live list, not a copy.
        return codePieces;
    }

    public boolean containsAddress(IAddress a) {
        for (IRegion r : getDescendants()) {
            if (r.containsAddress(a))
                return true;
        }
        return false;
    }


    /**
     * Create the global functions list map. The returned map is a map from function name to the symbol representing the
     * function.
     */
    Map<String, ISymbol> createGlobalFunctions(IELF elf) throws IOException {
        Map<String, ISymbol> functions = new HashMap<String, ISymbol>();
        List<ISymbol> all = elf.getSymbolTable();
        for (ISymbol sym : all) {
            // Only global function symbols are kept; local and weak ones are skipped. With
            // duplicate names the later symbol replaces the earlier one.
            if (ISymbol.SymbolType.STT_FUNC.equals(sym.getSymbolType()) && ISymbol.SymbolBinding.STB_GLOBAL.equals(sym.getSymbolBinding())) {
                String name = (sym.getName()).toString();
                functions.put(name, sym);
            }
        }
        return functions;
    }

    /* (non-Javadoc)
     * @see com.torrazo.systemconsole.program.IProgram#getGlobalSymbolLocation(java.lang.String)
     */

    public IAddress getGlobalSymbolLocation(String name) {
        try {
            // The symbol table is read again on every call. Any global symbol matches, data as
            // well as functions, and the first match wins.
            List<ISymbol> all = elf.getSymbolTable();
            for (ISymbol sym : all) {
                if( ISymbol.SymbolBinding.STB_GLOBAL.equals(sym.getSymbolBinding())) {
                    String symName = (sym.getName()).toString();
                    if( name.equals(symName)) {
                        return createAddress(sym.getValue());
                    }
                }
            }
        } catch (IOException e) {
            // A symbol table read failure is reported as null, the same as an unknown name.
            return null;
        }
        return null;
    }
    
    private Map<String, ISymbol> globalFunctions;

    // ////////////// state
    // //////////////////////////////////////////////////////////////

    private List<IRegion> codePieces = new ArrayList<IRegion>();
    private IELF elf;
    private ISystemNode documents; // document node
    protected final ISystemNode node;
}
