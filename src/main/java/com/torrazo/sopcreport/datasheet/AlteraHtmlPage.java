/*
 * Builds an HTML report on a CcePage. The private constructor installs a fixed stylesheet keyed by
 * class names, and the add methods append tables, divs, anchors and text to the page body in call
 * order. The nested Table and LabeledItems helpers create a grid or a label/value table in a
 * container and hand out cells, and Table tracks the column so rows end by themselves. HTML is
 * produced only by write, writeWithClosingBlueBar or toHtml, so content must be added before those
 * calls. writeWithClosingBlueBar also appends a last bar whose right cell shows how long rendering
 * took.
 */
package com.torrazo.sopcreport.datasheet;

import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.sopcmodel.util.Message;
import com.torrazo.sopcreport.datasheet.circe.CceA;
import com.torrazo.sopcreport.datasheet.circe.CceDiv;
import com.torrazo.sopcreport.datasheet.circe.CcePage;
import com.torrazo.sopcreport.datasheet.circe.CceTable;
import com.torrazo.sopcreport.datasheet.circe.CceTd;
import com.torrazo.sopcreport.datasheet.circe.CceXItem;
import com.torrazo.sopcreport.datasheet.circe.CceXItemContainer;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AlteraHtmlPage
{
  /**
   * The one document every method appends to; its body is the container that the add methods and
   * getContainer use.
   */
  private CcePage page;
  
  /**
   * Private, so the static create methods are the only way to get an instance.
   */
  private AlteraHtmlPage()
  { this.page = new CcePage();
    
    // Both create methods overwrite this title right after construction.
    page.head.title = "Report";
    
    page.css("body","font-family:arial");
    page.css("a","text-decoration:underline ; color:#003000");
    page.css("a:hover","text-decoration:underline; color:#0030f0");
    page.css("td","padding : 5px");
    
    // Main title
    page.css("table.topTitle","width:100%");
    // The l and r classes here are the ones addMainTitle sets on its two cells.
    page.css("table.topTitle td.l","text-align:left ; font-weight: bold ; font-size:30px");
    page.css("table.topTitle td.r","text-align:right ; font-weight: bold ; font-size:16px");

    // Blue bar
    page.css("table.blueBar","width : 100% ; border-spacing : 0px");
    // addBlueBar's cells get l or r, which only changes the alignment of this shared bar style.
    page.css("table.blueBar td","background:#0036ff ; font-size:12px ; color : white ; text-align : left ; font-weight : bold");
    page.css("table.blueBar td.l","text-align : left");
    page.css("table.blueBar td.r","text-align : right");

    // Regular items table styling
    page.css("table.items","width:100% ; border-collapse:collapse");
    // label and mono match the two cells LabeledItems adds per row; white-space:pre keeps the item
    // text's line breaks and spacing.
    page.css("table.items td.label","font-weight:bold ; font-size:16px ; vertical-align:top");
    page.css("table.items td.mono" ,"font-family:courier ; font-size:12px ; white-space:pre");

    // Used by addCenteredTitle for its title div.
    page.css("div.label","font-weight:bold ; font-size:16px ; vertical-align:top ; text-align:center");
    
    // grid is the class every Table gets.
    page.css("table.grid"                     ,"border-collapse:collapse");
    page.css("table.grid td"                  ,"border:1px solid #bbb ; font-size:12px");

    page.css("body","font-family:arial");
    
    page.css("table.x","font-family:courier ;"
                      +"border-collapse:collapse ;"
                      +"padding:2px");
    
    page.css("table.x td","border:1px solid #bbb");
    page.css("td.tableTitle","font-weight:bold ; text-align:center");
    
    page.css("table.grid"                     ,"border-collapse:collapse");
    page.css("table.grid td"                  ,"border:1px solid #bbb");
    page.css("table.grid td.tableTitle"       ,"font-weight:bold ; text-align:center");

    // Default memory map style
    page.css("table.mmap", "border-collapse:collapse ; font-size:11px ; border:1px solid #d8d8d8");
    page.css("table.mmap td","border-color:#d8d8d8 ; border-width:1px ; border-style:solid");
    page.css("table.mmap td.empty","border-style:none ; background-color:#f0f0f0");
    page.css("table.mmap td.slavemodule","text-align:left ; font-size:11px ; border-style:solid solid none solid");
    page.css("table.mmap td.slavem","text-align:right ; font-size:9px ; font-style:italic ; border-style:none solid none solid");
    page.css("table.mmap td.slaveb","text-align:right ; font-size:9px ; font-style:italic ; border-style:none solid solid solid");
    page.css("table.mmap td.mastermodule","text-align:center ; font-size:11px ; border-style:solid solid none solid");
    page.css("table.mmap td.masterlr","text-align:center ; font-size:9px ; font-style:italic ; border-style:none solid solid solid");
    page.css("table.mmap td.masterl","text-align:center ; font-size:9px ; font-style:italic ; border-style:none none solid solid");
    page.css("table.mmap td.masterm","text-align:center ; font-size:9px ; font-style:italic ; border-style:none none solid none");
    page.css("table.mmap td.masterr","text-align:center ; font-size:9px ; font-style:italic ; border-style:none solid solid none");
    page.css("table.mmap td.addr"   ,"font-family:courier ; font-size:9px ; text-align:right");
    
    // Connection boxes
    page.css("table.connectionboxes"                     ,"border-collapse:separate ; border-spacing:0px ; font-family:arial");
    page.css("table.connectionboxes td.from"             ,"border-bottom:1px solid black ; font-size:9px ; font-style:italic ; vertical-align:bottom ; text-align:left");
    page.css("table.connectionboxes td.to"               ,"font-size:9px ; font-style:italic ; vertical-align:top    ; text-align:right");
    page.css("table.connectionboxes td.lefthandwire"     ,"border-bottom:1px solid black ; font-size:9px ; font-style:italic ; vertical-align:bottom ; text-align:right");
    page.css("table.connectionboxes td.righthandwire"    ,"border-bottom:1px solid black ; font-size:9px ; font-style:italic ; vertical-align:bottom ; text-align:left");
    page.css("table.connectionboxes td.righthandlabel"   ,"font-size:11px ; vertical-align:bottom ; text-align:left");
    page.css("table.connectionboxes td.neighbor"         ,"padding:3px ; border:1px solid black ; font-size: 11px ; background:#e8e8e8 ; vertical-align:center ; text-align:center");
    page.css("table.connectionboxes td.main"             ,"padding:8px ; border:1px solid black ; font-size: 14px ; font-weight:bold ; background:#ffffff ; vertical-align:center ; text-align:center");

    // Parameters style 
    page.css(".parametersbox","border:1px solid #d0d0d0 ; display:inline-block ; max-height:160px ; overflow:auto ; width:360px ; font-size:10px");
    page.css(".flowbox"      ,"display:inline-block");
    page.css(".parametersbox table","font-size:10px");
    
    page.css("td.parametername","font-style:italic");
    page.css("td.parametervalue","font-weight:bold");
    
    // Grey div style
    String d2s="1px solid #707070";
    // d2s gives the top and bottom borders the same line.
    page.css("div.greydiv","vertical-align:top"
                          + " ; text-align:center"
                          + " ; background:#eeeeee"
                          + " ; border-top:"+d2s+""
                          + " ; border-bottom:"+d2s+""
                          + " ; padding:20px"
                          + " ; margin:20px"
                          + " ; width:auto");
  }

  /**
   * Gives callers the body itself, so items they add there sit in order with those from the add
   * methods.
   */
  public CceXItemContainer getContainer()
  { return this.page.body;
  }

  public static AlteraHtmlPage create()
  {
    return AlteraHtmlPage.create("");
  }
  
  public static AlteraHtmlPage create(String title)
  {
    AlteraHtmlPage p = new AlteraHtmlPage();
    
    p.page.head.title = title;
    
    return p;
  }
  
  /**
   * Builds a one-row table: a large bold left cell, and a right cell with right1 and right2
   * stacked by line breaks.
   */
  public CceTable addMainTitle(String left,String right1,String right2)
  { CceTable t = new CceTable();
    
    this.page.body.add(t);
    
    t.clazz = "topTitle";
    
    CceTd c = t.addCell();
          c.clazz = "l";
          c.add(left);
    
          c = t.addCell(); 
          c.clazz = "r";
          c.add(right1);
          c.addBr();
          c.add(right2);
          c.addBr();
    
    return t;
  }
  
  public CceTable addBlueBar(String left,String right)
  { CceTable t = new CceTable();
    
    this.page.body.add(t);
    
    t.clazz = "blueBar";
    
    CceTd c = t.addCell(left);
          c.clazz = "l";
          
          c = t.addCell(right); 
          c.clazz = "r";
          
    return t;
  }
 
  /**
   * Grid table that fills rows column by column; each cell gets its column's class, and the row
   * ends after the last column.
   */
  public static class Table
  {
    private int                 columnCount;
    private List<String>        columnStyles;
    
    private int                 currentColumn;
    
    private CceTable            t;
    
    /**
     * Fills columnStyles with one blank entry per column so cell() can read any index below
     * columnCount; with columnCount 0 the list stays empty and the first added cell fails on
     * get(0).
     */
    protected Table(CceXItemContainer container,int columnCount)
    { this.columnCount   = columnCount;
      this.currentColumn = 0;
      this.columnStyles  = new ArrayList<String>();
      
      this.t = new CceTable();
      this.t.clazz = "grid";
      
      for (int i=0;i<this.columnCount;i++)
        this.setColumnStyle(i,"");
      
      container.add(this.t);
    }
    
    /**
     * Replaces the entry in place: for 3 columns, setColumnStyle(1,"x") gives ["","x",""]. An
     * index equal to the size appends, and a larger one makes List.add throw.
     */
    public void setColumnStyle(int column,String style) 
    { if (column < this.columnStyles.size())
        this.columnStyles.remove(column);
      this.columnStyles.add(column,style); 
    }
    
    public CceTd addCell(String s)
    { CceTd cell = this.t.addCell(s);
      this.cell(cell);
      return cell;
    }
    public CceTd addCell()
    { CceTd cell = this.t.addCell();
      this.cell(cell);
      return cell;
    }
    // Applies the column style and ends the row after the last column
    private void cell(CceTd cell) 
    {
      // A blank style leaves the cell's class as CceTable set it.
      String style = this.columnStyles.get(this.currentColumn);
      if (AltString.aintBlank(style)) 
        cell.clazz = style;
      
      // With columnCount 3, the third cell raises currentColumn to 3, so endRow closes the row and
      // resets the count to 0.
      this.currentColumn ++;
      if (this.currentColumn >= this.columnCount)
        this.endRow();
    }
    public CceTd addCell(CceXItem s)
    { CceTd cell = this.t.addCell(s);
      this.cell(cell);
      return cell;
    }
    /**
     * Can be called mid-row to end a short row; the next cell then takes column 0's style.
     */
    public void endRow()
    { this.t.endRow();
      this.currentColumn = 0;
    }
  }
  
  public AlteraHtmlPage.Table addTable(int columnCount)
  { return addTable(this.page.body,columnCount);
  }
  
  public AlteraHtmlPage.Table addTable(CceXItemContainer container,int columnCount)
  { return new AlteraHtmlPage.Table(container,columnCount);
  }
  
  public static class LabeledItems 
  {
    private CceTable t;
    
    /**
     * Two-column table: a bold label cell and a monospaced value cell per row.
     */
    protected LabeledItems(CceXItemContainer container)
    { this.t = new CceTable();
      this.t.clazz = "items";

      container.add(this.t);
    }
    
    // Add a labeled item and get the cell for the item in return, so that the caller can add items to it
    public CceXItemContainer addLabeledItem(String label)
    { CceTd c = this.t.addCell(label);
              c.clazz = "label";
              
              c = this.t.addCell();
              c.clazz = "mono";

           // The row ends before returning, so each label gets its own row, yet the returned cell
           // can still be filled afterwards.
           this.t.endRow();
  
      return c;
    }
    
    public void addLabeledItem(String label,String item)
    { CceXItemContainer x = this.addLabeledItem(label);
      x.add(item);
    }
    
    public void addLabeledItem(String label,CceXItem item)
    { CceXItemContainer x = this.addLabeledItem(label);
      x.add(item);
    }
  }
  
  public AlteraHtmlPage.LabeledItems addLabeledItems()
  { return new AlteraHtmlPage.LabeledItems(this.page.body);
  }
  
  /**
   * Grey 10px full-width band that splits sections of the body.
   */
  public void addDivider()
  { CceDiv div = new CceDiv();
    div.style = "width:100% ; background:#eee ; height:10px";
    div.add(" ");
    this.page.body.add(div);
  }
  
  public void addCenteredTitle(String title)
  { CceDiv titleDiv = new CceDiv();
    titleDiv.clazz = "label";
    titleDiv.add(title);
    add(titleDiv);
  }
  /**
   * The named anchor goes in just before the title, so a link to that name lands on the title.
   */
  public void addCenteredTitle(String title,String anchorName)
  { CceA a = new CceA();
    a.name = anchorName;
    this.add(a);
    this.addCenteredTitle(title);
  }
  
  public void addSpacer()
  { CceDiv div = new CceDiv();
    div.style = "width:100% ;  height:10px";
    div.add(" ");
    this.page.body.add(div);
  }
  
  /**
   * Group 1 is the text before the first <b>, group 2 the text up to the next </b>, group 3 the
   * rest; DOTALL lets each group span newlines.
   */
  static Pattern partsPattern = Pattern.compile("(?s)^(.*?)\\<b\\>(.*?)\\</b\\>(.*)$",Pattern.DOTALL);
  
  /**
   * Joins all messages into one string, each rendered by Message.toString and ended with a
   * newline, then writes it into a single monospaced div that keeps whitespace.
   */
  public void addMessages(List<IMessage> messages,String title)
  { messages = Utilities.nonNull(messages);
    
    CceDiv d = new CceDiv();
    this.page.body.add(d);
    d.style = "white-space:pre ; font-family:courier";
    
    String s = "";
    for (IMessage m : messages)
      s = s + Message.toString(m)+"\n";

    // Render <b>...</b> sections of the message text in bold
    while (s.length() > 0)
    { String[] parts = AltString.match(s,partsPattern);

      // parts is read at indices 1 to 3 for the pattern's groups.
      if (parts != null)
      { d.add(parts[1]);
        d.addB(parts[2]);
        s = parts[3];
      }
      else
      { d.add(s);
        s = "";
      }
    }
  }
  
  public void add(CceXItem x)
  { this.page.body.add(x);
  }
  public CceXItemContainer add(String x)
  { return this.page.body.add(x);
  }
  
  public void addBr()
  { this.page.body.addBr();
  }
  
  /**
   * Renders the whole page and returns whatever AltFile.writeFile reports.
   */
  public boolean write(String path)
  { String pageS = this.page.toHtml();
    return AltFile.writeFile(path,pageS);
  }

  public boolean writeWithClosingBlueBar(String path)
  { String subsub = "--RENDERTIME--";
    this.addBlueBar(null,subsub);
    
    // Only the toHtml call is timed, not the file write.
    long t0 = System.currentTimeMillis();
    String pageS = this.page.toHtml();
    long t1 = System.currentTimeMillis();
    
    // Example: 1234 ms gives "1.23s"; String.format uses the default locale, so the decimal mark
    // follows it.
    String t = String.format("%.2fs",(t1-t0)/1000.0);
    // replaceAll takes a regex, but the placeholder has no special characters, so it matches
    // literally.
    pageS = pageS.replaceAll(subsub,t);
    
    return AltFile.writeFile(path,pageS);
  }
  
  /**
   * Renders without adding the timing bar.
   */
  public String toHtml()
  { return this.page.toHtml();
  }
  
}
