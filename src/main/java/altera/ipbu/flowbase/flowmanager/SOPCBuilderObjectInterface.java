package altera.ipbu.flowbase.flowmanager;

/**
 * Settings of the system-builder run that hosts the flow.
 */
public interface SOPCBuilderObjectInterface {

    boolean isGenerateSimulationModel();

    String getHDLLanguage();

    void setSimulationFiles(String files);
}
