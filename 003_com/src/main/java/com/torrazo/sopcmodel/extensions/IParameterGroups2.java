package com.torrazo.sopcmodel.extensions;

public interface IParameterGroups2
{

    interface IDisplayItem
    {
    }

    interface IDisplayParameter
    {
    }

    interface IParameterGroup
    {
    }

    interface IDisplayAction
    {
    }

    interface IDisplayItemState
    {
    }

    interface IDisplayText
    {
    }
}
