# Sourced by every System Console script engine before the rc files.
namespace eval ::systemconsole {}
