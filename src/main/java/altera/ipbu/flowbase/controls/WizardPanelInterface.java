package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;

/**
 * A page of the flow's wizard. The flow hands it the shared objects and the wizard's privates,
 * initializes it, tells it of updates and key presses, and finishes or cancels it.
 */
public interface WizardPanelInterface {

    String getName();

    WPanel getPanel();

    void setSharedObjects(SharedObjectsInterface share);

    void setWizardPrivates(NetlistPrivateInterface netPrvt);

    void initialize() throws Exception;

    void uninitialize() throws Exception;

    void onUpdate();

    boolean onFinish();

    void onCancel();

    void onWizardPageKeyEvent(int keyCode);

    Object getNextGenerationObject(String id);
}
