/*
 * Lists each option the ELF tools accept, binding four things per constant: the command-line flag,
 * the kind of value that follows it, the ELF section name taken from AlteraSections, and the name
 * of the bean property whose setter in FattenELF or getter in QueryELF handles it. Those tools
 * find the constant by its flag with interpretCommand and then look up the accessor by the
 * property string, so that string must match a bean property name exactly.
 */
package com.torrazo.util.elf;

import com.torrazo.systemconsole.elf.AlteraSections;

public enum CmdOptions {
        QSYS("--qsys", OptionType.BOOLEAN, AlteraSections.QSYS.getSectionName(), "qsysFabricModeEnabled"),
        CPU("--cpu_name", OptionType.STRING, AlteraSections.CPU.getSectionName(), "cpuName"),
        STDERR_DEV("--stderr_dev", OptionType.STRING, AlteraSections.STDERR_DEV.getSectionName(), "stderrDev"),
        STDIN_DEV("--stdin_dev", OptionType.STRING, AlteraSections.STDIN_DEV.getSectionName(), "stdinDev"),
        STDOUT_DEV("--stdout_dev", OptionType.STRING, AlteraSections.STDOUT_DEV.getSectionName(), "stdoutDev"),
        SYSID_BASE("--sidp", OptionType.INTEGER, AlteraSections.SYSID_BASE.getSectionName(), "sysidBase"),
        /**
         * Declared LONG, unlike the INTEGER sysid entries, so the text after this flag is parsed
         * with Long.parseLong in FattenELF.translateArgument.
         */
        SYSID_HASH("--id", OptionType.LONG, AlteraSections.SYSID_HASH.getSectionName(), "sysidHash"),
        SYSID_TIME("--timestamp", OptionType.INTEGER, AlteraSections.SYSID_TIME.getSectionName(), "sysidTime"),
        SOF_FILE("--sof", OptionType.FILE, AlteraSections.SOF_FILE.getSectionName(), "sofFile"),
        SOPCINFO_FILE("--sopcinfo", OptionType.FILE, AlteraSections.SOPCINFO_FILE.getSectionName(), "sopcinfoFile"),
        JAR_FILE("--jar", OptionType.FILE, AlteraSections.JAR_FILE.getSectionName(), "jarFile"),
        JDI_FILE("--jdi", OptionType.FILE, AlteraSections.JDI_FILE.getSectionName(), "jdiFile"),
        QUARTUS_PROJECT_DIR("--quartus_project_dir", OptionType.STRING, AlteraSections.QUARTUS_PROJECT_DIR.getSectionName(), "quartusProjectDir"),
        SOPC_SYSTEM_NAME("--sopc_system_name", OptionType.STRING, AlteraSections.SOPC_SYSTEM_NAME.getSectionName(), "sopcSystemName"),
        PROFILING_ENABLED("--profiling_enabled", OptionType.BOOLEAN, AlteraSections.PROFILING_ENABLED.getSectionName(), "profilingEnabled"),
        SIMULATION_ENABLED("--simulation_enabled", OptionType.BOOLEAN, AlteraSections.SIMULATION_ENABLED.getSectionName(), "simulationEnabled"),
        THREAD_MODEL("--thread_model", OptionType.STRING, AlteraSections.THREAD_MODEL.getSectionName(), "threadModel");

        /**
         * Command line option.
         */
        public final String flag;

        /**
         * OptionType.
         */
        public final OptionType type;

        /**
         * Section name to be inserted in ELF.
         */
        public final String section;

        /**
         * Name of the bean property bound to this option.
         */
        public final String property;

        CmdOptions(String str, OptionType type, String sec, String prop) {
            this.flag = str;
            this.type = type;
            this.section = sec;
            this.property = prop;
        }

        /**
         * Linear search over all constants with an exact, case-sensitive match on flag, e.g.
         * "--sidp" gives SYSID_BASE; any unknown string, including "--SIDP", gives null, which
         * callers treat as a usage error.
         */
        public static CmdOptions interpretCommand(String cmd) {
            for (CmdOptions opt : CmdOptions.values())
                if (opt.flag.equals(cmd))
                    return opt;
            return null;
        }

        /**
         * Selects how FattenELF.translateArgument converts the text after a flag into the object
         * passed to the setter.
         */
        enum OptionType {
            BOOLEAN, STRING, INTEGER, LONG, FILE
        }
    }
