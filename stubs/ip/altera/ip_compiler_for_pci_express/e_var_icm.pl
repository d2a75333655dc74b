# Stand-in for the PCI Express core's e_var_icm.pl (the incremental compile module),
# as the testbench plug-in runs it: writes <variation>_icm with the settings given (see e_var_standin.pm).
use e_var_standin;
e_var_standin::write_file('_icm', 'hdl');
