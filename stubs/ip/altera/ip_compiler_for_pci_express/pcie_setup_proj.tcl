# Stand-in for the PCI Express core's pcie_setup_proj.tcl, as the testbench plug-in runs it through the
# suite's Tcl shell: quartus_sh -t pcie_setup_proj.tcl FAMILY VARIATION LANGUAGE LANES CLOCK LIB_DIR ...
# It sets up the example design's project <variation>_example_top for the family and library folder given.
package require ::quartus::project
project_new [lindex $argv 1]_example_top -overwrite
set_global_assignment -name FAMILY [lindex $argv 0]
set_global_assignment -name TOP_LEVEL_ENTITY [lindex $argv 1]_example_top
set_global_assignment -name SEARCH_PATH [lindex $argv 5]
project_close
