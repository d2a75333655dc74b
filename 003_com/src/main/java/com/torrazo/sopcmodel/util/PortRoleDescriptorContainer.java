package com.torrazo.sopcmodel.util;

public class PortRoleDescriptorContainer
{
}
