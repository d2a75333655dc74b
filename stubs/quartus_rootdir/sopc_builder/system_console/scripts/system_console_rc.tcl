# Stand-in for the suite's install-wide start-up script of the debug console, which the console
# sources first on every start when QUARTUS_ROOTDIR is set. It adds nothing to the shell.
