# Stand-in for the PCI Express core's generator scripts (e_var_*.pl, iotiming_tcl.pl, with the
# suite's Perl library) as the core's testbench plug-in runs them: perl -I DIRS SCRIPT --NAME=VALUE ...
# in the generation's project folder. Each script writes one file there, named from --variation and
# in the --language given, that records the settings it was given (no logic is generated).
package e_var_standin;
use strict;

sub write_file {
    my ($suffix, $what) = @_;
    my %opt;
    foreach (@ARGV) { $opt{$1} = $2 if /^--([^=]+)=(.*)$/; }
    my $vhdl = ($opt{language} || '') eq 'vhdl';
    my $name = ($opt{variation} || 'variation') . $suffix;
    my $file = $what eq 'tcl' ? "$name.tcl" : $vhdl ? "$name.vhd" : "$name.v";
    my $c = $what eq 'tcl' ? '# ' : $vhdl ? '-- ' : '// ';
    open(my $out, '>', $file) or die "$0: can't write $file: $!\n";
    print $out "$c$file: written by the stand-in of the core's " . ($0 =~ m{([^/\\]+)$})[0] . "\n";
    print $out "$c$_ = $opt{$_}\n" foreach sort keys %opt;
    print $out $what eq 'tcl' ? '' : $vhdl ? "entity $name is\nend $name;\n" : "module $name ();\nendmodule\n";
    close($out);
    print "Info: wrote $file\n";
}

1;
