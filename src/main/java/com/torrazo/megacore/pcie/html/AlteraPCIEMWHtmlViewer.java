/*
 * Builds the scrollable "about this core" panel for a PCI Express wizard. It loads a bundled HTML
 * page and stylesheet into a read-only editor pane, then fills each placeholder element in the
 * page. Values come from the module's element class, its optional core-info extension, an optional
 * version-info object and a resource bundle. A first pass over the document's data list replaces
 * known placeholders and drops those with an empty key. A second pass deletes the enclosing block
 * of any placeholder still left, so only filled sections are shown.
 */
package com.torrazo.megacore.pcie.html;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.elementclassext.IElementClassCoreInfo;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.html.MWHtmlDocument;
import com.torrazo.megawizard2.html.MWHtmlEditorKit;
import com.torrazo.megawizard2.html.MWHtmlViewer;
import com.torrazo.megawizard2.html.MegaCoreVersionInfo;

import java.awt.Cursor;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The pane built in initialize registers this object as its hyperlink listener.
 */
public class AlteraPCIEMWHtmlViewer extends MWHtmlViewer implements HyperlinkListener {
   protected URL m_url = null;
   /**
    * In java.awt, cursor type 12 is Cursor.HAND_CURSOR.
    */
   protected Cursor m_handCursor = new Cursor(12);
   protected HTMLEditorKit m_htmlKit = null;
   protected static String DATASOURCE_KEY = "data_source";
   protected static String HEADER_IMAGE_KEY = "header_image";
   protected static String HEADER_IMAGE_SIZE_KEY = "header_image_size";
   protected static String HEADER_IMAGE_LINK_SECTION = "HEADER_IMAGE_LINK/HTML/IMAGE";
   protected static String CSS = "css";
   protected JFrame m_frame = new JFrame("");
   private MWGUIBaseClass guibaseClass;
   /**
    * Static, so every initialize call overwrites the one value shared by all instances.
    */
   private static int[] version = null;
   /**
    * Resolved when each instance is constructed, and throws MissingResourceException if the bundle
    * is absent; getString on it throws the same exception for a missing key.
    */
   ResourceBundle Informations = ResourceBundle.getBundle("com.torrazo.megacore.pcie.html.AlteraPCIEHIP");

   /**
    * The placeholder keys are matched case-insensitively, and unknown keys are left for the
    * cleanup pass. Exceptions from the substitution passes are printed rather than thrown, so a
    * partly filled page is still shown. Failures while loading the page itself reach the caller.
    */
   public JScrollPane initialize(String dataSource, IModule module, MWGUIBaseClass guibaseClass) throws Exception {
      this.guibaseClass = guibaseClass;
      URL url;
      // The bundled page is chosen only when no URL is set yet and dataSource is non-null;
      // dataSource is not otherwise read.
      if (this.m_url == null && dataSource != null) {
         url = AlteraPCIEMWHtmlViewer.class.getClassLoader().getResource("com/torrazo/megacore/pcie/html/about_this_core_hip.html");
         this.setURL(url);
      }

      JPanel panel = new JPanel();
      this.m_htmlPane = new JEditorPane();
      this.m_htmlKit = new MWHtmlEditorKit();
      this.m_htmlPane.setEditorKit(this.m_htmlKit);
      this.m_htmlPane.setEditable(false);
      this.m_htmlPane.setBackground(panel.getBackground());
      MWHtmlDocument doc = (MWHtmlDocument)this.m_htmlKit.createDefaultDocument();
      // A null result skips the stylesheet, leaving the editor kit's default styles.
      byte[] cssData = this.getData(AlteraPCIEMWHtmlViewer.class.getClassLoader().getResourceAsStream("com/torrazo/megacore/pcie/html/mw.css"));
      if (cssData != null) {
         // Rules are loaded with a null base URL, so any relative references in the CSS are not
         // resolved against the page.
         doc.getStyleSheet().loadRules(new StringReader(new String(cssData)), (URL)null);
      }

      doc.setBase(this.getURL());
      // The page stream is closed by try-with-resources even if read fails; reading starts at
      // document offset 0.
      try (InputStream pageStream = this.getURL().openStream()) {
         this.m_htmlKit.read(pageStream, doc, 0);
      }
      IElementClassCoreInfo coreInfo = null;
      // coreInfo stays null when the extension is missing, and the branches that call it then
      // throw; the outer catch stops the remaining substitutions.
      if (module.getElementClass().hasExtension(IElementClassCoreInfo.class)) {
         coreInfo = module.getElementClass().getExtension(IElementClassCoreInfo.class);
      }

      version = module.getElementClass().getVersion().getNumbers();
      MegaCoreVersionInfo megaCoreVersionInfo = null;

      // A failure here only prints its message; megaCoreVersionInfo stays null and the element
      // class version is used instead.
      try {
         if (coreInfo != null) {
            megaCoreVersionInfo = MegaCoreVersionInfo.createVersionInfo(module.getClass().getClassLoader());
         }
      } catch (Exception e) {
         System.err.println(e.getMessage());
      }

      // Declared outside the loop because the opencoreplus branch reads what the ordering-codes
      // branch built.
      String orderingCodeList = "";

      try {
         String devicefamiliesList = "";

         String textToReplace;
         // For the i-th data list entry, the element wiz0, wiz1, ... is looked up, and the entry
         // names the value to put there.
         for(int i = 0; i < doc.getDataList().size(); ++i) {
            Element el;
            if ((el = doc.getElement("wiz" + Integer.toString(i))) != null) {
               textToReplace = doc.getDataList().get(i);
               // An empty key removes the placeholder's parent element; that also takes the
               // placeholder away, so the second pass skips it.
               if (textToReplace != null && !textToReplace.equalsIgnoreCase("")) {
                  if (textToReplace.equalsIgnoreCase("MEGACORE/title")) {
                     doc.setOuterHTML(el, module.getElementClass().getDisplayName());
                  }

                  String joined;
                  Collection items;
                  String item;
                  if (textToReplace.equalsIgnoreCase("MEGACORE/build")) {
                     if (megaCoreVersionInfo != null) {
                        doc.setOuterHTML(el, megaCoreVersionInfo.getShortString());
                     } else {
                        doc.setOuterHTML(el, module.getElementClass().getVersion().getShortString());
                     }
                  } else if (textToReplace.equalsIgnoreCase("MEGACORE/version")) {
                     if (megaCoreVersionInfo != null) {
                        doc.setOuterHTML(el, megaCoreVersionInfo.getLongString());
                     } else {
                        doc.setOuterHTML(el, module.getElementClass().getVersion().getLongString());
                     }
                  } else if (textToReplace.equalsIgnoreCase("MEGACORE/release_date")) {
                     if (megaCoreVersionInfo != null) {
                        doc.setOuterHTML(el, megaCoreVersionInfo.getReleaseDate());
                     } else if (module.getElementClass().getVersion().getDate() != null) {
                        Date releaseDate = module.getElementClass().getVersion().getDate();
                        Calendar cal = new GregorianCalendar();
                        cal.setTime(releaseDate);
                        // Calendar field 2 is MONTH, which is zero-based, and field 1 is YEAR; the
                        // month index goes to getMonth and the result is written as "month, year".
                        // When there is no version info and no date, the placeholder is left for
                        // the cleanup pass.
                        joined = this.getMonth(cal.get(2));
                        item = Integer.toString(cal.get(1));
                        doc.setOuterHTML(el, joined + ", " + item);
                     }
                   } else if (textToReplace.equalsIgnoreCase("MEGACORE/ORDERING_CODES")) {
                     items = coreInfo.getOrderingCodes();
                     Iterator codeIterator = items.iterator();

                     while(codeIterator.hasNext()) {
                        item = (String)codeIterator.next();
                        orderingCodeList = orderingCodeList + item + "<br>";
                     }

                     if (!orderingCodeList.equalsIgnoreCase("")) {
                        // The 4 removed characters are the trailing "<br>"; codes A and B give
                        // "A<br>B<br>", which is written as "A<br>B". An empty collection writes
                        // nothing, so the cleanup pass removes the block.
                        doc.setOuterHTML(el, orderingCodeList.substring(0, orderingCodeList.length() - 4));
                     }
                  } else if (textToReplace.equalsIgnoreCase("MEGACORE/product_id")) {
                     joined = "";
                     items = coreInfo.getProductIDs();

                     String productId;
                     // Each product ID is appended with "<br>" in the loop update, after its body
                     // assigns productId.
                     for(Iterator idIterator = items.iterator(); idIterator.hasNext(); joined = joined + productId + "<br>") {
                        productId = (String)idIterator.next();
                     }

                     if (!joined.equalsIgnoreCase("")) {
                        doc.setOuterHTML(el, joined.substring(0, joined.length() - 4));
                     }
                  } else if (textToReplace.equalsIgnoreCase("MEGACORE/hip_product_id")) {
                     doc.setOuterHTML(el, Informations.getString("hip_product_id"));
                  } else if (textToReplace.equalsIgnoreCase("MEGACORE/vendor")) {
                     doc.setOuterHTML(el, "Example Corporation");
                  } else if (textToReplace.equalsIgnoreCase("MEGACORE/vendor_id")) {
                     doc.setOuterHTML(el, coreInfo.getVendorID());
                  } else if (textToReplace.equalsIgnoreCase("MEGACORE/hip_vendor_id")) {
                     doc.setOuterHTML(el, Informations.getString("hip_vendor_id"));
                  } else if (textToReplace.equalsIgnoreCase("MEGACORE/CERTIFICATIONS")) {
                     joined = "";
                     items = coreInfo.getCertifications();
                     Iterator certIterator = items.iterator();

                     while(certIterator.hasNext()) {
                        IElementClassCoreInfo.ECertifications certification = (IElementClassCoreInfo.ECertifications)certIterator.next();
                        // Certifications without a display name add an empty string but still add
                        // a "<br>".
                        joined = joined + this.getDisplyNameForCerttification(certification) + "<br>";
                     }

                     if (!joined.equalsIgnoreCase("")) {
                        doc.setOuterHTML(el, joined.substring(0, joined.length() - 4));
                     }
                  } else if (textToReplace.equalsIgnoreCase("MEGACORE/HIP_CERTIFICATIONS")) {
                     doc.setOuterHTML(el, Informations.getString("HIP_CERTIFICATIONS"));
                  } else if (textToReplace.equalsIgnoreCase("MEGACORE/opencoreplus")) {
                     // This reuses orderingCodeList from the MEGACORE/ORDERING_CODES branch, so
                     // that placeholder must come earlier in the page. If the list is still empty,
                     // the Yes/No answer from core info is used.
                     if (orderingCodeList.length() >= 4 && orderingCodeList.substring(0, orderingCodeList.length() - 4).equalsIgnoreCase("N/A")) {
                        doc.setOuterHTML(el, "N/A");
                     } else {
                        doc.setOuterHTML(el, coreInfo.isOpenCorePlusSupported() ? "Yes" : "No");
                     }
                  } else if (textToReplace.equalsIgnoreCase("MEGACORE/SIMULATION_MODELS")) {
                     // In any other tool context the placeholder stays and its block is removed by
                     // the second pass.
                     if (this.guibaseClass.getToolContext().equals(IMegaWizard.EToolContext.STANDALONE)) {
                        doc.setOuterHTML(el, "Example IP Functional Simulation Models<br>(VHDL/Verilog HDL)");
                     }
                  } else {
                     String[] parts;
                     if (textToReplace.equalsIgnoreCase("MEGACORE/DEVICES")) {
                        items = coreInfo.getSupportedDeviceFamilies();
                        ArrayList<IDeviceFamily.EDeviceFamily> deviceFamilies = new ArrayList<>();
                        Iterator familyIterator = items.iterator();

                         while(familyIterator.hasNext()) {
                           IElementClassCoreInfo.DeviceSupportInfo supportInfo = (IElementClassCoreInfo.DeviceSupportInfo)familyIterator.next();

                           // only families the wizard allows, excluding Stratix V
                           for(IDeviceFamily visibleDeviceFamily : this.guibaseClass.getAllowedDeviceFamilies()) {
                              // Families are matched by comparing enum names as strings, ignoring
                              // case. A supported family that matches more than one allowed entry
                              // is appended once per match.
                              if (visibleDeviceFamily.getDeviceFamily().toString().equalsIgnoreCase(supportInfo.getDeviceFamily().getDeviceFamily().toString()) &&
                                       (!supportInfo.getDeviceFamily().getDeviceFamily().toString().equalsIgnoreCase(IDeviceFamily.EDeviceFamily.STRATIXV.toString()))) {
                                  devicefamiliesList += supportInfo.getDeviceFamily().getDisplayName() + "<br>";
                                  deviceFamilies.add(supportInfo.getDeviceFamily().getDeviceFamily());
                              }
                           }
                        }

                        // The sorted list is not used to build the text written below, so the page
                        // keeps the order of getSupportedDeviceFamilies.
                        Collections.sort(deviceFamilies);
                        if (!devicefamiliesList.equalsIgnoreCase("")) {
                           doc.setOuterHTML(el, devicefamiliesList.substring(0, devicefamiliesList.length() - 4));
                        }
                     } else if (textToReplace.equalsIgnoreCase("MEGACORE/HIPDEVICES")) {
                        joined = "";
                        item = this.Informations.getString("hip_supported_devicefamilies");
                        // Entries are split on commas with no trimming, so "A, B" gives "A" and "
                        // B" (with a leading space). An empty value gives one empty entry, which
                        // becomes "<br>" and is trimmed to "".
                        parts = item.split(",");

                        for(String deviceFamily : parts) {
                           joined = joined + deviceFamily + "<br>";
                        }

                        doc.setOuterHTML(el, joined.substring(0, joined.length() - 4));
                     } else if (textToReplace.equalsIgnoreCase("yyyy")) {
                        GregorianCalendar now = new GregorianCalendar();
                        // Field 1 is YEAR, so the placeholder gets the current calendar year.
                        doc.setOuterHTML(el, Integer.toString(now.get(1)));
                     }
                  }
               } else {
                  if (el != null) {
                     Element parent = el.getParentElement();
                     // The removal spans the parent's whole offset range, from its start offset to
                     // its end offset.
                     doc.remove(el.getParentElement().getStartOffset(), parent.getEndOffset() - parent.getStartOffset());
                  }
               }
            }
         }

         // placeholders still present were not filled in; drop their enclosing block
         for(int i = 0; i < doc.getDataList().size(); ++i) {
            Element el;
            if ((el = doc.getElement("wiz" + Integer.toString(i))) != null) {
               // This concatenated string is not read afterwards.
               textToReplace = doc.getDataList().get(i) + i;
               // The block three ancestor levels above the placeholder is removed. A shallower
               // nesting yields null here, and the resulting exception is caught below, which ends
               // the cleanup.
               Element block = el.getParentElement().getParentElement().getParentElement();
               doc.remove(block.getStartOffset(), block.getEndOffset() - block.getStartOffset());
            }
         }
      } catch (Exception e) {
         e.printStackTrace(System.err);
      }

       // The document is attached only after all edits, so the pane renders only the final text.
       this.m_htmlPane.setDocument(doc);
       this.m_htmlPane.addHyperlinkListener(this);
       JScrollPane scrollPane = new JScrollPane(this.m_htmlPane);
       // In JScrollPane, the values 30 and 20 are the horizontal and vertical "as needed"
       // policies.
       scrollPane.setHorizontalScrollBarPolicy(30);
       scrollPane.setVerticalScrollBarPolicy(20);
       return scrollPane;
   }

    /**
     * Only the four certification constants checked here have display names; any other value
     * returns an empty string.
     */
    private String getDisplyNameForCerttification(IElementClassCoreInfo.ECertifications cert){
      if(cert.equals(IElementClassCoreInfo.ECertifications.I_TESTED)){
          return "I-Tested";
      }else if(cert.equals(IElementClassCoreInfo.ECertifications.DSP_BUILDER_READY)){
         return "DSP Builder Ready";
      } else if(cert.equals(IElementClassCoreInfo.ECertifications.SOPC_BUILDER_READY)){
         return "SOPC Builder Ready";
      } else if(cert.equals(IElementClassCoreInfo.ECertifications.AMPP_APPROVED)){
         return "AMPP Approved";
      }
      return "";
   }
}
