# Stand-in for the PCI Express core's iotiming_tcl.pl (the I/O timing constraints script),
# as the testbench plug-in runs it: writes <variation>_iotiming.tcl with the settings given (see e_var_standin.pm).
use e_var_standin;
e_var_standin::write_file('_iotiming', 'tcl');
