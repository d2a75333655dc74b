# Stand-in for the PCI Express core's e_var_testbench.pl (the variation's testbench),
# as the testbench plug-in runs it: writes <variation>_testbench with the settings given (see e_var_standin.pm).
use e_var_standin;
e_var_standin::write_file('_testbench', 'hdl');
