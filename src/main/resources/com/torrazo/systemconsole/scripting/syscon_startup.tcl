# Sourced by every debug console script engine before the rc files.
namespace eval ::systemconsole {}
