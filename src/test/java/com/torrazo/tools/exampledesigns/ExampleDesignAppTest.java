/*
 * Writes small XML design scripts to a temporary folder, runs ExampleDesignApp.main on each, and
 * reads back the generated rtl/top.v. A template's %NAME% placeholder is replaced by the item's
 * name, so an item named rtl gives "module rtl;". The second script adds a leading XML comment, an
 * extra element inside templates and an item that names an unknown template, yet must give the
 * same file.
 */
package com.torrazo.tools.exampledesigns;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The program writes the folders and files its script describes into the output folder. */
public class ExampleDesignAppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainWritesTheScriptsFiles() throws Exception {
        assertEquals("module rtl;", generateTopOfRtl("<design><templates><template><name>t</name><filename>top.v</filename>"
                + "<data><![CDATA[module %NAME%;]]></data></template></templates>"
                + "<items><item><name>rtl</name><template>t</template></item></items>"
                + "<output><rtl/></output></design>"));
    }

    @Test
    public void aLeadingCommentOtherTemplateElementsAndAnUnknownTemplateLeaveTheRestGenerated() throws Exception {
        // The item naming template "none" comes first, and the file must still be written from the
        // later item that names t.
        assertEquals("module rtl;", generateTopOfRtl("<!-- design --><design><templates><note/><template><name>t</name>"
                + "<filename>top.v</filename><data><![CDATA[module %NAME%;]]></data></template></templates>"
                + "<items><item><name>rtl</name><template>none</template></item>"
                + "<item><name>rtl</name><template>t</template></item></items>"
                + "<output><rtl/></output></design>"));
    }

    /** Runs the program on the given script and returns the rtl folder's top.v. */
    private String generateTopOfRtl(String design) throws Exception {
        // Each test gets a fresh TemporaryFolder, and newFile and newFolder fail if the name
        // already exists, so this helper runs once per test.
        File script = tmp.newFile("design.xml");
        File out = tmp.newFolder("out");
        Files.write(script.toPath(), design.getBytes());
        ExampleDesignApp.main(new String[] {"--script", script.getPath(), "--output", out.getPath()});
        // The file read sits in the rtl folder named under output and takes the template's
        // filename top.v.
        return new String(Files.readAllBytes(new File(out, "rtl/top.v").toPath()));
    }
}
