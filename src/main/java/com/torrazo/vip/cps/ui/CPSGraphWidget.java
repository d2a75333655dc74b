/*
 * Builds a Swing widget that shows a 2x2 grid of CPSIOPanel views (inputs 0 and 1, outputs 0 and
 * 1), all sharing one CPSParams model. Parameter values arrive as strings through an
 * IParameterAccessor, are parsed, and are pushed into that model. setParameterAccessor loads every
 * known parameter, while parameterChanged sends one changed name to its matching setter by
 * splitting the name into tokens. After each change the model is validated, its input and output
 * validation flags are written back through the accessor, and then either all panels or only the
 * affected one are refreshed.
 */
package com.torrazo.vip.cps.ui;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.IParameterAccessor;
import com.torrazo.vip.cps.CPSParams;
import com.torrazo.vip.cps.CPSParams.InterfaceSide;

import java.awt.GridLayout;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CPSGraphWidget implements ICustomWidget, CPSIOPanel.Listener
{
    /**
     * Source of all string parameter values. It is null until setParameterAccessor runs, and every
     * setter dereferences it, so it must be set before initializeParameters or parameterChanged
     * run.
     */
    private IParameterAccessor accessor;
    /**
     * One model instance is handed to all four panels, so values written here become visible to
     * each panel on its next refresh.
     */
    private CPSParams cpsParams = new CPSParams();
    /**
     * Created lazily in getComponent; parameterChanged checks it for null so no refresh is
     * attempted before the UI exists.
     */
    private JPanel gridPanel = null;
    /**
     * Indexed as 2 * interfaceId + (INPUT ? 0 : 1), giving 0 = input 0, 1 = output 0, 2 = input 1,
     * 3 = output 1. It stays null until getComponent is first called.
     */
    private CPSIOPanel[] panel;


    /**
     * Every setter follows this pattern: return false if the parameter is absent, otherwise parse
     * it and return whatever the CPSParams setter reports. A non-numeric value throws
     * NumberFormatException, which parameterChanged catches.
     */
    private boolean setBitsPerSymbol()
    {
        String bps = accessor.getValue("BITS_PER_SYMBOL");
        if (bps != null)
        {
            int bitsPerSymbol = Integer.parseInt(bps);
            return cpsParams.setBitsPerSymbol(bitsPerSymbol);
        }
        return false;
    }


    private boolean setNumberOfInputs()
    {
        String nbInputs = accessor.getValue("NUMBER_OF_INPUTS");
        if (nbInputs != null)
        {
            int numberOfInputs = Integer.parseInt(nbInputs);
            return cpsParams.setNumberOfInputs(numberOfInputs);
        }
        return false;
    }


    private boolean setNumberOfOutputs()
    {
        String nbOutputs = accessor.getValue("NUMBER_OF_OUTPUTS");
        if (nbOutputs != null)
        {
            int numberOfOutputs = Integer.parseInt(nbOutputs);
            return cpsParams.setNumberOfOutputs(numberOfOutputs);
        }
        return false;
    }


    private boolean setUserPacketSupport()
    {
        String userPacketSupport = accessor.getValue("USER_PACKET_SUPPORT");
        if (userPacketSupport != null)
        {
            // Any value other than exactly "PASSTHROUGH" turns passthrough off.
            boolean userPacketPassthrough = userPacketSupport.equals("PASSTHROUGH");
            return cpsParams.setUserPacketPassthrough(userPacketPassthrough);
        }
        return false;
    }


    private boolean setUserPacketRouting(int inputInterfaceId, int outputInterfaceId)
    {
        // The key is built from both ids, e.g. input 1 and output 0 give "USER_PKT_1_TO_0".
        String packetRoutingParam = accessor.getValue("USER_PKT_" + inputInterfaceId + "_TO_" + outputInterfaceId);
        if (packetRoutingParam != null)
        {
            int packetRouting = Integer.parseInt(packetRoutingParam);
            return cpsParams.setPacketRouting(inputInterfaceId, outputInterfaceId, packetRouting != 0);
        }
        return false;
    }


    private boolean setHasFifoParam(InterfaceSide interfaceSide, int interfaceId)
    {
        // The key prefix is the side's string form followed by the id, the same form
        // parameterChanged later compares against when splitting names.
        String hasFifoParam = accessor.getValue(interfaceSide + "_" + interfaceId + "_FIFO");
        if (hasFifoParam != null)
        {
            int hasFifo = Integer.parseInt(hasFifoParam);
            return cpsParams.setHasFifo(interfaceSide, interfaceId, hasFifo != 0);
        }
        return false;
    }


    private boolean setFifoSizeParam(InterfaceSide interfaceSide, int interfaceId)
    {
        String fifoSizeParam = accessor.getValue(interfaceSide + "_" + interfaceId + "_FIFO_SIZE");
        if (fifoSizeParam != null)
        {
            int fifoSize = Integer.parseInt(fifoSizeParam);
            return cpsParams.setFifoSize(interfaceSide, interfaceId, fifoSize);
        }
        return false;
    }


    private boolean setNumberOfColorPlanes(InterfaceSide interfaceSide, int interfaceId)
    {
        String numberOfColorPlanesParam = accessor.getValue(interfaceSide + "_" + interfaceId + "_NUMBER_OF_COLOR_PLANES");
        if (numberOfColorPlanesParam != null)
        {
            int numberOfColorPlanes = Integer.parseInt(numberOfColorPlanesParam);
            return cpsParams.setNumberOfColorPlanes(interfaceSide, interfaceId, numberOfColorPlanes);
        }
        return false;
    }


    private boolean setColorPlanesAreInParallel(InterfaceSide interfaceSide, int interfaceId)
    {
        String colorPlanesAreInParallelParam = accessor.getValue(interfaceSide + "_" + interfaceId + "_COLOR_PLANES_ARE_IN_PARALLEL");
        if (colorPlanesAreInParallelParam != null)
        {
            int colorPlanesAreInParallel = Integer.parseInt(colorPlanesAreInParallelParam);
            return cpsParams.setColorPlanesAreInParallel(interfaceSide, interfaceId, colorPlanesAreInParallel != 0);
        }
        return false;
    }


    private boolean setPixelsInParallel(InterfaceSide interfaceSide, int interfaceId)
    {
        String pixelsInParallelParam = accessor.getValue(interfaceSide + "_" + interfaceId + "_PIXELS_IN_PARALLEL");
        if (pixelsInParallelParam != null)
        {
            int pixelsInParallel = Integer.parseInt(pixelsInParallelParam);
            return cpsParams.setPixelsInParallel(interfaceSide, interfaceId, pixelsInParallel);
        }
        return false;
    }


    private boolean setTwoPixelsPattern(InterfaceSide interfaceSide, int interfaceId)
    {
        String twoPixelsPatternParam = accessor.getValue(interfaceSide + "_" + interfaceId + "_TWO_PIXELS_PATTERN");
        if (twoPixelsPatternParam != null)
        {
            int twoPixelsPattern = Integer.parseInt(twoPixelsPatternParam);
            return cpsParams.setTwoPixelsPattern(interfaceSide, interfaceId, twoPixelsPattern != 0);
        }
        return false;
    }


    private boolean setPattern(InterfaceSide interfaceSide, int interfaceId)
    {
        String patternParam = accessor.getValue(interfaceSide + "_" + interfaceId + "_PATTERN");
        // Patterns are parsed by CPSParams.parsePattern rather than as integers.
        if (patternParam != null)
            return cpsParams.setPattern(interfaceSide, interfaceId, CPSParams.parsePattern(patternParam));
        return false;
    }


    /**
     * Loads global settings first, then routing for every input/output pair, then the
     * per-interface settings for each side up to that side's maximum count. Return values are
     * ignored, so missing parameters leave the model's values unchanged, and a parse failure
     * propagates out of setParameterAccessor.
     */
    private void initializeParameters()
    {
        setBitsPerSymbol();
        setNumberOfInputs();
        setNumberOfOutputs();
        setUserPacketSupport();
        for (int input = 0; input < CPSParams.getMaxNumInterfaces(InterfaceSide.INPUT); input++)
            for (int output = 0; output < CPSParams.getMaxNumInterfaces(InterfaceSide.OUTPUT); output++)
                setUserPacketRouting(input, output);
        for (InterfaceSide interfaceSide : InterfaceSide.values())
            for (int interfaceId = 0; interfaceId < CPSParams.getMaxNumInterfaces(interfaceSide); interfaceId++)
            {
                setHasFifoParam(interfaceSide, interfaceId);
                setFifoSizeParam(interfaceSide, interfaceId);
                setNumberOfColorPlanes(interfaceSide, interfaceId);
                setColorPlanesAreInParallel(interfaceSide, interfaceId);
                setPixelsInParallel(interfaceSide, interfaceId);
                setTwoPixelsPattern(interfaceSide, interfaceId);
                setPattern(interfaceSide, interfaceId);
            }
    }


    /**
     * Requires getComponent to have filled the panel array first.
     */
    private void refreshPanels()
    {
        for (int p = 0; p < 4; p++)
            panel[p].refreshPanel();
    }


    /**
     * The first call builds the panels and the grid; later calls reuse them, refresh all panels
     * from the model and return the same grid.
     */
    public JComponent getComponent()
    {
        if (panel == null)
        {
            panel = new CPSIOPanel[4];
            panel[0] = new CPSIOPanel(InterfaceSide.INPUT, 0, cpsParams);
            panel[1] = new CPSIOPanel(InterfaceSide.OUTPUT, 0, cpsParams);
            panel[2] = new CPSIOPanel(InterfaceSide.INPUT, 1, cpsParams);
            panel[3] = new CPSIOPanel(InterfaceSide.OUTPUT, 1, cpsParams);
            // Panels receive the current accessor, which may still be null; setParameterAccessor
            // forwards a replacement to existing panels.
            for (int p = 0; p < 4; p++)
                panel[p].setParameterAccessor(accessor);
        }
        if (gridPanel == null)
        {
            gridPanel = new JPanel();
            // GridLayout fills row by row, so the top row shows input 0 and output 0 and the
            // bottom row shows interface 1.
            gridPanel.setLayout(new GridLayout(2, 2));
            for (int p = 0; p < 4; p++)
            {
                gridPanel.add(panel[p]);
                // Registers this widget so that edits made in a panel reach onListen.
                panel[p].addListener(this);
            }
        }
        refreshPanels();
        return gridPanel;
    }


    public void setParameterAccessor(IParameterAccessor accessor)
    {
        this.accessor = accessor;
        if (panel != null)
        {
            for (int p = 0; p < 4; p++)
                panel[p].setParameterAccessor(accessor);
        }
        // Reloads every parameter after the accessor is swapped, so the model reflects the new
        // source.
        initializeParameters();
    }


    public void parameterChanged(String parameterName)
    {
        try
        {
            // changed requests a refresh of all panels, while interfaceChanged refreshes only the
            // panel picked by interfaceSide and ifcId. Their defaults (OUTPUT, 0) matter only when
            // interfaceChanged is set.
            boolean changed = false;
            boolean interfaceChanged = false;
            InterfaceSide interfaceSide = InterfaceSide.OUTPUT;
            int ifcId = 0;
            // These are the two flags this method writes back below, so a change to them skips the
            // setters and only revalidates.
            if (parameterName.equals("INPUT_VALIDATION") || parameterName.equals("OUTPUT_VALIDATION"))
            {
                // do nothing
            }
            else if (parameterName.equals("BITS_PER_SYMBOL"))
            {
                changed = setBitsPerSymbol();
            }
            else if (parameterName.equals("NUMBER_OF_INPUTS"))
            {
                changed = setNumberOfInputs();
            }
            else if (parameterName.equals("NUMBER_OF_OUTPUTS"))
            {
                changed = setNumberOfOutputs();
            }
            else if (parameterName.equals("USER_PACKET_SUPPORT"))
            {
                changed = setUserPacketSupport();
            }
            else if (parameterName.contains("USER_PKT"))
            {
                // For "USER_PKT_1_TO_0" the tokens are USER, PKT, 1, TO, 0, so token[2] is the
                // input id and token[4] is the output id.
                String[] token = parameterName.split("_");
                int input = Integer.parseInt(token[2]);
                int output = Integer.parseInt(token[4]);
                interfaceChanged = setUserPacketRouting(input, output);
                // A routing change is shown on the panel of the destination output.
                interfaceSide = InterfaceSide.OUTPUT;
                ifcId = output;
            }
            else
            {
                // For example, "OUTPUT_1_FIFO_SIZE" splits into OUTPUT, 1, FIFO, SIZE. Any first
                // token that does not match the input side's string is treated as the output side.
                String[] token = parameterName.split("_");
                if (token.length >= 2)
                {
                    String interfaceName = token[0];
                    String interfaceId = token[1];
                    interfaceSide = interfaceName.equals(InterfaceSide.INPUT.toString()) ? InterfaceSide.INPUT : InterfaceSide.OUTPUT;
                    ifcId = Integer.parseInt(interfaceId);
                    if (token[2].equals("FIFO"))
                    {
                        // Both FIFO parameters share token[2], so the token count tells them
                        // apart: three tokens mean the on/off flag, and more mean the size.
                        if (token.length > 3) // "FIFO_SIZE"
                            interfaceChanged = setFifoSizeParam(interfaceSide, ifcId);
                        else
                            interfaceChanged = setHasFifoParam(interfaceSide, ifcId);
                    }
                    else if (token[2].equals("NUMBER"))
                    {
                        // A color-plane count, two-pixel pattern or pattern change sets changed
                        // rather than interfaceChanged, so all panels are refreshed.
                        changed = setNumberOfColorPlanes(interfaceSide, ifcId);
                    }
                    else if (token[2].equals("COLOR"))
                    {
                        interfaceChanged = setColorPlanesAreInParallel(interfaceSide, ifcId);
                    }
                    else if (token[2].equals("PIXELS"))
                    {
                        interfaceChanged = setPixelsInParallel(interfaceSide, ifcId);
                    }
                    else if (token[2].equals("TWO"))
                    {
                        changed = setTwoPixelsPattern(interfaceSide, ifcId);
                    }
                    else if (token[2].equals("PATTERN"))
                    {
                        changed = setPattern(interfaceSide, ifcId);
                    }
                }
            }

            // validate
            cpsParams.validate();
            // The flag is written only when the accessor's "1"/"0" string differs from the freshly
            // validated model value.
            if (!accessor.getValue("INPUT_VALIDATION").equals(cpsParams.getInputValidation() ? "1" : "0"))
            {
                accessor.setValue("INPUT_VALIDATION", cpsParams.getInputValidation() ? "1" : "0");
            }
            if (!accessor.getValue("OUTPUT_VALIDATION").equals(cpsParams.getOutputValidation() ? "1" : "0"))
            {
                accessor.setValue("OUTPUT_VALIDATION", cpsParams.getOutputValidation() ? "1" : "0");
            }

            if (gridPanel != null)
            {
                if (changed)
                {
                    refreshPanels();
                }
                else if (interfaceChanged)
                {
                    // For example, OUTPUT with id 1 maps to index 2 * 1 + 1 = 3.
                    panel[2 * ifcId + (interfaceSide == InterfaceSide.INPUT ? 0 : 1)].refreshPanel();
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, including bad numbers or unexpected token layouts, is reported and
            // swallowed, which also skips validation and refresh for that call.
            System.err.println("Invalid parameter name " + parameterName);
        }
    }


    /**
     * The side and id are ignored because a change in one panel can affect the others through the
     * shared model.
     */
    @Override
    public void onListen(InterfaceSide interfaceSide, int interfaceId, EventObject e)
    {
        // IO panel has made a change, refresh all
        refreshPanels();

    }

}
