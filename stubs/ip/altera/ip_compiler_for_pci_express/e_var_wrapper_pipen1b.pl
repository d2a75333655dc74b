# Stand-in for the PCI Express core's e_var_wrapper_pipen1b.pl (the variation's core wrapper),
# as the testbench plug-in runs it: writes <variation>_core with the settings given (see e_var_standin.pm).
use e_var_standin;
e_var_standin::write_file('_core', 'hdl');
