package com.torrazo.sopcmodel.util;

public interface ISoftwareAssignments
{
}
