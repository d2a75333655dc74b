package com.torrazo.sopcmodel.util;

import java.io.File;

/**
 * A generator that is told the suite's project it generates for.
 */
public interface ISetQuartusProjectInfo
{
    void setProjectName(String name);

    void setProjectDirectory(File projectPath);
}
