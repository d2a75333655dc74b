# Stand-in for the PCI Express core's e_var_example_top.pl (the example design's top level),
# as the testbench plug-in runs it: writes <variation>_example_top with the settings given (see e_var_standin.pm).
use e_var_standin;
e_var_standin::write_file('_example_top', 'hdl');
