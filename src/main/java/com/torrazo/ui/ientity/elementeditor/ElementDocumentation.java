/*
 * Builds HTML documentation for one element from its element class metadata and parameter
 * descriptors, either for a single parameter (createParameterHtml) or for the whole element
 * (createInfoHtml). The element and its class are captured at construction, and every getter
 * checks for a missing class, falling back to an italic placeholder, an empty string or null. The
 * full page has a summary table of class name, version, author, description, categories and
 * document links, followed by the grouped parameters. Groups come from the element's
 * IParameterGroups2 extension or a ParameterGroups built from the element. They are walked
 * recursively by getGroupText and getGroupChildrenText, so nested groups become tables inside rows
 * spanning both columns.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.IExtensible;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopcmodel.extensions.IDisplayDetails;
import com.torrazo.sopcmodel.extensions.ILongDescription;
import com.torrazo.sopcmodel.extensions.IParameterGroups2;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.ParameterGroups;
import com.torrazo.sopcmodel.util.Version;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.StringResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Provides documentation for an element in HTML form.
 */
public class ElementDocumentation {

   // instance data
   private IElement element;
   /**
    * May be null; every property getter below tests it before use.
    */
   private IElementClass<?> elementClass;

   /**
    * Constructor.
    */
   public ElementDocumentation (IElement element) {
      this.element = element;
      // The element must be non-null. Its class is read once here, and later lookups use this
      // cached value.
      this.elementClass = element.getElementClass();
   }

   // -------------------------------------------------------------------------
   // interface methods
   // -------------------------------------------------------------------------

   /**
    * Provides a string in HTML format providing a description of the given parameter.
    */
   public String createParameterHtml (String parameterName) {
      StringBuilder sb = new StringBuilder ("<html>");
      sb.append (getHeader());
      sb.append ("<body>\n");
      sb.append (b(getDisplayName()));
      // When pd is null, the raw parameter name is used for both the heading and the paragraph.
      IParameterDescriptor pd = ElementUtils.getParameterDescriptor (this.element, parameterName);
      sb.append (h2(pd == null ? parameterName : getParameterName(pd)));
      // The italic NO_DESCRIPTION placeholder applies only when a descriptor exists but has no
      // long description and no display-details description.
      String description = (pd == null ? parameterName : getDescription(pd, i(BasicElementEditorStrings.NO_DESCRIPTION.toString())));
      sb.append (tag("p", description));
      sb.append ("</body>\n");
      return sb.toString();
   }

   /**
    * Provides a string in HTML format providing a description of the element,
    * followed by its visible parameters, grouped.
    */
   public String createInfoHtml() {
      // Starts without an html tag; the wrapper is added after the stripping at the end.
      StringBuilder sb = new StringBuilder();
      sb.append (getHeader());
      sb.append ("<body>\n");
      sb.append (h1(getDisplayName()));
      sb.append("<table>\n");
      sb.append (tr(b(nbsp(BasicElementEditorStrings.CLASS_NAME_LABEL.toString())), this.getClassName()));
      sb.append (tr(b(nbsp(BasicElementEditorStrings.VERSION_LABEL.toString())), this.getVersion()));
      sb.append (tr(b(nbsp(BasicElementEditorStrings.AUTHOR_LABEL.toString())), this.getAuthor()));
      sb.append (tr(b(nbsp(BasicElementEditorStrings.DESCRIPTION_LABEL.toString())), this.getDescription()));
      // Null when there is no class or the joined list is empty, so the whole row is skipped
      // rather than shown blank.
      String categories = getCategories();
      if (categories != null)
         sb.append (tr(b(nbsp(BasicElementEditorStrings.CATEGORY_LABEL.toString())), categories));
      List<IElementClassDocumentationInfo.IDocumentUrl> docs = getUrls();
      for (IElementClassDocumentationInfo.IDocumentUrl doc : docs) {
         String docTitle = doc.getTitle();
         IElementClassDocumentationInfo.IDocumentUrl.EDocType docType = doc.getType();
         // A title identical to its type's enum constant name is replaced by the localized
         // resource string for that type.
         if (docTitle.equals(docType.name()))
            docTitle = StringResource.getResourceString(docType);
         // The title goes in the bold label column, and the URL is both the link text and the
         // target.
         sb.append (tr(b(nbsp(docTitle)), href(doc.getUrl(), doc.getUrl())));
      }
      sb.append ("</table>\n");
      sb.append (getParameters());
      sb.append ("</body>\n");

      String text = sb.toString();
      // Descriptions and display texts inserted above may carry their own html tags. Stripping
      // every occurrence leaves one outer pair, so an embedded "<html>Gain</html>" becomes "Gain".
      text = text.replaceAll ("<html>", "");
      text = text.replaceAll ("</html>", "");
      return "<html>" + text + "</html>";
   }

   // -------------------------------------------------------------------------
   // property methods
   // -------------------------------------------------------------------------

   /**
    * Style sheet for the generated HTML.
    */
   private String getHeader () {
      // The td.param rule matches the class attribute that getParameterText puts on parameter
      // cells.
      return
           "<head>\n" +
           "<style type=\"text/css\">\n" +
           "body {\n" +
           "	font-family: sans-serif;\n" +
           "}\n" +
           "h1 {\n" +
           "	background-color: #eeeeee;\n" +
           "}\n" +
           "h2 {\n" +
           "	background-color: #eeeeee;\n" +
           "	margin-top: 10px;\n" +
           "}\n" +
           "td {\n" +
           "	margin-right: 8px;\n" +
           "}\n" +
           "table {\n" +
           "}\n" +
           "td.param {\n" +
           "}\n" +
           ".shaded {\n" +
           "	background-color: #eeeeee;\n" +
           "}\n" +
           "</style>\n" +
           "</head>\n";
   }

   /**
    * Gets the URLs of documents provided by the element class.
    */
   private List<IElementClassDocumentationInfo.IDocumentUrl> getUrls () {
      // Always returns a fresh list, empty when there is no class, no documentation extension or a
      // null list, so the caller can loop without null checks.
      List<IElementClassDocumentationInfo.IDocumentUrl> urls = new ArrayList<IElementClassDocumentationInfo.IDocumentUrl>();
      if (this.elementClass != null) {
         IElementClassDocumentationInfo info = this.elementClass.getExtension (IElementClassDocumentationInfo.class);
         if (info != null) {
            List<IElementClassDocumentationInfo.IDocumentUrl> list = info.getDocumentUrls();
            if (list != null)
               urls.addAll(list);
         }
      }
      return urls;
   }
   
   /**
    * Gets the display name.
    */
   private String getDisplayName () {
      // Falls back to getClassName, which itself falls back to a placeholder, so the result is
      // never null.
      String displayName = getClassName();
      if (this.elementClass != null) {
         String text = this.elementClass.getDisplayName();
         if (text != null && text.length() > 0)
            displayName = text;
      }
      return displayName;
   }
   
   /**
    * Gets the element class name.
    */
   private String getClassName () {
      // The placeholder is wrapped in italics so missing data reads differently from a real name.
      String className = i(BasicElementEditorStrings.NO_CLASS_NAME.toString());
      if (this.elementClass != null) {
         String text = this.elementClass.getName();
         if (text != null && text.length() > 0)
            className = text;
      }
      return className;
   }
   
   /**
    * Gets the element description.
    */
   private String getDescription () {
      String description = i(BasicElementEditorStrings.NO_DESCRIPTION.toString());
      if (this.elementClass != null) {
         String text = this.elementClass.getDescription();
         if (text != null && text.length() > 0)
            description = text;
      }
      return description;
   }

   /**
    * Gets the element categories.
    */
   private String getCategories () {
      // Unlike the other getters, this returns null instead of a placeholder, which tells
      // createInfoHtml to omit the row.
      String categories = null;
      if (this.elementClass != null) {
         Collection<String> list = this.elementClass.getCategories();
         String text = AltString.join(list, ", ");
         if (text != null && text.length() > 0)
            categories = text;
      }
      return categories;
   }

   /**
    * Gets the name of the author.
    */
   private String getAuthor () {
      String author = i(BasicElementEditorStrings.NO_AUTHOR.toString());
      if (this.elementClass != null) {
         // The author is read from the class's AUTHORSHIP catalog card tag.
         String text = this.elementClass.getTag(ECatalogCardTag.AUTHORSHIP);
         if (text != null && text.length() > 0)
            author = text;
      }
      return author;
   }

   /**
    * Gets the version.
    */
   private String getVersion () {
      // An empty string is returned here without calling Version.toString.
      if (this.elementClass == null)
         return "";
      IVersion version = this.elementClass.getVersion();
      return Version.toString(version);
   }

   /**
    * Gets the displayable parameters, grouped, in HTML.
    */
   private String getParameters () {
      StringBuilder sb = new StringBuilder();
      // Prefers the element's own group layout; otherwise a ParameterGroups is built from the
      // element under the localized default group name.
      IParameterGroups2 groups = this.element.getExtension (IParameterGroups2.class);
      if (groups == null)
         groups = new ParameterGroups (this.element, BasicElementEditorStrings.DEFAULT_PARAMETER_GROUP_NAME.toString());
      for (IParameterGroups2.IParameterGroup
                 group :
                 groups.getGroups()) {
         // Invisible groups and groups with no visible content return an empty string and add
         // nothing.
         String groupText = getGroupText (group);
         sb.append (groupText);
      }
      return sb.toString();
   }

   /**
    * Provides a description of an item from any available information.
    * Prefers the long description, then the display details description,
    * and then the given default.
    */
   public String getDescription (IExtensible thing, String defaultDescription) {
      // Sources are tried in order and the first non-empty text wins. A present but null extension
      // also falls through. The default may be null, which getGroupText uses to mean no
      // description.
      String description = null;
      if (thing.hasExtension (ILongDescription.class)) {
         ILongDescription ld = thing.getExtension (ILongDescription.class);
         if (ld != null) {
            String detailDescription = ld.getLongDescription();
            if (detailDescription != null && detailDescription.length() > 0)
               description = detailDescription;
         }
      }
      if (description == null && thing.hasExtension (IDisplayDetails.class)) {
         IDisplayDetails dd = thing.getExtension (IDisplayDetails.class);
         if (dd != null) {
            String detailDescription = dd.getDescription();
            if (detailDescription != null && detailDescription.length() > 0)
               description = detailDescription;
         }
      }
      if (description == null)
         description = defaultDescription;
      return description;
   }
   
   // -------------------------------------------------------------------------
   // HTML helper methods
   // -------------------------------------------------------------------------

   /**
    * Creates an HTML header tag.
    */
   private String h1 (String text) {
      // The newline only formats the HTML source.
      return tag("h1", text) + "\n";
   }

   /**
    * Creates an HTML tag.
    */
   private String tag (String tag, String text) {
      return tag(tag, text, "");
   }
   
   /**
    * Creates an HTML tag.
    */
   private String tag (String tag, String text, String attribute) {
      // The attribute is always preceded by a space, so tag("b","x") gives "<b >x</b>" and
      // tag("td","a","colspan=2") gives "<td colspan=2>a</td>".
      return "<" + tag + " " + attribute + ">" + text + "</" + tag + ">";
   }
   
   /**
    * Creates an HTML subheader tag.
    */
   private String h2 (String text) {
      return tag("h2", text) + "\n";
   }
   
   /**
    * Replaces spaces with &nbsp;.
    */
   private String nbsp (String text) {
      // Keeps multi-word labels on one line in the narrow label column, e.g. "Class Name" becomes
      // "Class&nbsp;Name".
      return text.replaceAll(" ", "&nbsp;");
   }

   /**
    * Makes text bold.
    */
   private String b (String text) {
      return tag("b", text);
   }
   
   /**
    * Makes text italic.
    */
   private String i (String text) {
      return tag("i", text);
   }

   /**
    * Creates an HTML data table cell.
    */
   private String td (String text, String attribute) {
      return tag ("td", text, attribute) + "\n";
   }
   
   /**
    * Creates an HTML data table cell.
    */
   private String td (String text) {
      return tag("td", text) + "\n";
   }
   
   /**
    * Creates the HTML for an hyperlink.
    */
   private String href (String label, String url) {
      // The argument order is label first, then URL.
      return "<a href=\"" + url + "\">" + label + "</a>";
   }
   
   /**
    * Creates an HTML table row, with given cell attribute.
    * HTML allows the number of columns to vary from row to row.
    */
   private String trAttr (String attribute, String ... td) {
      StringBuilder sb = new StringBuilder();
      // Top alignment keeps the name level with the first line of a long, wrapping description.
      sb.append ("<tr valign=top>");
      for (String d :
                td)
         sb.append (td(d,attribute));
      // Unlike tr, no newline follows the row, although each cell still ends with one.
      sb.append ("</tr>");
      return sb.toString();
   }

   /**
    * Creates an HTML table row.
    * HTML allows the number of columns to vary from row to row.
    */
   private String tr (String ... td) {
      StringBuilder sb = new StringBuilder();
      sb.append ("<tr valign=top>");
      for (String d :
                td)
         sb.append (td(d));
      sb.append ("</tr>\n");
      return sb.toString();
   }
   
   /**
    * Returns the contents of a parameter group, in HTML.
    * Invisible or empty groups produce no text.
    */
   private String getGroupText (IParameterGroups2.IParameterGroup group) {
      StringBuilder sb = new StringBuilder();
      // Only groups that implement IDisplayItemState can be hidden; the others are always
      // rendered.
      if (group instanceof IParameterGroups2.IDisplayItemState) {
         boolean visible = ((IParameterGroups2.IDisplayItemState) group).isVisible();
         if (! visible)
            return sb.toString();
      }
      String childrenText = getGroupChildrenText(group);
      // The heading is emitted only when some child produced text, so a group whose parameters are
      // all hidden vanishes, heading included.
      if (childrenText.length() > 0) {
         String groupName = group.getName();
         sb.append (h2(groupName));
         // A null default means groups without a description print nothing instead of the italic
         // placeholder.
         String description = getDescription(group, null);
         if (description != null) {
            sb.append (description);
            sb.append ("<br><br>\n");
         }
         // The child rows get their own table, so a nested group ends up as a table inside its
         // parent's spanning cell.
         sb.append (tag("table", childrenText));
      }
      return sb.toString();
   }

   /**
    * Returns the contents of the group's rows, in HTML.
    */
   private String getGroupChildrenText (IParameterGroups2.IParameterGroup group) {
      StringBuilder sb = new StringBuilder();
      for (IParameterGroups2.IDisplayItem
                 item :
                 group.getDisplayItems()) {
         // The display-state check applies to every kind of item before it is rendered.
         if (item instanceof IParameterGroups2.IDisplayItemState) {
            boolean visible = ((IParameterGroups2.IDisplayItemState) item).isVisible();
            if (! visible)
               continue;
         }

         if (item instanceof IParameterGroups2.IDisplayParameter) {
            IParameterGroups2.IDisplayParameter dp = (IParameterGroups2.IDisplayParameter) item;
            IParameterDescriptor pd = dp.getParameterDescriptor();
            // The descriptor's own visibility is checked as well; both it and the display item
            // must be visible.
            if (pd == null || ! pd.isVisible())
               continue;
            sb.append (getParameterText(pd));
         }

         // These are separate ifs, not else-ifs, so an item implementing several of these
         // interfaces is rendered once for each kind.
         if (item instanceof IParameterGroups2.IParameterGroup) {
            IParameterGroups2.IParameterGroup subGroup = (IParameterGroups2.IParameterGroup) item;
            String groupText = getGroupText(subGroup);
            if (groupText.length() == 0)
               continue;
            // The colspan=2 cell spans the name and description columns used by parameter rows.
            sb.append (trAttr("colspan=2",groupText));
         }
         
         if (item instanceof IParameterGroups2.IDisplayText) {
            IParameterGroups2.IDisplayText ds = (IParameterGroups2.IDisplayText) item;
            // Display text is inserted exactly as supplied, so it may carry its own markup.
            sb.append (trAttr("colspan=2",ds.getText()));
         }
      }
      return sb.toString();
   }
 
   /**
    * Returns the contents of a parameter row, in HTML.
    */
   private String getParameterText (IParameterDescriptor pd) {
      String name = getParameterName (pd);
      // The row has two cells: the bold name, and the description or the italic NO_DESCRIPTION
      // placeholder.
      return trAttr("class=\"param\"", b(name),
                       getDescription(pd, i(BasicElementEditorStrings.NO_DESCRIPTION.toString())));
   }
   
   /**
    * Returns the parameter name.
    * If displayName exists, return that, otherwise return the parameter name.
    */
   private String getParameterName (IParameterDescriptor pd) {
      // An empty display name counts as absent, just like a null one.
      String name = pd.getDisplayName();
      if (name == null || name.length() == 0)
         name = pd.getName();
      return name;
   }
}
