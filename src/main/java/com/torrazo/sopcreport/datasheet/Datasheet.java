/*
 * Renders an EnsembleReport as one HTML datasheet page. ensembleReportToDatasheet is the entry
 * point. It adds a grey overview strip that holds a clock and export wiring table beside a
 * processor and component list. Then it adds a memory map grid and one section per module. Tables
 * are built row by row with addCell and endRow; a spanning cell is added on the first row and its
 * rowspan is set only after every row has been counted. Module names become anchors "module_" +
 * name, which every bold or plain module link targets through "#module_" + name.
 */
package com.torrazo.sopcreport.datasheet;

import com.torrazo.sopcreport.AssignmentReport;
import com.torrazo.sopcreport.ConnectionPointReport;
import com.torrazo.sopcreport.ConnectionReport;
import com.torrazo.sopcreport.ElementReport;
import com.torrazo.sopcreport.EnsembleReport;
import com.torrazo.sopcreport.MemoryBlockReport;
import com.torrazo.sopcreport.ModuleReport;
import com.torrazo.sopcreport.ParameterReport;
import com.torrazo.sopcreport.PortReport;
import com.torrazo.sopcreport.datasheet.circe.CceA;
import com.torrazo.sopcreport.datasheet.circe.CceB;
import com.torrazo.sopcreport.datasheet.circe.CceBr;
import com.torrazo.sopcreport.datasheet.circe.CceDiv;
import com.torrazo.sopcreport.datasheet.circe.CceH2;
import com.torrazo.sopcreport.datasheet.circe.CceHr;
import com.torrazo.sopcreport.datasheet.circe.CceSpan;
import com.torrazo.sopcreport.datasheet.circe.CceTable;
import com.torrazo.sopcreport.datasheet.circe.CceTd;
import com.torrazo.sopcreport.datasheet.circe.CceText;
import com.torrazo.sopcreport.datasheet.circe.CceTr;
import com.torrazo.sopcreport.datasheet.circe.CceXItem;
import com.torrazo.sopcreport.datasheet.circe.CceXItemContainer;
import com.torrazo.utilities.AltString;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class Datasheet {
	private static final String BRIDGES_TO_MASTER = "bridgesToMaster";
	private static final String NBSP = "\u00A0";
	private static final String NBSP2 = NBSP + NBSP;
	
	/**
	 * Builds an address cell with a grey "0x" prefix followed by hex digits. The digit width
	 * passed is 8, or 16 once the value exceeds 0xffffffff, so 0x100000000 is requested at width
	 * 16.
	 */
	private static CceTd addr(BigInteger address) {
		int len = 8;
		if (address.compareTo(BigInteger.valueOf(0xffffffffL)) > 0)
			len = 16;
		String s = AltString.bigToRadixString(address, len, 16);
      final CceSpan ohex = new CceSpan();
      ohex.style = "color:#989898";
      ohex.add("0x");
      final CceText result = new CceText(s);
      final CceTd td = new CceTd();
      td.add(ohex);
      td.clazz = "addr";
      td.add(result);
		return td;
	}

	/**
	 * A null report yields null rather than a page. Generation time is measured from t0 up to the
	 * second blue bar; rendering time is measured across toHtml.
	 */
	public static String ensembleReportToDatasheet(EnsembleReport er) {
		if (er == null)
			return null;
		long t0 = System.currentTimeMillis();
		AlteraHtmlPage page = AlteraHtmlPage.create("datasheet for " + er.getName());
		page.addMainTitle(er.getName(), "", "");
		page.addBlueBar(AltString.dateTime(), "Datasheet");
		page.addSpacer();
		page.addCenteredTitle("Overview");
      CceDiv greyDiv = new CceDiv();
      greyDiv.clazz = "greydiv";
		{
			CceXItemContainer span = inlineBlock();
			span.add(getVisualOverview(er));
			greyDiv.add(span);
		}
		// Separates the two inline blocks horizontally by 28 pixels.
		greyDiv.add(gapperH(28));
		{
			CceXItemContainer span = inlineBlock();
			span.add(getCpuAndPeripheralOverview(er));
			greyDiv.add(span);
		}
		page.add(greyDiv);
		page.addSpacer();
		page.addCenteredTitle("Memory Map");
		page.add(getMemoryMap(er));
		for (ModuleReport mr : er.modules) {
			moduleReportToPage(page.getContainer(), er, mr);
		}
		long t1 = System.currentTimeMillis();
		String dur1 = String.format("%.2f", (t1 - t0) / 1000.0);
		// The rendering time isn't known until toHtml returns, so this bar carries the literal
		// token xyzzy, which is replaced with the measured duration after rendering.
		page.addBlueBar("generation took " + dur1 + " seconds", "rendering took xyzzy seconds");
		String html = page.toHtml();
		long t2 = System.currentTimeMillis();
		String dur2 = String.format("%.2f", (t2 - t1) / 1000.0);
		html = html.replaceAll("xyzzy", dur2);
		return html;
	}

	protected static CceXItemContainer inlineBlock() {
		CceDiv r = new CceDiv();
		r.style = "display:inline-block ; text-align:left";
      return r;
	}

	/**
	 * Produces a fixed-width inline span. The single space gives the span content so that it is
	 * emitted.
	 */
	protected static CceXItem gapperH(int x) {
		CceSpan gapper = new CceSpan();
		gapper.style = "display:inline-block ; width:" + x + "px";
		gapper.add(" ");
		return gapper;
	}
	
	/**
	 * Same idea as gapperH but for vertical spacing: a block div of the given height.
	 */
	protected static CceXItem gapperV(int y) {
		CceDiv gapper = new CceDiv();
		gapper.style = "height:" + y + "px";
		gapper.add(" ");
		return gapper;
	}

	/**
	 * Collects every clock_source module and every export-role port on conduit connection points.
	 * It then lays them out in three columns: clock names on the left, the system name in the
	 * middle spanning all rows, and export wires on the right. The running row count includes
	 * spacer rows because the middle cell's rowspan must cover them. For example, 2 clocks and one
	 * conduit with 3 exports give clock, spacer, clock, spacer, label, 3 export rows and a closing
	 * spacer, so the rowspan is 9.
	 */
	protected static CceXItem getVisualOverview(EnsembleReport er) {
		List<ModuleReport> clockIns = new ArrayList<ModuleReport>();
		List<PortReport> exports = new ArrayList<PortReport>();
		for (ModuleReport mr : er.getModules()) {
			if ("clock_source".equals(mr.getKind())) {
				clockIns.add(mr);
			}
			for (ConnectionPointReport cpr : mr.getConnectionPoints()) {
				if ("conduit".equals(cpr.getKind())) {
					for (PortReport pr : cpr.ports) {
						if ("export".equals(pr.role))
							exports.add(pr);
					}
				}
			}
		}
		final CceTable mt = new CceTable();
      mt.clazz = "connectionboxes";
		final CceTd sys = new CceTd();
      sys.clazz = "main";
		sys.add(er.name);
		int row = 0;
		int clockInsIndex = 0;
		for (ModuleReport clk : clockIns) {
			if (clockInsIndex > 0) {
				addSpacerRow(mt);
				row++;
			}
			final CceTd clockInLabel = mt.addCell();
         clockInLabel.clazz = "lefthandwire";
         clockInLabel.add(NBSP2 + clk.getName() + NBSP);
			// The system cell is inserted only on the first row; later rows skip that column
			// because of the rowspan set at the end.
			if (row == 0)
				mt.addCell(sys);
			row++;
			mt.endRow();
			clockInsIndex++;
		}
		// With no clocks, a row with an empty left cell is still needed to host the system cell.
		if (row == 0) {
			mt.addCell();
			mt.addCell(sys);
			mt.endRow();
			row++;
		}
		String lastConnectionPointName = null;
		for (PortReport pr : exports) {
			String connectionPointName = pr.connectionPoint.name;
			String moduleName = pr.connectionPoint.module.name;
			// Exports arrive grouped in module and connection-point order, so a new bold module
			// heading is emitted whenever the connection point name differs from the previous
			// port's.
			if (!AltString.equals(connectionPointName, lastConnectionPointName)) {
				addSpacerRow(mt);
				row++;
				mt.addCell();
				final CceTd td1 = mt.addCell();
            td1.clazz = "righthandlabel";
				td1.add(NBSP2);
				CceXItem moduleNameLink = boldModuleLink(moduleName);
				td1.add(moduleNameLink);
				mt.endRow();
				row++;
			}
			lastConnectionPointName = connectionPointName;
			// The empty first cell fills the clock column; the middle column is covered by the
			// system cell's rowspan, so the wire lands in the right column.
			mt.addCell();
			if (row == 0)
				mt.addCell(sys);
			final CceTd exportOutLine = mt.addCell();
         exportOutLine.clazz = "righthandwire";
			exportOutLine.add(NBSP + pr.name + NBSP2);
			mt.endRow();
			row++;
		}
		addSpacerRow(mt);
		row++;
		sys.rowspan = row;
		return mt;
	}

   /**
    * Decides whether this module has a connection point of the given kind type.
    * 
    * @param mr a {@code ModuleReport}
    * @param connectionPointKind a particular connection point type
    * @return true if the module has a connection point of that kind
    */
	protected static boolean hasConnectionPointKind(ModuleReport mr, String connectionPointKind) {
		// A null kind matches nothing and returns false without scanning.
		if (connectionPointKind != null) {
			for (ConnectionPointReport cpr : mr.connectionPoints) {
				if (connectionPointKind.equals(cpr.kind))
					return true;
			}
		}
		return false;
	}

   /**
    * Utility function which will return an XML item that when rendered will look something like
    * this:
    *
    * <pre>
    * "Processors"
    *
    *     cpu1 arch v11.0
    *     cpu2 arch v11.1
    *
    * "All Components"
    *
    *     cpu1 kind v11.0
    *     mem1 kind v11.0
    *     jtag1 kind v9.0
    * </pre>
    *
    * @param er an ensemble report
    * @return the above output in XML items
    */
	private static CceXItem getCpuAndPeripheralOverview(EnsembleReport er) {
		// A module counts as a processor when it carries a cpuArchitecture assignment, and as a
		// component when it has an avalon_slave point. The same module can appear in both lists.
		CceSpan r = new CceSpan();
		List<ModuleReport> processors = new ArrayList<ModuleReport>();
		List<ModuleReport> peripherals = new ArrayList<ModuleReport>();
		for (ModuleReport mr : er.modules) {
			String arch = mr.getAssignment("embeddedsw.configuration.cpuArchitecture");
			if (arch != null)
				processors.add(mr);
			if (hasConnectionPointKind(mr, "avalon_slave"))
				peripherals.add(mr);
		}
		if (processors.size() != 0) {
			r.add(AltString.plural(processors.size(), "Processor", "Processors"));
			for (ModuleReport mr : processors) {
				r.addBr();
				String arch = mr.getAssignment("embeddedsw.configuration.cpuArchitecture") + " "
						+ mr.version;
            CceA link = boldModuleLink(mr);
            r.add(NBSP2);
				r.add(link);
				r.add(" ");
				r.add(arch);
			}
		}
		// This break is added even when there are no processors, separating the sections.
		r.addBr();
		if (peripherals.size() != 0) {
			r.add("All Components");
			for (ModuleReport mr : peripherals) {
				r.addBr();
				String kind = mr.kind + " " + mr.version;
            CceA link = boldModuleLink(mr);
            r.add(NBSP2);
				r.add(link);
				r.add(" " + kind);
			}
		}
		return r;
	}

	private static CceA boldModuleLink(ModuleReport mr) {
		return boldModuleLink(mr.name);
	}

	private static CceA boldModuleLink(String moduleName) {
		CceB n = new CceB(moduleName);
      CceA link = new CceA();
      // The fragment matches the anchor name written by moduleReportToPage, so the link jumps to
      // that module's section.
      link.href = "#module_" + moduleName;
		link.add(n);
		return link;
	}

	/**
	 * Writes one module section: an anchor, a rule and heading, kind and version, then the
	 * connection box. After that, the parameter and software assignment boxes are placed side by
	 * side with a gap between them.
	 */
	private static void moduleReportToPage(CceXItemContainer p, EnsembleReport er, ModuleReport mr) {
		String mrName = mr.getName();
      CceA mrAnchor = new CceA();
      mrAnchor.name = "module_" + mrName;
      mrAnchor.add(" ");
      p.add(mrAnchor);
      CceDiv div = new CceDiv();
      p.add(div);
      div.add(new CceHr());
		div.add(new CceH2()).add(mrName);
      div.add(mr.getKind() + " v" + mr.getVersion());
      div.add(new CceBr());
		mastersOrSlavesBoxes(er, mr, div);

      div.add(new CceBr());
      div.add(new CceBr());

		CceXItem params = parameterTable(mr, "x");
		div.add(params);
		
		div.add(NBSP2);
      div.add(assignmentsTable(mr, "x"));
	}

	/**
	 * The masters map holds modules whose connections end at mr, and the slaves map holds modules
	 * that mr's connections end at. When no master map entries exist, no box is drawn at all.
	 * Columns run neighbor, connection, main, connection, neighbor. Each connection takes two
	 * rows, upper showing the start point and lower showing the end point. For example, one master
	 * neighbor with 2 connections plus one slave neighbor with 1 connection gives 6 rows, which
	 * becomes mainCell's rowspan.
	 */
	private static void mastersOrSlavesBoxes(EnsembleReport er, ModuleReport mr, CceDiv div) {
		Map<ModuleReport, List<ConnectionReport>> mastersMap = getMastersOrSlaves(er, mr, true);
		Map<ModuleReport, List<ConnectionReport>> slavesMap = getMastersOrSlaves(er, mr, false);
		if (mastersMap.size() == 0) {
			return;
		}
		final CceTable mt = new CceTable();
      mt.clazz = "connectionboxes";
		final CceDiv div2 = new CceDiv();
      div2.clazz = "greydiv";
      div.add(div2);
      div2.add(mt);
		int row = 0;
		final CceTd mainCell = new CceTd();
      mainCell.clazz = "main";
		mainCell.add(mr.getName());
		for (Entry<ModuleReport, List<ConnectionReport>> e : mastersMap.entrySet()) {
			ModuleReport neighbor = e.getKey();
			// Self-connections are skipped so a module never appears as its own neighbor.
			if (neighbor == mr)
				continue;
			if (row != 0) {
				addSpacerRow(mt);
				row++;
			}
			List<ConnectionReport> connections = e.getValue();
			int neighborRow = 0;
			int moduleRowSpan = connections.size() * 2;
			for (ConnectionReport connection : connections) {
				if (neighborRow == 0) {
					final CceTd td = mt.addCell();
					td.clazz = "neighbor";
					// The neighbor cell spans both rows of every connection to it, so it is added
					// only on that neighbor's first row.
					td.rowspan = moduleRowSpan;
					addModuleLink(neighbor, td);
				}
				final CceTd tdConnectionUpper = mt.addCell();
				tdConnectionUpper.clazz = "from";
				tdConnectionUpper.add(connection.getStartConnectionPoint() + NBSP2);
				if (row == 0)
					mt.addCell(mainCell);
				mt.endRow();
				neighborRow++;
				row++;
				// On the lower row the neighbor and main columns are covered by rowspans, so this
				// single cell falls into the connection column.
				final CceTd tdConnectionLower = mt.addCell();
				tdConnectionLower.clazz = "to";
				tdConnectionLower.add(NBSP2 + connection.getEndConnectionPoint());
				mt.endRow();
				neighborRow++;
				row++;
			}
		}
		int slaveIndex = 0;
		for (Entry<ModuleReport, List<ConnectionReport>> e : slavesMap.entrySet()) {
			ModuleReport neighbor = e.getKey();
			if (neighbor == mr)
				continue;
			if (slaveIndex != 0) {
				addSpacerRow(mt);
				row++;
			}
			List<ConnectionReport> connections = e.getValue();
			int neighborRow = 0;
			int moduleRowSpan = connections.size() * 2;
			for (ConnectionReport connection : connections) {
				// Two empty cells fill the left neighbor and connection columns so the slave-side
				// cells land right of the main cell.
				mt.addCell();
				mt.addCell();
				if (row == 0)
					mt.addCell(mainCell);
				final CceTd tdConnectionUpper = mt.addCell();
				tdConnectionUpper.clazz = "from";
				tdConnectionUpper.add(connection.getStartConnectionPoint() + NBSP2);
				if (neighborRow == 0) {
					final CceTd td2 = mt.addCell();
					td2.clazz = "neighbor";
					td2.rowspan = moduleRowSpan;
					addModuleLink(neighbor, td2);
				}
				mt.endRow();
				neighborRow++;
				row++;
				mt.addCell();
				mt.addCell();
				final CceTd tdConnectionLower = mt.addCell();
				tdConnectionLower.clazz = "to";
				tdConnectionLower.add(NBSP2 + connection.getEndConnectionPoint());
				mt.endRow();
				neighborRow++;
				slaveIndex++;
				row++;
			}
		}
		// Set last because the row count, spacers included, is only final here.
		mainCell.rowspan = row;
	}

	private static void addModuleLink(ModuleReport neighbor, CceXItemContainer td) {
      final CceA link = new CceA();
		link.add(neighbor.name);
		link.href = "#module_" + neighbor.name;
		td.add(link);
	}

	/**
	 * Adds a 6-pixel row with one empty cell. Callers must count it toward any rowspan that
	 * crosses it.
	 */
	private static void addSpacerRow(CceTable mt) {
      final CceTr tr = mt.addRow();
      tr.style = "height:6px";
		tr.addCell(new CceTd());
	}

	/**
	 * Pairs a one-cell table (outer, which the caller places on the page) with its cell (inner,
	 * which the caller fills).
	 */
	protected static class FlowBox {
		CceXItem outer;
		CceXItemContainer inner;
	}

	protected static FlowBox getFlowBox() {
		FlowBox b = new FlowBox();
		CceTable t = new CceTable();
		t.clazz = "flowbox";
		b.outer = t;
		b.inner = t.addCell();
		return b;
	}

	private static CceXItem parameterTable(ElementReport mr, String htmlClass) {
		FlowBox b = getFlowBox();
		CceXItemContainer box = b.inner;
		box.clazz = "parametersbox";
		box.add(new CceH2("Parameters"));
		// An element without parameters shows "(none)" instead of an empty table.
		if (mr.parameters.size() == 0) {
			box.add("(none)");
		}
		else {
			CceTable t = new CceTable();
			box.add(t);
			for (ParameterReport pr : mr.parameters) {
				t.addCell(pr.name).clazz = "parametername";
				t.addCell(pr.value).clazz = "parametervalue";
				t.endRow();
			}
		}
		return b.outer;
	}

	protected static CceXItem assignmentsTable(ElementReport mr, String htmlClass) {
		FlowBox b = getFlowBox();
		CceXItemContainer box = b.inner;
		box.clazz = "parametersbox";
		box.add(new CceH2("Software Assignments"));
		// Only assignments named with the embeddedsw.CMacro. prefix are kept, with the prefix
		// removed; for example, embeddedsw.CMacro.BASE is shown as BASE. The LinkedHashMap keeps
		// first-seen order, and a repeated key keeps its position but takes the later value.
		Map<String, String> softwareAssignments = new LinkedHashMap<String, String>();
		for (AssignmentReport pr : mr.assignments) {
			String prefix = "embeddedsw.CMacro.";
			if (pr.name.startsWith(prefix)) {
				String s = pr.name.substring(prefix.length());
				softwareAssignments.put(s, pr.value);
			}
		}
		if (softwareAssignments.size() == 0) {
			b.inner.add("(none)");
		}
		else {
			CceTable t = new CceTable();
			box.add(t);
			for (Entry<String, String> pr : softwareAssignments.entrySet()) {
				String name = pr.getKey();
				String value = pr.getValue();
				t.addCell(name).clazz = "parametername";
				t.addCell(value).clazz = "parametervalue";
				t.endRow();
			}
		}
		return b.outer;
	}

	/**
	 * With getMasters true, it keeps connections whose end module is thisModule and groups them by
	 * start module; with false, it does the reverse. Groups are ordered by the first connection
	 * seen for each module. Connections naming a module that findModule can't resolve are dropped.
	 */
	private static Map<ModuleReport, List<ConnectionReport>> getMastersOrSlaves(EnsembleReport er,
			ModuleReport thisModule, boolean getMasters) {
		Map<ModuleReport, List<ConnectionReport>> result = new LinkedHashMap<ModuleReport, List<ConnectionReport>>();
		String mName = thisModule.getName();
		List<ConnectionReport> connections = er.getConnections();
		boolean matchEnd = (getMasters == true);
		for (ConnectionReport c : connections) {
			String thisModuleName;
			if (matchEnd)
				thisModuleName = c.getEndModule();
			else
				thisModuleName = c.getStartModule();
			if (!AltString.equals(thisModuleName, mName))
				continue;
			String otherModuleName;
			if (matchEnd)
				otherModuleName = c.getStartModule();
			else
				otherModuleName = c.getEndModule();
			ModuleReport otherModule = er.findModule(otherModuleName);
			if (otherModule != null) {
				List<ConnectionReport> moduleConnections = result.get(otherModule);
				if (moduleConnections == null)
					moduleConnections = new ArrayList<ConnectionReport>();
				moduleConnections.add(c);
				result.put(otherModule, moduleConnections);
			}
		}
		return result;
	}

	/**
	 * Pairs a module with a chosen subset of its connection points. getMemoryMap keeps one
	 * instance for master points and one for slave points.
	 */
	protected static class ModuleAndSomeInterfaces {
		ModuleReport mr;
		List<ConnectionPointReport> cprs = new ArrayList<ConnectionPointReport>();
	}

	/**
	 * A point is treated as a bridge when its own bridgesToMaster value is non-blank. It is also a
	 * bridge when any point on the same module has a bridgesToMaster value ending in "." plus this
	 * point's name, so a value ending ".m1" marks point m1. Bridges are left out of the memory
	 * map.
	 */
	private static boolean isBridge(ConnectionPointReport cpr) {
		String s = cpr.getValue(BRIDGES_TO_MASTER);
		if (!AltString.isBlank(s))
			return true;
		ModuleReport mr = cpr.module;
		String dotName = "." + cpr.name;
		for (ConnectionPointReport cpr2 : mr.connectionPoints) {
			s = cpr2.getValue(BRIDGES_TO_MASTER);
			if (s == null)
				continue;
			if (s.endsWith(dotName))
				return true;
		}
		return false;
	}
	private static boolean isMemoryMappedMaster(String kindToTest) {
		return "avalon_master".equals(kindToTest)
			|| "avalon_tristate_master".equals(kindToTest)
			|| "altera_axi_master".equals(kindToTest);
	}

	private static boolean isMemoryMappedSlave(String kindToTest) {
		return "avalon_slave".equals(kindToTest)
			|| "avalon_tristate_slave".equals(kindToTest)
			|| "altera_axi_slave".equals(kindToTest);
	}

	/**
	 * Extract from the connection point reports enough information 
	 * to build a memory map table
	 * 
	 * @param er an ensemble report
	 * @return the memory map table
	 */
	protected static CceXItem getMemoryMap(EnsembleReport er) {
		// Builds a grid with one column per non-bridge master point, grouped under a module header
		// whose colspan equals that module's master count. Each slave module has a header row
		// followed by one row per slave point. A cell holds the base address that the column's
		// master maps for that slave, or stays empty.
		final CceTable t = new CceTable();
		t.clazz = "mmap";
		List<ModuleAndSomeInterfaces> avalonMasterModules = new ArrayList<ModuleAndSomeInterfaces>();
		List<ModuleAndSomeInterfaces> avalonSlaveModules = new ArrayList<ModuleAndSomeInterfaces>();
		int masterCount = 0;
		for (ModuleReport mr : er.modules) {
			ModuleAndSomeInterfaces amMasi = new ModuleAndSomeInterfaces();
			ModuleAndSomeInterfaces asMasi = new ModuleAndSomeInterfaces();
			amMasi.mr = mr;
			asMasi.mr = mr;
			for (ConnectionPointReport cpr : mr.connectionPoints) {
				if (isBridge(cpr)) {
					continue;
				}
				if (isMemoryMappedMaster(cpr.kind)) {
					amMasi.cprs.add(cpr);
				} else if (isMemoryMappedSlave(cpr.kind)) {
					asMasi.cprs.add(cpr);
				}
			}
			if (amMasi.cprs.size() > 0) {
				avalonMasterModules.add(amMasi);
				masterCount += amMasi.cprs.size();
			}
			if (asMasi.cprs.size() > 0) {
				avalonSlaveModules.add(asMasi);
			}
		}
		final CceTd topLeft = t.addCell();
		// Spans the module header row and the master name row, so the name row's cells start in
		// the second column.
		topLeft.rowspan = 2;
		topLeft.clazz = "empty";
		for (ModuleAndSomeInterfaces masi : avalonMasterModules) {
			int aMasterCount = masi.cprs.size();
			final CceTd td = t.addCell();
			td.clazz = "mastermodule";
			td.add(boldModuleLink(masi.mr));
			td.colspan = aMasterCount;
		}
		t.endRow();
		for (ModuleAndSomeInterfaces masi : avalonMasterModules) {
			int ix = 0;
			int ixK = masi.cprs.size();
			for (ConnectionPointReport master : masi.cprs) {
				final CceTd td = t.addCell(NBSP + master.name);
				// Styling depends on position within the module's group: a single master gets lr;
				// otherwise the first gets l, the last gets r, and the rest get m. Three masters
				// give l, m, r.
				if (ixK == 1)
					td.clazz = "masterlr";
				else if (ix == 0)
					td.clazz = "masterl";
				else if (ix == ixK - 1)
					td.clazz = "masterr";
				else
					td.clazz = "masterm";
				ix++;
			}
		}
		t.endRow();
		for (ModuleAndSomeInterfaces sMasi : avalonSlaveModules) {
			final CceTd smc = t.addCell();
			smc.add(NBSP);
			smc.add(boldModuleLink(sMasi.mr));
			smc.clazz = "slavemodule";
			// The slave module's header row needs one empty cell per master column so the grid
			// stays rectangular.
			for (int i = 0; i < masterCount; i++) {
				t.addCell().clazz = "empty";
			}
			t.endRow();
			int ix = 0;
			int ixK = sMasi.cprs.size();
			for (ConnectionPointReport slave : sMasi.cprs) {
				final CceTd td = t.addCell(slave.name + NBSP);
				if (ix == ixK - 1)
					td.clazz = "slaveb";
				else
					td.clazz = "slavem";
				ix++;
				for (ModuleAndSomeInterfaces mMasi : avalonMasterModules) {
					for (ConnectionPointReport master : mMasi.cprs) {
						CceTd addrCell = null;
						// The whole memory map is scanned, so when several blocks match the same
						// slave module and name, the last one's base address is shown.
						for (MemoryBlockReport mbr : master.memoryMap) {
							if (AltString.equals(mbr.moduleName, slave.module.name)
									&& AltString.equals(mbr.slaveName, slave.name)) {
								addrCell = addr(mbr.baseAddress);
							}
						}
						if (addrCell != null)
							t.addCell(addrCell);
						else
							t.addCell().clazz = "empty";
					}
				}
				t.endRow();
			}
		}
		return t;
	}
}
