package com.torrazo.sopcmodel.extensions;

import java.util.List;

/**
 * A module that names the files its .qip file lists.
 */
public interface IModuleProvideQipFiles
{
    List<String> getFilenamesForQip(String qipFilePath);
}
