/*
 * Builds a two-module report, a processor "cpu" and a memory "ram" joined by one connection, and
 * checks that EnsembleReport survives a round trip through XML. The module and point helpers fill
 * every list field of each new object and attach each connection point to its module. system then
 * wires ends that must resolve after reading, because the memory block and the connection name
 * their ends by module and point name. The reading test compares with assertSame, so the rebuilt
 * report must link points, ports, blocks and connections to its own objects. system is public
 * because SbDatasheetTest writes the same report to a file.
 */
package com.torrazo.sopcreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.ArrayList;

import org.junit.Test;

public class EnsembleReportTest {

    /**
     * Starts every list empty, not null, so callers can add to it at once. The fixed version
     * string is what the XML assertion later expects in the module tag.
     */
    static ModuleReport module(String name, String kind) {
        ModuleReport m = new ModuleReport();
        m.name = name;
        m.kind = kind;
        m.version = "13.1";
        m.parameters = new ArrayList<ParameterReport>();
        m.assignments = new ArrayList<AssignmentReport>();
        m.connectionPoints = new ArrayList<ConnectionPointReport>();
        return m;
    }

    /**
     * Adds the point to the module's list before returning it, and that list is the only tie
     * between the two in the built report.
     */
    static ConnectionPointReport point(ModuleReport m, String name, String kind, boolean start) {
        ConnectionPointReport p = new ConnectionPointReport();
        p.name = name;
        p.kind = kind;
        p.isStart = start;
        p.parameters = new ArrayList<ParameterReport>();
        p.ports = new ArrayList<PortReport>();
        m.connectionPoints.add(p);
        return p;
    }

    /** A processor, a memory it maps at 0x1000 and the connection between them. */
    public static EnsembleReport system() {
        EnsembleReport er = new EnsembleReport();
        er.name = "soc";
        er.fabric = "SOPC";
        er.modules = new ArrayList<ModuleReport>();
        er.connections = new ArrayList<ConnectionReport>();
        ModuleReport cpu = module("cpu", "altera_nios2");
        cpu.assignments.add(AssignmentReport.create("embeddedsw.configuration.cpuArchitecture", "Nios II"));
        ModuleReport ram = module("ram", "altera_onchip_memory");
        // The value holds <, >, & and double quotes, so reading back an equal string shows the
        // writer escapes what XML needs and the reader undoes it.
        ram.parameters.add(ParameterReport.create("initFile", "a<b>&\"c\""));
        ram.assignments.add(AssignmentReport.create("embeddedsw.CMacro.SIZE", "4096"));
        er.modules.add(cpu);
        er.modules.add(ram);

        ConnectionPointReport master = point(cpu, "data_master", "avalon_master", true);
        // The block covers 0x1000 bytes from 0x1000, that is 0x1000 to 0x1FFF; 0x1000 is 4096, the
        // value of the SIZE assignment above.
        MemoryBlockReport block = MemoryBlockReport.create();
        block.name = "ram.s1";
        // moduleName and slaveName name ram's s1, which is created below; after reading, getSlave
        // is expected to return that very point.
        block.moduleName = "ram";
        block.slaveName = "s1";
        block.baseAddress = BigInteger.valueOf(0x1000);
        block.span = BigInteger.valueOf(0x1000);
        // Only the master gets a memory map, and other points leave memoryMap unset.
        master.memoryMap = new ArrayList<MemoryBlockReport>();
        master.memoryMap.add(block);
        ConnectionPointReport slave = point(ram, "s1", "avalon_slave", false);
        PortReport addr = new PortReport();
        addr.name = "address";
        addr.role = "address";
        addr.direction = "Input";
        addr.width = 10;
        slave.ports.add(addr);

        // The connection stores its ends both as "module.point" strings and as separate module and
        // point names. findConnectionPoint is later called with the dotted form.
        ConnectionReport c = new ConnectionReport();
        c.name = "cpu.data_master/ram.s1";
        c.kind = "avalon";
        c.start = "cpu.data_master";
        c.end = "ram.s1";
        c.startModule = "cpu";
        c.startConnectionPoint = "data_master";
        c.endModule = "ram";
        c.endConnectionPoint = "s1";
        er.connections.add(c);
        return er;
    }

    @Test
    public void reportWrittenAsXmlReadsBackWithItsPointers() {
        String xml = system().toXml();
        // The first argument is the failure message, so a failed check prints the whole XML.
        assertTrue(xml, xml.contains("<module name=\"cpu\" kind=\"altera_nios2\" version=\"13.1\">"));
        EnsembleReport er = EnsembleReport.fromXml(xml);

        assertEquals("soc", er.getName());
        assertTrue(er.isSopcFabric());
        assertEquals(2, er.getModules().size());
        ModuleReport ram = er.findModule("ram");
        assertEquals("a<b>&\"c\"", er.findParameterValue("ram", "initFile"));
        assertEquals("4096", ram.getAssignment("embeddedsw.CMacro.SIZE"));

        ConnectionPointReport s1 = er.findConnectionPoint("ram.s1");
        // assertSame checks that reading restored the back pointers, from point to module and from
        // port to point, as the very objects of the new report.
        assertSame(ram, s1.getModule());
        assertSame(s1, s1.getPorts().get(0).getConnectionPoint());
        assertEquals(10, s1.getPorts().get(0).getWidth());
        assertTrue(!s1.isStart());

        ConnectionPointReport master = er.findConnectionPoint("cpu.data_master");
        MemoryBlockReport block = master.getMemoryMap().get(0);
        assertEquals(BigInteger.valueOf(0x1000), block.getBaseAddress());
        // The block's slave resolves to the same s1 object that findConnectionPoint returned.
        assertSame(s1, block.getSlave());

        ConnectionReport c = er.getConnections().get(0);
        assertSame(master, c.getStartConnectionPointReport());
        assertSame(s1, c.getEndConnectionPointReport());
        // Lists a module does not have read back empty, not null.
        assertTrue(er.findModule("cpu").getParameters().isEmpty());
        // A name without a point part finds no connection point and gives null.
        assertNull(er.findConnectionPoint("ram"));
    }

    @Test
    public void unreadableXmlGivesNoReport() {
        // A truncated start tag gives null rather than an exception, and so does a path to no
        // file.
        assertNull(EnsembleReport.fromXml("<EnsembleReport"));
        assertNull(EnsembleReport.create("/no/such/report.xml"));
    }
}
