package com.torrazo.entityinterfaces.etcprivate;

import com.torrazo.entityinterfaces.FileType;

import java.io.File;
import java.util.Map;

/**
 * Knows the files it has made.
 */
public interface IGetCreatedFiles
{
    Map<File, FileType> getCreatedFiles();
}
