// Stand-in for the CusP synthesis engine's catalog-card factory (cusp-engine.jar, loaded by
// reflection by etc.cusp.app.CuspFlow). The real factory links the native C++ parser, builds the
// CDFG, runs the analysis passes, scheduler and binder and generates a TTA machine as HDL. This one
// reads the SC_MODULE declarations of a source file (template parameters, sc_in/sc_out/sc_inout
// ports, members that instantiate other modules of the file) and offers each as an element class
// whose modules write a VHDL entity with those ports (see ScModule).
package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.etc.genericentity.MessageImpl;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;
import com.torrazo.librarianinterfaces.ILibrarian;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CuspFactory implements ICatalogCardFactory
{
    private static final Pattern MODULE = Pattern
            .compile("(?:template\\s*<([^>]*)>\\s*)?SC_MODULE\\s*\\(\\s*(\\w+)\\s*\\)\\s*\\{");
    private static final Pattern PORT = Pattern
            .compile("\\bsc_(inout|in|out)\\s*<\\s*(.*?)\\s*>\\s*(\\w+(?:\\s*,\\s*\\w+)*)\\s*;");
    private static final Pattern MEMBER = Pattern.compile("(?m)^\\s*(\\w+)\\s+(\\w+(?:\\s*,\\s*\\w+)*)\\s*;");
    private static final Pattern TEMPLATE_PARAM = Pattern
            .compile("(?:unsigned\\s+)?(?:int|long|short|unsigned)\\s+(\\w+)\\s*(?:=\\s*(-?\\w+))?");

    /** Every module analysed in this run by name; the card provider hands them out as children. */
    static final Map<String, ScModuleClass> analysed = new LinkedHashMap<String, ScModuleClass>();

    @Override
    public void setLibrarian(ILibrarian librarian)
    {
        // the stand-in looks nothing up
    }

    @Override
    public Collection<ICatalogCard> analyseFile(File file, IMessageLogger logger)
    {
        List<ICatalogCard> cards = new ArrayList<ICatalogCard>();
        String text;
        try
        {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        }
        catch (IOException e)
        {
            report(logger, EMessageLevel.Error, "Unable to read " + file + ": " + e.getMessage());
            return cards;
        }
        text = text.replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("//[^\\n]*", "");

        Map<String, ScModuleClass> inFile = new LinkedHashMap<String, ScModuleClass>();
        Map<ScModuleClass, String> bodies = new LinkedHashMap<ScModuleClass, String>();
        Matcher m = MODULE.matcher(text);
        while (m.find())
        {
            String body = body(text, m.end());
            ScModuleClass ec = new ScModuleClass(m.group(2), file);
            if (m.group(1) != null)
            {
                Matcher p = TEMPLATE_PARAM.matcher(m.group(1));
                while (p.find())
                    ec.addIntegerParameter(p.group(1), p.group(2));
            }
            Matcher pm = PORT.matcher(body);
            while (pm.find())
            {
                for (String name : pm.group(3).split("\\s*,\\s*"))
                {
                    if (!ec.addPort(name.trim(), pm.group(1), pm.group(2)))
                        report(logger, EMessageLevel.Warning, "Port " + name.trim() + " of " + ec.getName()
                                + " has type " + pm.group(2) + ", which the stand-in engine does not map; left out");
                }
            }
            inFile.put(ec.getName(), ec);
            bodies.put(ec, body);
        }
        // members whose type is another module of the file are child instances
        for (Map.Entry<ScModuleClass, String> e : bodies.entrySet())
        {
            Matcher mm = MEMBER.matcher(e.getValue());
            while (mm.find())
            {
                ScModuleClass child = inFile.get(mm.group(1));
                if (child != null && child != e.getKey())
                {
                    for (String inst : mm.group(2).split("\\s*,\\s*"))
                        e.getKey().addChild(inst.trim(), child);
                }
            }
        }
        for (ScModuleClass ec : inFile.values())
        {
            synchronized (analysed)
            {
                analysed.put(ec.getName(), ec);
            }
            cards.add(ec);
        }
        return cards;
    }

    /**
     * The cards of a file for a test run, messages dropped. The engine offers every module when
     * allModules, else those marked "#pragma cusp_synthesise on"; the stand-in reads no pragma and
     * offers every module.
     */
    public Collection<ICatalogCard> analyseFileForTest(File file, boolean allModules)
    {
        return analyseFile(file, null);
    }

    /** The text from start to the brace that closes the one before it. */
    private static String body(String text, int start)
    {
        int depth = 1;
        int i = start;
        for (; i < text.length() && depth > 0; i++)
        {
            char c = text.charAt(i);
            if (c == '{')
                depth++;
            else if (c == '}')
                depth--;
        }
        return text.substring(start, Math.max(start, i - 1));
    }

    static void report(IMessageLogger logger, EMessageLevel level, String text)
    {
        if (logger == null)
            return;
        MessageImpl message = new MessageImpl();
        message.setLevel(level);
        message.setMessageID(EMessageID.Other);
        message.setProblemDescription(text);
        logger.receiveMessage(message);
    }
}
