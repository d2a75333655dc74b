package com.torrazo.megawizard2.jrwizard;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleInfoProvider;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.megawizard2.mwinterfaces.JRModuleDataModelChangeListener;
import com.torrazo.megawizard2.mwmodule.JRDeviceFamily;
import com.torrazo.megawizard2.mwmodule.JRElementClass;
import com.torrazo.megawizard2.mwmodule.JRModule;
import com.torrazo.megawizard2.mwmodule.JRModuleContext;
import com.torrazo.megawizard2.mwmodule.JRModuleInfoProvider;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.sopcmodel.util.Message;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The wizard host's part, done plainly (in the suite the CAD program does it): loads a wizard
 * module by its megafunction name with its model and GUI, runs its callbacks (initialise, read
 * saved parameters, validate, shut down), runs the generation extension it attaches, writes the
 * parameters back, and opens its wizard.
 *
 * <pre>
 * JRMegaWizardHost MODULE [--family NAME] [--load FILE] [--save FILE] [--option TEXT] [--generate] [--gui]
 * </pre>
 * MODULE is a megafunction, e.g. altfp_mult, dcfifo, altdpram. Saved parameters are a properties
 * file, NAME=VALUE per line (ports: true when used). Without --load the variation is new.
 */
public class JRMegaWizardHost {

    private static final String JMEGA = "com.torrazo.megawizard2.jmega.";
    private static final String RANGE = ".range";

    private final JRModule m_module;
    private final JRIMegaWizardModel m_model;
    private final JRIProxyModuleExtension<JRIMegaWizardModel> m_extension;
    private final Class<?> m_guiClass;
    private final List<IMessage> m_messages = new ArrayList<IMessage>();
    private final IMessageLogger m_logger = new IMessageLogger() {
        public void receiveMessage(IMessage message) {
            m_messages.add(message);
        }
    };
    private JRMegaWizardGUI m_gui;

    /** The wizard package of a megafunction: scfifo's wizard covers dcfifo, altsyncram's the other RAMs. */
    public static String wizardOf(String megafunction) {
        String name = megafunction.toLowerCase(Locale.ROOT);
        if (name.equals("dcfifo")) {
            return "scfifo";
        }
        if (name.equals("altdpram") || name.equals("lpm_ram_dq") || name.equals("alt3pram")) {
            return "altsyncram";
        }
        return name;
    }

    /**
     * Loads the module and runs onModuleInitialized and, with saved parameters, reads them and
     * runs onModuleDataRetrieved; a new variation runs onModuleDataRetrieved on its defaults.
     */
    public JRMegaWizardHost(String megafunction, String family, Properties saved, String wizardOption) throws ClassNotFoundException {
        this(megafunction, family, saved, wizardOption, true);
    }

    /** silent: the module shows no dialog of its own (the host runs without its wizard window). */
    @SuppressWarnings("unchecked")
    public JRMegaWizardHost(String megafunction, String family, Properties saved, String wizardOption, boolean silent) throws ClassNotFoundException {
        String wizard = wizardOf(megafunction);
        String prefix = JMEGA + wizard + "." + wizard.toUpperCase(Locale.ROOT);
        Class<? extends JRIMegaWizardModel> modelClass = (Class<? extends JRIMegaWizardModel>) Class.forName(prefix + "_MegawizardModel");
        Class<?> extensionClass = Class.forName(prefix + "_ModuleExt");
        Class<?> guiClass = null;
        try {
            guiClass = Class.forName(prefix + "_MegaWizardGUI");
        } catch (ClassNotFoundException e) {
            // a module without a wizard of its own (altotp)
        }
        m_guiClass = guiClass;
        try {
            m_extension = (JRIProxyModuleExtension<JRIMegaWizardModel>) extensionClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + extensionClass.getName(), e);
        }
        m_module = new JRModule(megafunction.toLowerCase(Locale.ROOT), new JRElementClass(megafunction.toLowerCase(Locale.ROOT)));
        m_model = m_module.createModel(modelClass);
        IDeviceFamily deviceFamily = DeviceFamily.getDeviceFamily(family);
        JRModuleContext context = new JRModuleContext(deviceFamily != null ? deviceFamily : new JRDeviceFamily(family),
                new File(megafunction.toLowerCase(Locale.ROOT) + ".v"), saved == null, silent);
        context.setWizardOption(wizardOption == null ? "" : wizardOption);
        m_module.addExtension(context, JRIModuleContext.class);
        m_module.addExtension(new JRModuleInfoProvider(), JRIModuleInfoProvider.class);
        m_module.addExtension(new JRRegularDefaultSymbolOutline(), JRRegularSymbolOutline.class);
        readDefaults(wizard, megafunction.toLowerCase(Locale.ROOT));

        m_extension.onModuleInitialized(m_model);
        if (saved != null) {
            for (String name : saved.stringPropertyNames()) {
                JRPropertyImpl<?> p = m_module.getProperty(name);
                if (p != null) {
                    p.setValueString(saved.getProperty(name));
                }
            }
        }
        m_extension.onModuleDataRetrieved(m_model);
    }

    /**
     * The default values of the megafunction's parameters, from the resource
     * jmega/WIZARD/MEGAFUNCTION.properties beside the wizard's classes (NAME=VALUE, and
     * NAME.range=CHOICES for the legal values the suite works out, e.g. the PLL's input clock
     * phases; a port is NAME=true when used); parameters it leaves out start empty (0, "", ports
     * unused).
     */
    private void readDefaults(String wizard, String megafunction) {
        String resource = "/com/torrazo/megawizard2/jmega/" + wizard + "/" + megafunction + ".properties";
        try (java.io.InputStream in = JRMegaWizardHost.class.getResourceAsStream(resource)) {
            if (in == null) {
                return;
            }
            Properties defaults = new Properties();
            defaults.load(in);
            for (String name : defaults.stringPropertyNames()) {
                boolean range = name.endsWith(RANGE);
                JRPropertyImpl<?> p = m_module.getProperty(range ? name.substring(0, name.length() - RANGE.length()) : name);
                if (p != null && range) {
                    p.setAltValue(defaults.getProperty(name));
                } else if (p != null) {
                    p.setValueString(defaults.getProperty(name));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }

    public JRIMegaWizardModel getModel() {
        return m_model;
    }

    /** Runs onModuleValidate; returns the messages it posted. */
    public List<IMessage> validate() {
        m_messages.clear();
        setInputClocks();
        m_extension.onModuleValidate(m_model, m_logger);
        if (m_extension instanceof JRModuleDataModelChangeListener) {
            ((JRModuleDataModelChangeListener<JRIMegaWizardModel>) m_extension).onModuleDataModelChange(m_model);
        }
        return new ArrayList<IMessage>(m_messages);
    }

    /**
     * The LVDS modules' valid input clocks (VALID_FREQS), which the suite works out: the data rate
     * the page holds divided by the deserialisation factor down to 1 (slowest first), in MHz with
     * two decimals as the modules write them ("80.00"). The receiver keeps the rate on two pages; the one edited since
     * the last validation (Data_rate) is read.
     */
    private void setInputClocks() {
        JRPropertyImpl<?> freqs = m_module.getProperty("VALID_FREQS");
        JRPropertyImpl<?> factor = m_module.getProperty("DES_FACTOR_COMBO");
        JRPropertyImpl<?> rate = m_module.getProperty(m_module.hasProperty("OUT_DATA_RATE") ? "OUT_DATA_RATE" : "m_data_rate_read_pg2");
        if (freqs == null || factor == null || rate == null) {
            return;
        }
        JRPropertyImpl<?> page3 = m_module.getProperty("m_data_rate_read_pg3b");
        JRPropertyImpl<?> last = m_module.getProperty("Data_rate");
        if (page3 != null && last != null && rate.getValueString().equals(last.getValueString())) {
            rate = page3;
        }
        double mbps;
        try {
            mbps = Double.parseDouble(rate.getValueString());
        } catch (NumberFormatException e) {
            return;
        }
        StringBuilder list = new StringBuilder();
        for (int k = (Integer) factor.get(); mbps > 0 && k >= 1; k--) {
            list.append(list.length() == 0 ? "" : "|").append(String.format(Locale.ROOT, "%.2f", mbps / k));
        }
        freqs.setAltValue(list.toString());
    }

    /** The values to save: parameters, ports (used or not) and the private properties marked serializable. */
    public Properties saveParameters() {
        Properties p = new Properties();
        for (JRPropertyImpl<?> property : m_module.getParameterDescriptors()) {
            if (property.isSerializable()) {
                p.setProperty(property.getName(), property.getValueString());
            }
        }
        return p;
    }

    /**
     * Runs the HDL-generation extension the module attached (IP migration for the migrating
     * modules); the variation's own HDL is the suite generator's work. Returns the messages posted
     * and the migration's results (ip_migrate_out.txt beside the variation: ERROR, USER_WARNING:
     * and other lines as errors, warnings and information).
     */
    public List<IMessage> generate(String outputName) {
        m_messages.clear();
        IModuleGenerateHDL generator = m_module.getExtension(IModuleGenerateHDL.class);
        if (generator != null) {
            File results = new File(m_module.getExtension(JRIModuleContext.class).getVariationFilePath(), "ip_migrate_out.txt");
            results.delete();
            generator.generateHDL(outputName, m_logger, null);
            try {
                for (String line : results.exists() ? Files.readAllLines(results.toPath()) : new ArrayList<String>()) {
                    Message m = Message.create(EMessageID.Other);
                    m.setLevel(line.startsWith("ERROR") ? EMessageLevel.Error
                            : line.startsWith("USER_WARNING:") ? EMessageLevel.Warning : EMessageLevel.Info);
                    m.setProblemDescription(line.replaceFirst("^(ERROR|USER_WARNING):\\s*", ""));
                    m_logger.receiveMessage(m);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + results, e);
            }
        }
        return new ArrayList<IMessage>(m_messages);
    }

    public void shutdown() {
        m_extension.onModuleShutdown(m_model);
    }

    /** Creates the module's wizard (null for a module without one) and ties its edits to validation. */
    public JRMegaWizardGUI createGUI() {
        if (m_guiClass == null) {
            return null;
        }
        try {
            m_gui = (JRMegaWizardGUI) m_guiClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + m_guiClass.getName(), e);
        }
        m_gui.initMegaWizardGUI(m_model);
        m_gui.setChangeHandler(new Runnable() {
            public void run() {
                validate();
            }
        });
        return m_gui;
    }

    /** The used ports with their widths and the parameters, one per line; then the messages. */
    public String report(List<IMessage> messages) {
        StringBuilder out = new StringBuilder();
        for (JRPropertyImpl<?> p : m_module.getParameterDescriptors()) {
            if (p instanceof JRPort) {
                JRPort port = (JRPort) p;
                if (port.isUsed()) {
                    out.append("port ").append(port.getName()).append(" [").append(port.getCurWidth()).append("]\n");
                }
            } else if (p.isSerializable()) {
                out.append(p.getName()).append(" = ").append(p.getValueString()).append('\n');
            }
        }
        for (IMessage m : messages) {
            out.append(m.getLevel()).append(": ").append(m.getProblemDescription()).append('\n');
        }
        JRRegularSymbolOutline symbol = m_module.getExtension(JRRegularSymbolOutline.class);
        for (String line : symbol.getMemo().getLines()) {
            out.append("memo: ").append(line).append('\n');
        }
        return out.toString();
    }

    private void showWizard(final File saveTo) {
        final JRMegaWizardGUI gui = createGUI();
        final JTextArea status = new JTextArea(8, 60);
        status.setEditable(false);
        final JFrame frame = new JFrame("MegaWizard: " + m_module.getName());
        JButton finish = new JButton("Finish");
        finish.addActionListener(e -> {
            if (gui != null) {
                gui.finishWizard();
            }
            List<IMessage> messages = validate();
            messages.addAll(generate(m_module.getName()));
            System.out.print(report(messages));
            if (saveTo != null) {
                save(saveTo);
            }
            shutdown();
            frame.dispose();
        });
        final JLabel symbol = new JLabel();
        symbol.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        if (gui != null) {
            gui.setChangeHandler(() -> status.setText(report(validate())));
            frame.add(gui.getComponent(), BorderLayout.CENTER);
            gui.fireChangeEvent();
        } else {
            status.setText(report(validate()));
        }
        symbol.setText(symbolText());
        status.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                symbol.setText(symbolText());
            }

            public void removeUpdate(javax.swing.event.DocumentEvent e) {
            }

            public void changedUpdate(javax.swing.event.DocumentEvent e) {
            }
        });
        frame.add(symbol, BorderLayout.EAST);
        frame.add(new javax.swing.JScrollPane(status), BorderLayout.SOUTH);
        frame.add(finish, BorderLayout.NORTH);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /** The block symbol as the module set it: used ports on their sides, the memo in the middle. */
    String symbolText() {
        JRRegularSymbolOutline outline = m_module.getExtension(JRRegularSymbolOutline.class);
        StringBuilder html = new StringBuilder("<html><b>").append(m_module.getName()).append("</b><table><tr><td valign=top>");
        if (outline instanceof JRRegularDefaultSymbolOutline) {
            for (String port : ((JRRegularDefaultSymbolOutline) outline).getPorts(JRCnxUsedPortItem.PortSide.LEFT)) {
                if (isUsedPort(port)) {
                    html.append(port).append("<br>");
                }
            }
        }
        html.append("</td><td valign=top>");
        for (String line : outline.getMemo().getLines()) {
            html.append(line).append("<br>");
        }
        html.append("</td><td valign=top>");
        if (outline instanceof JRRegularDefaultSymbolOutline) {
            for (String port : ((JRRegularDefaultSymbolOutline) outline).getPorts(JRCnxUsedPortItem.PortSide.RIGHT)) {
                if (isUsedPort(port)) {
                    html.append(port).append("<br>");
                }
            }
        }
        return html.append("</td></tr></table></html>").toString();
    }

    private boolean isUsedPort(String name) {
        JRPropertyImpl<?> p = m_module.getProperty(name);
        return p instanceof JRPort && ((JRPort) p).isUsed();
    }

    private void save(File file) {
        try (Writer w = new FileWriter(file)) {
            saveParameters().store(w, m_module.getName());
        } catch (IOException e) {
            System.err.println("Cannot write " + file + ": " + e.getMessage());
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: JRMegaWizardHost MODULE [--family NAME] [--load FILE] [--save FILE] [--option TEXT] [--generate] [--gui]");
            System.exit(1);
        }
        String family = "Stratix IV";
        Properties saved = null;
        File saveTo = null;
        String option = "";
        boolean gui = false;
        boolean generate = false;
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--family")) {
                family = args[++i];
            } else if (args[i].equals("--load")) {
                saved = new Properties();
                try (Reader r = new FileReader(args[++i])) {
                    saved.load(r);
                }
            } else if (args[i].equals("--save")) {
                saveTo = new File(args[++i]);
            } else if (args[i].equals("--option")) {
                option = args[++i];
            } else if (args[i].equals("--gui")) {
                gui = true;
            } else if (args[i].equals("--generate")) {
                generate = true;
            }
        }
        final JRMegaWizardHost host = new JRMegaWizardHost(args[0], family, saved, option, !gui);
        if (gui) {
            final File target = saveTo;
            SwingUtilities.invokeLater(() -> host.showWizard(target));
            return;
        }
        List<IMessage> messages = host.validate();
        if (generate) {
            messages.addAll(host.generate(args[0]));
        }
        System.out.print(host.report(messages));
        if (saveTo != null) {
            host.save(saveTo);
        }
        host.shutdown();
    }
}
