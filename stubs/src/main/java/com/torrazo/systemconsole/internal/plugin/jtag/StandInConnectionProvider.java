/*
 * Stand-in for the JTAG hardware and its client library (a download cable with an FPGA on its
 * JTAG chain), which the AJI provider reaches through native code. It offers one cable,
 * "Stand-In Cable [standin-0]", with one device whose TAP answers IR and DR scans: BYPASS
 * (all ones) and any unknown instruction give a one-bit register, IDCODE (6) the device's ID.
 * The device also carries the JTAG debug node of a bridge (StandInJtagDebug).
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.services.IJTAGDebug;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.core.services.IJtagChannelFactory;

import java.util.Collections;
import java.util.List;

public class StandInConnectionProvider extends JtagConnectionProvider {

    public static final String CABLE_NAME = "Stand-In Cable [standin-0]";
    public static final String DEVICE_NAME = "STANDIN";
    /** The IDCODE of the stand-in device (bit 0 set, as IEEE 1149.1 asks). */
    public static final int DEVICE_ID = 0x0A5A5A5B;
    /** The SLD instance number of the device's JTAG UART node. */
    public static final int UART_INSTANCE = 0;

    @Override
    protected JtagCableList queryCables(int timeoutMs) {
        return new JtagCableList(Collections.<JtagCable>singletonList(new StandInCable()), false);
    }

    static class StandInCable extends JtagCable {
        StandInCable() {
            super(CABLE_NAME);
        }

        @Override
        protected List<JtagDevice> queryDevices() {
            return Collections.<JtagDevice>singletonList(new StandInDevice(this));
        }

        @Override
        public String getSerial() {
            return "standin-0";
        }
    }

    static class StandInDevice extends JtagDevice {
        StandInDevice(StandInCable cable) {
            super(cable, "1@" + DEVICE_NAME, DEVICE_NAME);
            updateIds(DEVICE_ID, -1, null);
            putInterface(IJTAGDebug.class, new StandInJtagDebug(this));
            putInterface(IJtagChannelFactory.class, new IJtagChannelFactory() {
                public IJtagChannel create(List<JtagClaim> claims) {
                    return new StandInTap(DEVICE_ID, getIrLength());
                }

                public Class<IJtagChannel> getFlavour() {
                    return IJtagChannel.class;
                }
            });
        }

        @Override
        protected List<NodeInfo> queryNodes() {
            return Collections.emptyList();
        }

        @Override
        public int getDeviceID() {
            return DEVICE_ID;
        }

        @Override
        public String getCableName() {
            return CABLE_NAME;
        }

        /** The stand-in has a (node-less) hub, so its device is published. */
        @Override
        public boolean isHubPossible() {
            return true;
        }
    }
}
