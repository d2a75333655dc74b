# Stand-in for the PCI Express core's e_var_example_pipen1b.pl (the example design's application),
# as the testbench plug-in runs it: writes <variation>_example_pipen1b with the settings given (see e_var_standin.pm).
use e_var_standin;
e_var_standin::write_file('_example_pipen1b', 'hdl');
