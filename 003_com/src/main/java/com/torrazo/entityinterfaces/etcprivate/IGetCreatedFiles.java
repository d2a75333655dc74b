package com.torrazo.entityinterfaces.etcprivate;

public interface IGetCreatedFiles
{
}
