/*
 * Reads fabric, endpoint, agent and hub definitions through FabricDefs's static lookups. It checks
 * what they derive: splitter port layouts and widths, fragment text, and hub instantiation
 * commands. The settings helper runs raw key/value pairs through an endpoint's normaliseSettings,
 * the form getSplitterDefinition is given here. The last test checks that MiniEvalWrapper
 * evaluates the conditional and && operators lazily.
 */
package com.torrazo.superfabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FabricDefsTest {

    /**
     * keyValues must have an even length. With an odd count the last key has no value, and
     * indexing past the end throws.
     */
    private static Map<String, String> settings(FabricDefs.EndpointDef ep, String... keyValues) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1]);
        }
        return ep.normaliseSettings(m);
    }

    @Test
    public void fabricsXmlGivesEndpointsAndTheirSplitterDefinition() throws Exception {
        FabricDefs.FabricDef link = FabricDefs.getFabric("st_link");
        assertNotNull(link);
        assertEquals(FabricDefs.FabricStyle.LINK, link.getStyle());
        // An unknown fabric name gives null rather than an exception.
        assertNull(FabricDefs.getFabric("no_such_fabric"));

        FabricDefs.EndpointDef host = link.getEndpoint("host");
        // A link endpoint ties off unless it is the host; the clock input adds CLOCK_RATE_CLK.
        assertFalse(host.isTieoff());
        assertTrue(link.getEndpoint("agent").isTieoff());
        assertTrue(host.hasSetting("clock_rate_clk"));
        assertEquals("DATA_WIDTH", host.getSettingByRole(Helper.ParamRole.DATA_WIDTH).getName());

        Map<String, String> s = settings(host, "data_width", "16");
        // The second argument is an external clock name; with null the endpoint keeps its own clk
        // input, as the asserts below show.
        FabricDefs.SplitterDefinition def = host.getSplitterDefinition(s, null);
        // Outputs: send_data 16 @0, send_valid @16, receive_ready @17; inputs: clk, reset,
        // send_ready, receive_data 16 @3, receive_valid @19. The channel port is off.
        assertEquals(18, def.sendWidth);
        assertEquals(20, def.receiveWidth);
        assertTrue(def.frag, def.frag.contains("{send_data data out 16 0}"));
        assertTrue(def.frag, def.frag.contains("{receive_data data in 16 3}"));
        assertFalse(def.frag, def.frag.contains("send_channel"));
        assertTrue(def.frag, def.frag.contains("{name send type avalon_streaming dir end"));
        assertTrue(def.frag, def.frag.contains(" clock clk reset reset }"));
        assertTrue(def.frag, def.frag.contains("assign {debug.host.16 {receive} }"));

        // With 8-bit data, send_data fills offsets 0 to 7 and send_valid takes 8, in the order of
        // the first case. That puts the 3 channel bits at offset 9.
        Map<String, String> withChannel = settings(host, "data_width", "8", "use_channel", "1", "max_channel", "5");
        def = host.getSplitterDefinition(withChannel, "ext_clk");
        // 6 channels need 3 bits; an external clock drops the clock interface itself.
        assertTrue(def.frag, def.frag.contains("{send_channel channel out 3 9}"));
        assertFalse(def.frag, def.frag.contains("{name clk "));
        assertTrue(def.frag, def.frag.contains(" clock ext_clk"));
    }

    @Test
    public void agentsAndHubsAreRead() throws Exception {
        FabricDefs.AgentDef agent = FabricDefs.getAgent("st_link_agent");
        assertEquals("st_agent", agent.getNamePrefix());
        assertEquals("st_link", agent.getConnects().get(0).getFabric());
        FabricDefs.HubDef hub = FabricDefs.getFabric("mm_hub").getHub();
        // The keys are lower case while the expected commands name DATA_WIDTH and ADDRESS_WIDTH,
        // so getInstantiation maps each setting to its parameter name.
        Map<String, String> p = new HashMap<String, String>();
        p.put("data_width", "64");
        p.put("address_width", "30");
        // Each given setting yields one set_instance_parameter_value line, naming the instance as
        // passed.
        assertEquals("add_instance h0 altera_merlin_hub\n"
                + "set_instance_parameter_value h0 DATA_WIDTH 64\n"
                + "set_instance_parameter_value h0 ADDRESS_WIDTH 30\n", hub.getInstantiation("h0", "altera_merlin_hub", p));
    }

    @Test
    public void guardedDivisionBySettingZeroIsNotEvaluated() throws Exception {
        Map<String, String> s = new HashMap<String, String>();
        s.put("lanes", "0");
        MiniEvalWrapper e = new MiniEvalWrapper(s);
        // With lanes at 0 the condition is false, so the result is 1 and 64 / lanes is never
        // evaluated; an eager evaluator would divide by zero.
        assertEquals(1, e.evaluateInt("lanes != 0 ? 64 / lanes : 1"));
        // && stops at the false left side and gives 0, again without the division.
        assertEquals(0, e.evaluateInt("lanes != 0 && 64 / lanes > 8"));
    }
}
